/*
 * Binds sixteen views from the merchant layout into the matching fields of a MerchantActivity, and
 * clears them again. In bind, each view is looked up by its id through the ButterKnife Finder and
 * then cast to the field's declared type. The quoted text passed with each call names the field,
 * so a missing or wrongly typed view can be reported by field name. unbind nulls the same sixteen
 * fields so the activity stops holding the views once it is torn down.
 */
package com.brinerio.privater.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

/**
 * The type parameter lets the binder serve MerchantActivity or any subclass, since it only writes
 * fields that MerchantActivity declares.
 */
public class MerchantActivity$$ViewBinder<T extends MerchantActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Runs after the activity's content view is set, because every lookup searches the source for an
   * id that must already be inflated. After this method returns, all sixteen fields are non-null.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is only needed until it is cast and stored
    // in its field.
    View view;
    // findRequiredView treats the view as mandatory, unlike an optional lookup that could return
    // null. The description string is used only in its error message.
    view = finder.findRequiredView(source, R.id.iv_bg_title_merchant, "field 'ivBgTitleMerchant'");
    target.ivBgTitleMerchant = finder.castView(view, R.id.iv_bg_title_merchant, "field 'ivBgTitleMerchant'");
    view = finder.findRequiredView(source, R.id.iv_head_merchant, "field 'ivHeadMerchant'");
    target.ivHeadMerchant = finder.castView(view, R.id.iv_head_merchant, "field 'ivHeadMerchant'");
    view = finder.findRequiredView(source, R.id.tv_name_merchant, "field 'tvNameMerchant'");
    target.tvNameMerchant = finder.castView(view, R.id.tv_name_merchant, "field 'tvNameMerchant'");
    view = finder.findRequiredView(source, R.id.tv_address_merchant, "field 'tvAddressMerchant'");
    target.tvAddressMerchant = finder.castView(view, R.id.tv_address_merchant, "field 'tvAddressMerchant'");
    view = finder.findRequiredView(source, R.id.iv_2code_merchant, "field 'iv2codeMerchant'");
    target.iv2codeMerchant = finder.castView(view, R.id.iv_2code_merchant, "field 'iv2codeMerchant'");
    view = finder.findRequiredView(source, R.id.tv_content_merchant, "field 'tvContentMerchant'");
    target.tvContentMerchant = finder.castView(view, R.id.tv_content_merchant, "field 'tvContentMerchant'");
    view = finder.findRequiredView(source, R.id.tv_type_merchant, "field 'tvTypeMerchant'");
    target.tvTypeMerchant = finder.castView(view, R.id.tv_type_merchant, "field 'tvTypeMerchant'");
    // The vip, tolist and unvip "buttons" are bound as TextView fields, so castView checks them
    // against TextView rather than Button.
    view = finder.findRequiredView(source, R.id.btn_vip_merchant, "field 'btnVipMerchant'");
    target.btnVipMerchant = finder.castView(view, R.id.btn_vip_merchant, "field 'btnVipMerchant'");
    view = finder.findRequiredView(source, R.id.rv_more_merchant, "field 'rvMoreMerchant'");
    target.rvMoreMerchant = finder.castView(view, R.id.rv_more_merchant, "field 'rvMoreMerchant'");
    view = finder.findRequiredView(source, R.id.ll_contacts, "field 'llContacts'");
    target.llContacts = finder.castView(view, R.id.ll_contacts, "field 'llContacts'");
    view = finder.findRequiredView(source, R.id.rl_more_merchant, "field 'rlMoreMerchant'");
    target.rlMoreMerchant = finder.castView(view, R.id.rl_more_merchant, "field 'rlMoreMerchant'");
    view = finder.findRequiredView(source, R.id.btn_tolist_merchant, "field 'btnTolistMerchant'");
    target.btnTolistMerchant = finder.castView(view, R.id.btn_tolist_merchant, "field 'btnTolistMerchant'");
    view = finder.findRequiredView(source, R.id.btn_unvip_merchant, "field 'btnUnvipMerchant'");
    target.btnUnvipMerchant = finder.castView(view, R.id.btn_unvip_merchant, "field 'btnUnvipMerchant'");
    view = finder.findRequiredView(source, R.id.ll_all_contacts, "field 'llAllContacts'");
    target.llAllContacts = finder.castView(view, R.id.ll_all_contacts, "field 'llAllContacts'");
    view = finder.findRequiredView(source, R.id.ll_pic_merchant, "field 'llPicMerchant'");
    target.llPicMerchant = finder.castView(view, R.id.ll_pic_merchant, "field 'llPicMerchant'");
    // A Guideline is a ConstraintLayout helper rather than a visible widget, but it is bound the
    // same way so the activity can move it at runtime.
    view = finder.findRequiredView(source, R.id.gl_title_merchant, "field 'glTitleMerchant'");
    target.glTitleMerchant = finder.castView(view, R.id.gl_title_merchant, "field 'glTitleMerchant'");
  }

  /**
   * Clears exactly the fields that bind set. Any code that reads these fields after this call sees
   * null.
   */
  @Override
  public void unbind(T target) {
    target.ivBgTitleMerchant = null;
    target.ivHeadMerchant = null;
    target.tvNameMerchant = null;
    target.tvAddressMerchant = null;
    target.iv2codeMerchant = null;
    target.tvContentMerchant = null;
    target.tvTypeMerchant = null;
    target.btnVipMerchant = null;
    target.rvMoreMerchant = null;
    target.llContacts = null;
    target.rlMoreMerchant = null;
    target.btnTolistMerchant = null;
    target.btnUnvipMerchant = null;
    target.llAllContacts = null;
    target.llPicMerchant = null;
    target.glTitleMerchant = null;
  }
}
