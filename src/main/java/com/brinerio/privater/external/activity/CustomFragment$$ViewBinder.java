/*
 * Connects the custom fragment's tab strip, more-columns button and news pager to their layout ids
 * through the ButterKnife finder, and nulls the same three fields on unbind. Each view is
 * required, so a layout lacking any of these ids fails the bind with the quoted field name.
 */
package com.brinerio.privater.external.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class CustomFragment$$ViewBinder<T extends CustomFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup and cast must use the same id for each field.
    view = finder.findRequiredView(source, R.id.tab_column, "field 'tabColumn'");
    target.tabColumn = finder.castView(view, R.id.tab_column, "field 'tabColumn'");
    view = finder.findRequiredView(source, R.id.button_more_columns, "field 'buttonMoreColumns'");
    target.buttonMoreColumns = finder.castView(view, R.id.button_more_columns, "field 'buttonMoreColumns'");
    view = finder.findRequiredView(source, R.id.vp_news, "field 'vpNews'");
    target.vpNews = finder.castView(view, R.id.vp_news, "field 'vpNews'");
  }

  @Override
  public void unbind(T target) {
    target.tabColumn = null;
    target.buttonMoreColumns = null;
    target.vpNews = null;
  }
}
