/*
 * Copies three ImageView references from an inflated layout into a FindFragment's package-visible
 * fields, and clears them again on unbind. bind must run after the layout exists, and unbind must
 * run when that view is torn down.
 */
package com.brinerio.privater.activity.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises when the id is missing from
    // the layout, so each of the three views must be present.
    view = finder.findRequiredView(source, R.id.rl_search_find, "field 'rlSearchFind'");
    target.rlSearchFind = finder.castView(view, R.id.rl_search_find, "field 'rlSearchFind'");
    view = finder.findRequiredView(source, R.id.rl_nearby_find, "field 'rlNearbyFind'");
    target.rlNearbyFind = finder.castView(view, R.id.rl_nearby_find, "field 'rlNearbyFind'");
    view = finder.findRequiredView(source, R.id.rl_rank_find, "field 'rlRankFind'");
    target.rlRankFind = finder.castView(view, R.id.rl_rank_find, "field 'rlRankFind'");
  }

  @Override
  public void unbind(T target) {
    target.rlSearchFind = null;
    target.rlNearbyFind = null;
    target.rlRankFind = null;
  }
}
