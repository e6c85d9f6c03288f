/*
 * Fills the six view fields of a rank row holder from the row view passed as source, pairing each
 * resource id with one field, and unbind sets all six back to null. The ButterKnife.bind call in
 * the holder's constructor fills these fields, so onBindViewHolder can use them on any holder it
 * receives. A missing id or a view of the wrong type stops the binding.
 */
package com.brinerio.privater.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class RankActivity$RankRecyclerAdapter$ViewHolder$$ViewBinder<T extends RankActivity.RankRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names its target field, so a failed lookup or cast reports which field
   * could not be filled.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_gold_rankitem, "field 'ivGoldRankitem'");
    target.ivGoldRankitem = finder.castView(view, R.id.iv_gold_rankitem, "field 'ivGoldRankitem'");
    view = finder.findRequiredView(source, R.id.tv_num_rankitem, "field 'tvNumRankitem'");
    target.tvNumRankitem = finder.castView(view, R.id.tv_num_rankitem, "field 'tvNumRankitem'");
    view = finder.findRequiredView(source, R.id.iv_head_rankitem, "field 'ivHeadRankitem'");
    target.ivHeadRankitem = finder.castView(view, R.id.iv_head_rankitem, "field 'ivHeadRankitem'");
    view = finder.findRequiredView(source, R.id.tv_name_rankitem, "field 'tvNameRankitem'");
    target.tvNameRankitem = finder.castView(view, R.id.tv_name_rankitem, "field 'tvNameRankitem'");
    view = finder.findRequiredView(source, R.id.tv_region_rankitem, "field 'tvRegionRankitem'");
    target.tvRegionRankitem = finder.castView(view, R.id.tv_region_rankitem, "field 'tvRegionRankitem'");
    view = finder.findRequiredView(source, R.id.tv_hot_rankitem, "field 'tvHotRankitem'");
    target.tvHotRankitem = finder.castView(view, R.id.tv_hot_rankitem, "field 'tvHotRankitem'");
  }

  /**
   * Clears the same six fields that bind sets, leaving the row views themselves unchanged.
   */
  @Override public void unbind(T target) {
    target.ivGoldRankitem = null;
    target.tvNumRankitem = null;
    target.ivHeadRankitem = null;
    target.tvNameRankitem = null;
    target.tvRegionRankitem = null;
    target.tvHotRankitem = null;
  }
}
