/*
 * Attaches a result row's logo image and its name and region text views to a ViewHolder by looking
 * up each id in the row view and casting it to the field's type. A missing or wrongly typed view
 * fails with the quoted field name in the error. unbind sets the three fields back to null so the
 * holder no longer refers to them.
 */
package com.brinerio.privater.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class SearchActivity$SearchRecyclerAdapter$ViewHolder$$ViewBinder<T extends SearchActivity.SearchRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    public SearchActivity$SearchRecyclerAdapter$ViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
        target.ivHead = (ImageView)finder.castView(view, R.id.iv_head, "field 'ivHead'");
        view = (View)finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView)finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = (View)finder.findRequiredView(source, R.id.tv_region, "field 'tvRegion'");
        target.tvRegion = (TextView)finder.castView(view, R.id.tv_region, "field 'tvRegion'");
    }

    @Override
    public void unbind(T target) {
        target.ivHead = null;
        target.tvName = null;
        target.tvRegion = null;
    }
}
