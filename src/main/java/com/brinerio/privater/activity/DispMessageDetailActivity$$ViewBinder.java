/*
 * Binds the detail activity's layout views into its fields, for ButterKnife to find by the class
 * name suffix when the activity calls ButterKnife.bind. bind fills all seven fields, and unbind
 * clears the same seven. The quoted field descriptions are used only in error messages.
 */
package com.brinerio.privater.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class DispMessageDetailActivity$$ViewBinder<T extends com.brinerio.privater.activity.DispMessageDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by its id in source and then cast to the field's type before being
   * stored on target. findRequiredView throws if a view is absent, naming the field from the
   * description string. That makes the layout's id set a hard requirement: an id removed from the
   * layout fails at bind time, not later at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_title_disp, "field 'rlTitleDisp'");
    target.rlTitleDisp = finder.castView(view, R.id.rl_title_disp, "field 'rlTitleDisp'");
    view = finder.findRequiredView(source, R.id.tv_title_dispmessagedetail, "field 'tvTitleDispmessagedetail'");
    target.tvTitleDispmessagedetail = finder.castView(view, R.id.tv_title_dispmessagedetail, "field 'tvTitleDispmessagedetail'");
    view = finder.findRequiredView(source, R.id.tv_time_dispmessagedetail, "field 'tvTimeDispmessagedetail'");
    target.tvTimeDispmessagedetail = finder.castView(view, R.id.tv_time_dispmessagedetail, "field 'tvTimeDispmessagedetail'");
    view = finder.findRequiredView(source, R.id.ll_content_message_detail, "field 'llContentMessageDetail'");
    target.llContentMessageDetail = finder.castView(view, R.id.ll_content_message_detail, "field 'llContentMessageDetail'");
    view = finder.findRequiredView(source, R.id.iv_cover_dispmessagedetail, "field 'ivCoverDispmessagedetail'");
    target.ivCoverDispmessagedetail = finder.castView(view, R.id.iv_cover_dispmessagedetail, "field 'ivCoverDispmessagedetail'");
    view = finder.findRequiredView(source, R.id.ll_contacts, "field 'llContacts'");
    target.llContacts = finder.castView(view, R.id.ll_contacts, "field 'llContacts'");
    view = finder.findRequiredView(source, R.id.ll_all_contacts, "field 'llAllContacts'");
    target.llAllContacts = finder.castView(view, R.id.ll_all_contacts, "field 'llAllContacts'");
  }

  /**
   * Nulls every field that bind set, so the target no longer holds references to views from a
   * layout it has left.
   */
  @Override public void unbind(T target) {
    target.rlTitleDisp = null;
    target.tvTitleDispmessagedetail = null;
    target.tvTimeDispmessagedetail = null;
    target.llContentMessageDetail = null;
    target.ivCoverDispmessagedetail = null;
    target.llContacts = null;
    target.llAllContacts = null;
  }
}
