/*
 * Copies three required views, found by id in the given source, into the activity's fields, and
 * clears those fields again on unbind.
 */
package com.brinerio.privater.external.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class CommonWealListActivity$$ViewBinder<T extends com.brinerio.privater.external.activity.CommonWealListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn'");
    target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'");
    target.swipeTarget = finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
  }

  @Override
  public void unbind(T target) {
    target.ivReturn = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}
