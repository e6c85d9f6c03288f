/*
 * Wires the eight view fields of the child-password screen to their layout ids and clears them
 * again. bind looks up each view by id in the source through the ButterKnife finder, casts it to
 * the field's type and stores it on the target. unbind sets the same eight fields back to null so
 * the views can be released. Each lookup is required, so a layout missing any of these ids fails
 * the bind with the quoted field name in the message.
 */
package com.brinerio.privater.external.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class CreateChildActivity$$ViewBinder<T extends CreateChildActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One holder is reused for every lookup: each id is found and cast before the next lookup
    // overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn'");
    target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view = finder.findRequiredView(source, R.id.et_password_child, "field 'etPasswordChild'");
    target.etPasswordChild = finder.castView(view, R.id.et_password_child, "field 'etPasswordChild'");
    view = finder.findRequiredView(source, R.id.ll_password_child, "field 'llPasswordChild'");
    target.llPasswordChild = finder.castView(view, R.id.ll_password_child, "field 'llPasswordChild'");
    view = finder.findRequiredView(source, R.id.lv_password_child, "field 'lvPasswordChild'");
    target.lvPasswordChild = finder.castView(view, R.id.lv_password_child, "field 'lvPasswordChild'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
  }

  @Override
  public void unbind(T target) {
    // Must clear exactly the fields that bind set; a field added to bind but left out here would
    // keep its view after unbind.
    target.ivReturn = null;
    target.tvTitle = null;
    target.tvCancel = null;
    target.tvEdit = null;
    target.etPasswordChild = null;
    target.llPasswordChild = null;
    target.lvPasswordChild = null;
    target.ivSearch = null;
  }
}
