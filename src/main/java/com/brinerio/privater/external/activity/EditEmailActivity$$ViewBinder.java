/*
 * Generated binder that looks up nine required views in the activity's layout by resource id,
 * casts each one and assigns it to the matching field of EditEmailActivity, then clears those same
 * fields on unbind.
 */
package com.brinerio.privater.external.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

// Generated code from Butter Knife. Do not modify!
public class EditEmailActivity$$ViewBinder<T extends com.brinerio.privater.external.activity.EditEmailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found and then cast to the field's declared type; the quoted field description is
   * what the error names if a view is absent or has the wrong type, so the layout must contain
   * every one of these ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.et_email_editemail, "field 'etEmailEditemail'");
    target.etEmailEditemail = (EditText) finder.castView(view, R.id.et_email_editemail, "field 'etEmailEditemail'");
    view = finder.findRequiredView(source, R.id.tv_getcode_editemail, "field 'tvGetcodeEditemail'");
    target.tvGetcodeEditemail = (TextView) finder.castView(view, R.id.tv_getcode_editemail, "field 'tvGetcodeEditemail'");
    view = finder.findRequiredView(source, R.id.et_code_register, "field 'etCodeRegister'");
    target.etCodeRegister = (EditText) finder.castView(view, R.id.et_code_register, "field 'etCodeRegister'");
    view = finder.findRequiredView(source, R.id.iv_sure_editemail, "field 'ivSureEditemail'");
    target.ivSureEditemail = (ImageView) finder.castView(view, R.id.iv_sure_editemail, "field 'ivSureEditemail'");
  }

  /**
   * Sets the same nine fields back to null so the activity holds no view references after
   * unbinding; a field used after this point is null.
   */
  @Override public void unbind(T target) {
    target.ivReturn = null;
    target.ivSearch = null;
    target.tvTitle = null;
    target.tvEdit = null;
    target.tvCancel = null;
    target.etEmailEditemail = null;
    target.tvGetcodeEditemail = null;
    target.etCodeRegister = null;
    target.ivSureEditemail = null;
  }
}
