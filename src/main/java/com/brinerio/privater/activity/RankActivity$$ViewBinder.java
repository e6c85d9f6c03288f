/*
 * Looks up the four views RankActivity needs by resource id and assigns them to its fields;
 * findRequiredView fails on an id that is absent and castView on a view of the wrong type, while
 * unbind sets the same four fields back to null.
 */
package com.brinerio.privater.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class RankActivity$$ViewBinder<T extends RankActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_rank_find, "field 'ivRank'");
    target.ivRank = finder.castView(view, R.id.iv_rank_find, "field 'ivRank'");
    view = finder.findRequiredView(source, R.id.rv_rank, "field 'rvRank'");
    target.rvRank = finder.castView(view, R.id.rv_rank, "field 'rvRank'");
    view = finder.findRequiredView(source, R.id.tv_region_rank, "field 'tvRegionRank'");
    target.tvRegionRank = finder.castView(view, R.id.tv_region_rank, "field 'tvRegionRank'");
    view = finder.findRequiredView(source, R.id.tv_type_rank, "field 'tvTypeRank'");
    target.tvTypeRank = finder.castView(view, R.id.tv_type_rank, "field 'tvTypeRank'");
  }

  /**
   * Only nulls the fields, so the activity stops holding the views; the views themselves are left
   * untouched.
   */
  @Override public void unbind(T target) {
    target.ivRank = null;
    target.rvRank = null;
    target.tvRegionRank = null;
    target.tvTypeRank = null;
  }
}
