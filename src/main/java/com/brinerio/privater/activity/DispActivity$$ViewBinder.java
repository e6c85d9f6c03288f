/*
 * Binds DispActivity's rvDisp and returnBtn fields to the rv_disp and return_btn views found in
 * the source, and unbind clears both fields again.
 */
package com.brinerio.privater.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class DispActivity$$ViewBinder<T extends DispActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // without either view makes bind throw instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.rv_disp, "field 'rvDisp'");
    target.rvDisp = (RecyclerView) finder.castView(view, R.id.rv_disp, "field 'rvDisp'");
    view = finder.findRequiredView(source, R.id.return_btn, "field 'returnBtn'");
    target.returnBtn = (ImageButton) finder.castView(view, R.id.return_btn, "field 'returnBtn'");
  }

  @Override
  public void unbind(T target) {
    target.rvDisp = null;
    target.returnBtn = null;
  }
}
