/*
 * Copies four views from the layout into NewsMainFragment fields by id, and clears them again.
 * bind looks up each id with findRequiredView, which fails when the id is absent, and then casts
 * the view to the field's type. unbind sets the same four fields to null.
 */
package com.brinerio.privater.external.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.brinerio.privater.R;
import com.brinerio.privater.external.CustomRefreshHeadView;
import com.brinerio.privater.external.LoadMoreFooterView;

public class NewsMainFragment$$ViewBinder<T extends NewsMainFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error that is raised when the view is
        // missing or has the wrong type.
        view = finder.findRequiredView(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'");
        target.swipeRefreshHeader = (CustomRefreshHeadView) finder.castView(view, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'");
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'");
        target.swipeTarget = (ShimmerRecyclerView) finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
        view = finder.findRequiredView(source, R.id.swipe_load_more_footer, "field 'swipeLoadMoreFooter'");
        target.swipeLoadMoreFooter = (LoadMoreFooterView) finder.castView(view, R.id.swipe_load_more_footer, "field 'swipeLoadMoreFooter'");
        view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        target.swipeToLoadLayout = (SwipeToLoadLayout) finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    }

    @Override
    public void unbind(T target) {
        // The fragment stops holding the swipe views, so these fields are null until the next
        // bind.
        target.swipeRefreshHeader = null;
        target.swipeTarget = null;
        target.swipeLoadMoreFooter = null;
        target.swipeToLoadLayout = null;
    }
}
