/*
 * Connects SearchActivity's search box, result list and return button to the views with the
 * matching ids in the given source. bind looks up each required view and casts it to the field's
 * type. If a view is missing or has the wrong type, the error names the quoted field. unbind
 * clears the same three fields to null.
 */
package com.brinerio.privater.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.SearchView;

import butterknife.ButterKnife;

import com.brinerio.privater.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
    public SearchActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.sv_search, "field 'svSearch'");
        target.svSearch = (SearchView)finder.castView(view, R.id.sv_search, "field 'svSearch'");
        view = finder.findRequiredView(source, R.id.rv_search, "field 'rvSearch'");
        target.rvSearch = (PullLoadMoreRecyclerView)finder.castView(view, R.id.rv_search, "field 'rvSearch'");
        view = finder.findRequiredView(source, R.id.return_btn, "field 'returnBtn'");
        target.returnBtn = (ImageButton)finder.castView(view, R.id.return_btn, "field 'returnBtn'");
    }

    @Override
    public void unbind(T target) {
        target.svSearch = null;
        target.rvSearch = null;
        target.returnBtn = null;
    }
}
