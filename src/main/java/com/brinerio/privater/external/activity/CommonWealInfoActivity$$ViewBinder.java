/*
 * Connects the activity's view fields to views found in source by resource id, and releases them
 * again. bind looks up each required view, casts it to the type of the matching field and stores
 * it on target. unbind sets the same seventeen fields back to null, so the target stops holding
 * those views.
 */
package com.brinerio.privater.external.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class CommonWealInfoActivity$$ViewBinder<T extends com.brinerio.privater.external.activity.CommonWealInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; only the cast result is kept on target.
    View view;
    view = finder.findRequiredView(source, R.id.rv_more_commonwealinfo, "field 'rvMoreCommonwealinfo'");
    target.rvMoreCommonwealinfo = finder.castView(view, R.id.rv_more_commonwealinfo, "field 'rvMoreCommonwealinfo'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_sname, "field 'tvSname'");
    target.tvSname = finder.castView(view, R.id.tv_sname, "field 'tvSname'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.tv_hei, "field 'tvHei'");
    target.tvHei = finder.castView(view, R.id.tv_hei, "field 'tvHei'");
    view = finder.findRequiredView(source, R.id.tv_wei, "field 'tvWei'");
    target.tvWei = finder.castView(view, R.id.tv_wei, "field 'tvWei'");
    view = finder.findRequiredView(source, R.id.tv_shang, "field 'tvShang'");
    target.tvShang = finder.castView(view, R.id.tv_shang, "field 'tvShang'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
    view = finder.findRequiredView(source, R.id.tv_discribe, "field 'tvDiscribe'");
    target.tvDiscribe = finder.castView(view, R.id.tv_discribe, "field 'tvDiscribe'");
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn'");
    // ivReturn and clTopMine are not TextViews, so castView returns whatever type the field
    // declares (ImageView here, ConstraintLayout below).
    target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
    view = finder.findRequiredView(source, R.id.tv_top_newsmain, "field 'tvTopNewsmain'");
    target.tvTopNewsmain = finder.castView(view, R.id.tv_top_newsmain, "field 'tvTopNewsmain'");
    view = finder.findRequiredView(source, R.id.cl_top_mine, "field 'clTopMine'");
    target.clTopMine = finder.castView(view, R.id.cl_top_mine, "field 'clTopMine'");
    view = finder.findRequiredView(source, R.id.tv_leavetime, "field 'tvLeavetime'");
    target.tvLeavetime = finder.castView(view, R.id.tv_leavetime, "field 'tvLeavetime'");
    view = finder.findRequiredView(source, R.id.tv_call, "field 'tvCall'");
    target.tvCall = finder.castView(view, R.id.tv_call, "field 'tvCall'");
    view = finder.findRequiredView(source, R.id.tv_xia, "field 'tvXia'");
    target.tvXia = finder.castView(view, R.id.tv_xia, "field 'tvXia'");
  }

  @Override
  public void unbind(T target) {
    // This list has to match the fields set in bind. A field added there but not cleared here
    // would keep pointing at its view after unbinding.
    target.rvMoreCommonwealinfo = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvSname = null;
    target.tvAge = null;
    target.tvHei = null;
    target.tvWei = null;
    target.tvShang = null;
    target.tvTime = null;
    target.tvAdd = null;
    target.tvDiscribe = null;
    target.ivReturn = null;
    target.tvTopNewsmain = null;
    target.clTopMine = null;
    target.tvLeavetime = null;
    target.tvCall = null;
    target.tvXia = null;
  }
}
