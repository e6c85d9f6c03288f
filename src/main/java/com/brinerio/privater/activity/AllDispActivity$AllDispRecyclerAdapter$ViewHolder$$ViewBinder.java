/*
 * Binds a list row's avatar image and name text by resource id to the ViewHolder's fields.
 * findRequiredView fails when the id is absent from the row layout, and unbind nulls both fields
 * so the holder no longer keeps references to those views.
 */
package com.brinerio.privater.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class AllDispActivity$AllDispRecyclerAdapter$ViewHolder$$ViewBinder<T extends AllDispActivity.AllDispRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
  }

  @Override
  public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
  }
}
