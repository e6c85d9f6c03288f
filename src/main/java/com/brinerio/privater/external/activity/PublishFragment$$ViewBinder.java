/*
 * Looks up the fragment's list, swipe-to-load container and publish button by id in the inflated
 * view. Each one is cast to its field type and set on the target. unbind sets all three fields
 * back to null.
 */
package com.brinerio.privater.external.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.brinerio.privater.R;

public class PublishFragment$$ViewBinder<T extends PublishFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'");
    // The explicit cast narrows castView's result to the field type ShimmerRecyclerView.
    target.swipeTarget = (ShimmerRecyclerView) finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = (SwipeToLoadLayout) finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.rl_publish, "field 'rlPublish'");
    target.rlPublish = (RelativeLayout) finder.castView(view, R.id.rl_publish, "field 'rlPublish'");
  }

  @Override
  public void unbind(T target) {
    // This runs through ButterKnife.unbind in the fragment's onDestroyView, so the fragment no
    // longer holds views of the destroyed hierarchy.
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.rlPublish = null;
  }
}
