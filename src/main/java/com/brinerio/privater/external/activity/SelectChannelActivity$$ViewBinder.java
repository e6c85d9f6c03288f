/*
 * Connects the views of a SelectChannelActivity to its fields and later releases them. bind looks
 * up each of the five views by id in the source, casts it and stores it on the target. unbind sets
 * those fields back to null.
 */
package com.brinerio.privater.external.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class SelectChannelActivity$$ViewBinder<T extends SelectChannelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain every id listed here.
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn'");
    target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
    view = finder.findRequiredView(source, R.id.tv_top_newsmain, "field 'tvTopNewsmain'");
    target.tvTopNewsmain = finder.castView(view, R.id.tv_top_newsmain, "field 'tvTopNewsmain'");
    view = finder.findRequiredView(source, R.id.cl_top_mine, "field 'clTopMine'");
    target.clTopMine = finder.castView(view, R.id.cl_top_mine, "field 'clTopMine'");
    view = finder.findRequiredView(source, R.id.channel_list_view, "field 'channelListView'");
    target.channelListView = finder.castView(view, R.id.channel_list_view, "field 'channelListView'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, so the activity must not touch them afterwards.
    target.ivReturn = null;
    target.tvAdd = null;
    target.tvTopNewsmain = null;
    target.clTopMine = null;
    target.channelListView = null;
  }
}
