/*
 * ButterKnife binder for ChooseEditActivity. It looks up the two edit buttons by id, assigns them
 * to the activity's fields, and clears them again on unbind.
 */
package com.brinerio.privater.external.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class ChooseEditActivity$$ViewBinder<T extends com.brinerio.privater.external.activity.ChooseEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails and reports the quoted field name if the id is missing from the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.btn_editemail, "field 'btnEditemail'");
    target.btnEditemail = finder.castView(view, R.id.btn_editemail, "field 'btnEditemail'");
    view = finder.findRequiredView(source, R.id.btn_editpassword, "field 'btnEditpassword'");
    target.btnEditpassword = finder.castView(view, R.id.btn_editpassword, "field 'btnEditpassword'");
  }

  @Override
  public void unbind(T target) {
    target.btnEditemail = null;
    target.btnEditpassword = null;
  }
}
