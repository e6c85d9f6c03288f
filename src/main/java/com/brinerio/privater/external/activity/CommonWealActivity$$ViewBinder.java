/*
 * ButterKnife binder for CommonWealActivity. It finds the back arrow and the list view by id and
 * stores them in the activity's fields, then nulls them on unbind so the activity no longer holds
 * its views.
 */
package com.brinerio.privater.external.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class CommonWealActivity$$ViewBinder<T extends com.brinerio.privater.external.activity.CommonWealActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_return_mine, "field 'ivReturnMine'");
    target.ivReturnMine = finder.castView(view, R.id.iv_return_mine, "field 'ivReturnMine'");
    view = finder.findRequiredView(source, R.id.lv_common_weal, "field 'lvCommonWeal'");
    target.lvCommonWeal = finder.castView(view, R.id.lv_common_weal, "field 'lvCommonWeal'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, both fields stay null until bind runs again.
    target.ivReturnMine = null;
    target.lvCommonWeal = null;
  }
}
