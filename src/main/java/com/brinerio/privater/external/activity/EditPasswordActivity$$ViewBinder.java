/*
 * Binds the edit-password screen's views to the fields of an EditPasswordActivity and releases
 * them again. bind looks up each view by its layout id in the given source and casts it to the
 * field's declared type. unbind clears the same nine fields, so it belongs after a matching bind.
 */
package com.brinerio.privater.external.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class EditPasswordActivity$$ViewBinder<T extends EditPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each ButterKnife findRequiredView call throws if the id is not present in source, and the
   * quoted text names the field in that error. A layout missing any of these nine ids therefore
   * fails here instead of leaving a field null. castView then casts the view to the target field's
   * type, such as EditText for the three password boxes.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn'");
    target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view = finder.findRequiredView(source, R.id.et_opassword_editpassword, "field 'etOpasswordEditpassword'");
    target.etOpasswordEditpassword = finder.castView(view, R.id.et_opassword_editpassword, "field 'etOpasswordEditpassword'");
    view = finder.findRequiredView(source, R.id.et_npassword_editpassword, "field 'etNpasswordEditpassword'");
    target.etNpasswordEditpassword = finder.castView(view, R.id.et_npassword_editpassword, "field 'etNpasswordEditpassword'");
    view = finder.findRequiredView(source, R.id.et_npasswordagain_editpassword, "field 'etNpasswordagainEditpassword'");
    target.etNpasswordagainEditpassword = finder.castView(view, R.id.et_npasswordagain_editpassword, "field 'etNpasswordagainEditpassword'");
    view = finder.findRequiredView(source, R.id.iv_submit_editpassword, "field 'ivSubmitEditpassword'");
    target.ivSubmitEditpassword = finder.castView(view, R.id.iv_submit_editpassword, "field 'ivSubmitEditpassword'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
  }

  /**
   * Sets every field that bind filled back to null, so the activity no longer holds references to
   * the views. Any code that touches these fields after this call would meet null.
   */
  @Override public void unbind(T target) {
    target.ivReturn = null;
    target.tvTitle = null;
    target.tvCancel = null;
    target.tvEdit = null;
    target.etOpasswordEditpassword = null;
    target.etNpasswordEditpassword = null;
    target.etNpasswordagainEditpassword = null;
    target.ivSubmitEditpassword = null;
    target.ivSearch = null;
  }
}
