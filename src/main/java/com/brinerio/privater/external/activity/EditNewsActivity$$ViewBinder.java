/*
 * Copies EditNewsActivity's nine view fields out of an inflated layout, and later clears them.
 * bind looks up each field's view by its layout id in the given source, casts it to the field's
 * declared type and stores it on the target. unbind sets the same fields back to null, so the
 * target drops its view references. The quoted field name passed with each id is the text the
 * finder uses to describe that field when its view is not found.
 */
package com.brinerio.privater.external.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class EditNewsActivity$$ViewBinder<T extends EditNewsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so an id missing from source is reported rather
   * than bound as null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivReturnMine = finder.castView(finder.findRequiredView(source, R.id.iv_return_mine, "field 'ivReturnMine'"), R.id.iv_return_mine, "field 'ivReturnMine'");
    target.tvSubmit = finder.castView(finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'"), R.id.tv_submit, "field 'tvSubmit'");
    target.tvSave = finder.castView(finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'"), R.id.tv_save, "field 'tvSave'");
    target.tvTopNewsmain = finder.castView(finder.findRequiredView(source, R.id.tv_top_newsmain, "field 'tvTopNewsmain'"), R.id.tv_top_newsmain, "field 'tvTopNewsmain'");
    target.clTopMine = finder.castView(finder.findRequiredView(source, R.id.cl_top_mine, "field 'clTopMine'"), R.id.cl_top_mine, "field 'clTopMine'");
    target.etTitle = finder.castView(finder.findRequiredView(source, R.id.et_title, "field 'etTitle'"), R.id.et_title, "field 'etTitle'");
    target.etKeyword = finder.castView(finder.findRequiredView(source, R.id.et_keyword, "field 'etKeyword'"), R.id.et_keyword, "field 'etKeyword'");
    target.rvPublish = finder.castView(finder.findRequiredView(source, R.id.rv_publish, "field 'rvPublish'"), R.id.rv_publish, "field 'rvPublish'");
    target.rlCreate = finder.castView(finder.findRequiredView(source, R.id.rl_create, "field 'rlCreate'"), R.id.rl_create, "field 'rlCreate'");
  }

  /**
   * Mirrors bind field for field; nothing else is released.
   */
  @Override
  public void unbind(T target) {
    target.ivReturnMine = null;
    target.tvSubmit = null;
    target.tvSave = null;
    target.tvTopNewsmain = null;
    target.clTopMine = null;
    target.etTitle = null;
    target.etKeyword = null;
    target.rvPublish = null;
    target.rlCreate = null;
  }
}
