/*
 * Binds AllDispActivity's list and return button by resource id to the target's fields.
 * findRequiredView fails when the id is absent from the source, and unbind clears both fields so
 * the target no longer holds the views.
 */
package com.brinerio.privater.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class AllDispActivity$$ViewBinder<T extends AllDispActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_alldisp, "field 'rvAlldisp'");
    target.rvAlldisp = finder.castView(view, R.id.rv_alldisp, "field 'rvAlldisp'");
    view = finder.findRequiredView(source, R.id.return_btn, "field 'returnBtn'");
    target.returnBtn = finder.castView(view, R.id.return_btn, "field 'returnBtn'");
  }

  /**
   * Clears the references set in bind.
   */
  @Override
  public void unbind(T target) {
    target.rvAlldisp = null;
    target.returnBtn = null;
  }
}
