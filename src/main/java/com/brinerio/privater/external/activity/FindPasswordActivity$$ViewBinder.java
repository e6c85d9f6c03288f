/*
 * Connects FindPasswordActivity's ten view fields to the views in its layout for ButterKnife. bind
 * looks up each view by id in the given source, casts it to the field's type and assigns it to the
 * target. unbind sets every one of those fields back to null. ButterKnife.bind on the activity
 * runs this bind, so the layout has to be set before that call.
 */
package com.brinerio.privater.external.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

/**
 * T may be the activity or a subclass, and the binder writes its fields directly, so those fields
 * must not be private in the activity.
 */
public class FindPasswordActivity$$ViewBinder<T extends FindPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text when the id is missing from source.
    // castView fails the same way when the view is not the declared type. So a layout change that
    // drops or retypes one of these ids breaks binding here.
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn'");
    target.ivReturn = (ImageView) finder.castView(view, R.id.iv_return, "field 'ivReturn'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = (ImageView) finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
    target.tvEdit = (TextView) finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = (TextView) finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.et_email_findpassword, "field 'etEmailFindpassword'");
    target.etEmailFindpassword = (EditText) finder.castView(view, R.id.et_email_findpassword, "field 'etEmailFindpassword'");
    view = finder.findRequiredView(source, R.id.tv_getcode_findpassword, "field 'tvGetcodeFindpassword'");
    target.tvGetcodeFindpassword = (TextView) finder.castView(view, R.id.tv_getcode_findpassword, "field 'tvGetcodeFindpassword'");
    view = finder.findRequiredView(source, R.id.et_code_register, "field 'etCodeRegister'");
    target.etCodeRegister = (EditText) finder.castView(view, R.id.et_code_register, "field 'etCodeRegister'");
    view = finder.findRequiredView(source, R.id.et_password_findpassword, "field 'etPasswordFindpassword'");
    target.etPasswordFindpassword = (EditText) finder.castView(view, R.id.et_password_findpassword, "field 'etPasswordFindpassword'");
    view = finder.findRequiredView(source, R.id.rl_sure_findpassword, "field 'rlSureFindpassword'");
    target.rlSureFindpassword = (RelativeLayout) finder.castView(view, R.id.rl_sure_findpassword, "field 'rlSureFindpassword'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the activity's references to its views, so any later use of them
    // throws NullPointerException.
    target.ivReturn = null;
    target.ivSearch = null;
    target.tvTitle = null;
    target.tvEdit = null;
    target.tvCancel = null;
    target.etEmailFindpassword = null;
    target.tvGetcodeFindpassword = null;
    target.etCodeRegister = null;
    target.etPasswordFindpassword = null;
    target.rlSureFindpassword = null;
  }
}
