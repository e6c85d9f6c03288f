/*
 * Looks up every widget field of a PersonalFragment by resource id inside an inflated view tree,
 * and clears those fields again. bind handles one field per pair of steps: findRequiredView
 * locates the id under source, and castView converts the result to the field's declared type
 * before the field is assigned. unbind sets every field that bind assigns back to null. The
 * fragment calls ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView, so
 * these fields hold views only between those two calls.
 */
package com.brinerio.privater.external.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

/**
 * T is bounded by PersonalFragment, so the same binder also serves subclasses. The fields it
 * writes are package-private, which is why this class must stay in the fragment's package.
 */
public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each lookup overwrites it before the cast,
    // so no view carries over from one field to the next.
    View view;
    // findRequiredView throws when the id is absent from source. The third argument names the
    // field in that error, so a layout missing iv_head_mine stops binding here rather than leaving
    // a null field.
    view = finder.findRequiredView(source, R.id.iv_head_mine, "field 'ivHeadMine'");
    // castView casts to the type of the field being assigned, here ImageView. If the layout puts a
    // different widget class under this id, binding fails at this step instead of at first use.
    target.ivHeadMine = finder.castView(view, R.id.iv_head_mine, "field 'ivHeadMine'");
    view = finder.findRequiredView(source, R.id.tv_name_mine, "field 'tvNameMine'");
    target.tvNameMine = finder.castView(view, R.id.tv_name_mine, "field 'tvNameMine'");
    view = finder.findRequiredView(source, R.id.iv_vip_mine, "field 'ivVipMine'");
    target.ivVipMine = finder.castView(view, R.id.iv_vip_mine, "field 'ivVipMine'");
    view = finder.findRequiredView(source, R.id.tv_num_diamond, "field 'tvNumDiamond'");
    target.tvNumDiamond = finder.castView(view, R.id.tv_num_diamond, "field 'tvNumDiamond'");
    // Layout containers such as linearLayout4 are bound in the same way as clickable views. A
    // container missing from the layout therefore also aborts binding.
    view = finder.findRequiredView(source, R.id.linearLayout4, "field 'linearLayout4'");
    target.linearLayout4 = finder.castView(view, R.id.linearLayout4, "field 'linearLayout4'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.tv_login_mine, "field 'tvLoginMine'");
    target.tvLoginMine = finder.castView(view, R.id.tv_login_mine, "field 'tvLoginMine'");
    view = finder.findRequiredView(source, R.id.tv_num_pub, "field 'tvNumPub'");
    target.tvNumPub = finder.castView(view, R.id.tv_num_pub, "field 'tvNumPub'");
    // Each count row has two bindings: a TextView for the number (tv_num_pub) and its LinearLayout
    // container (ll_num_pub). The read and like rows below follow the same pattern.
    view = finder.findRequiredView(source, R.id.ll_num_pub, "field 'llNumPub'");
    target.llNumPub = finder.castView(view, R.id.ll_num_pub, "field 'llNumPub'");
    view = finder.findRequiredView(source, R.id.tv_num_red, "field 'tvNumRed'");
    target.tvNumRed = finder.castView(view, R.id.tv_num_red, "field 'tvNumRed'");
    // The ids are used exactly as they are spelled in R (ll_num_read pairs with tv_num_red above).
    // Renaming either resource requires changing the id here and in the string together.
    view = finder.findRequiredView(source, R.id.ll_num_read, "field 'llNumRead'");
    target.llNumRead = finder.castView(view, R.id.ll_num_read, "field 'llNumRead'");
    view = finder.findRequiredView(source, R.id.tv_num_good, "field 'tvNumGood'");
    target.tvNumGood = finder.castView(view, R.id.tv_num_good, "field 'tvNumGood'");
    view = finder.findRequiredView(source, R.id.ll_num_good, "field 'llNumGood'");
    target.llNumGood = finder.castView(view, R.id.ll_num_good, "field 'llNumGood'");
    view = finder.findRequiredView(source, R.id.linearLayout3, "field 'linearLayout3'");
    target.linearLayout3 = finder.castView(view, R.id.linearLayout3, "field 'linearLayout3'");
    view = finder.findRequiredView(source, R.id.iv_history, "field 'ivHistory'");
    target.ivHistory = finder.castView(view, R.id.iv_history, "field 'ivHistory'");
    // The four shortcut rows each bind an icon and a container. The fragment attaches click
    // listeners to the containers (ll_history, ll_collect, ll_time, ll_commonweal), not to the
    // icons.
    view = finder.findRequiredView(source, R.id.ll_history, "field 'llHistory'");
    target.llHistory = finder.castView(view, R.id.ll_history, "field 'llHistory'");
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect'");
    target.ivCollect = finder.castView(view, R.id.iv_collect, "field 'ivCollect'");
    view = finder.findRequiredView(source, R.id.ll_collect, "field 'llCollect'");
    target.llCollect = finder.castView(view, R.id.ll_collect, "field 'llCollect'");
    view = finder.findRequiredView(source, R.id.iv_time, "field 'ivTime'");
    target.ivTime = finder.castView(view, R.id.iv_time, "field 'ivTime'");
    view = finder.findRequiredView(source, R.id.ll_time, "field 'llTime'");
    target.llTime = finder.castView(view, R.id.ll_time, "field 'llTime'");
    view = finder.findRequiredView(source, R.id.iv_commonweal, "field 'ivCommonweal'");
    target.ivCommonweal = finder.castView(view, R.id.iv_commonweal, "field 'ivCommonweal'");
    view = finder.findRequiredView(source, R.id.ll_commonweal, "field 'llCommonweal'");
    target.llCommonweal = finder.castView(view, R.id.ll_commonweal, "field 'llCommonweal'");
    view = finder.findRequiredView(source, R.id.linearLayout2, "field 'linearLayout2'");
    target.linearLayout2 = finder.castView(view, R.id.linearLayout2, "field 'linearLayout2'");
    view = finder.findRequiredView(source, R.id.constraintLayout2, "field 'constraintLayout2'");
    target.constraintLayout2 = finder.castView(view, R.id.constraintLayout2, "field 'constraintLayout2'");
    view = finder.findRequiredView(source, R.id.iv_shop, "field 'ivShop'");
    target.ivShop = finder.castView(view, R.id.iv_shop, "field 'ivShop'");
    view = finder.findRequiredView(source, R.id.iv_vip, "field 'ivVip'");
    target.ivVip = finder.castView(view, R.id.iv_vip, "field 'ivVip'");
    view = finder.findRequiredView(source, R.id.tv_vip, "field 'tvVip'");
    target.tvVip = finder.castView(view, R.id.tv_vip, "field 'tvVip'");
    view = finder.findRequiredView(source, R.id.iv_tip, "field 'ivTip'");
    target.ivTip = finder.castView(view, R.id.iv_tip, "field 'ivTip'");
    // The cl_* rows are ConstraintLayout fields. The fragment registers its click listener on
    // these containers, so the icon and text inside each one only need to be present and correctly
    // typed.
    view = finder.findRequiredView(source, R.id.cl_vip_mine, "field 'clVipMine'");
    target.clVipMine = finder.castView(view, R.id.cl_vip_mine, "field 'clVipMine'");
    view = finder.findRequiredView(source, R.id.iv_safe, "field 'ivSafe'");
    target.ivSafe = finder.castView(view, R.id.iv_safe, "field 'ivSafe'");
    view = finder.findRequiredView(source, R.id.tv_safe, "field 'tvSafe'");
    target.tvSafe = finder.castView(view, R.id.tv_safe, "field 'tvSafe'");
    view = finder.findRequiredView(source, R.id.cl_safe_mine, "field 'clSafeMine'");
    target.clSafeMine = finder.castView(view, R.id.cl_safe_mine, "field 'clSafeMine'");
    view = finder.findRequiredView(source, R.id.iv_service, "field 'ivService'");
    target.ivService = finder.castView(view, R.id.iv_service, "field 'ivService'");
    view = finder.findRequiredView(source, R.id.tv_service, "field 'tvService'");
    target.tvService = finder.castView(view, R.id.tv_service, "field 'tvService'");
    view = finder.findRequiredView(source, R.id.cl_service_mine, "field 'clServiceMine'");
    target.clServiceMine = finder.castView(view, R.id.cl_service_mine, "field 'clServiceMine'");
    view = finder.findRequiredView(source, R.id.iv_feedback, "field 'ivFeedback'");
    target.ivFeedback = finder.castView(view, R.id.iv_feedback, "field 'ivFeedback'");
    view = finder.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback'");
    target.tvFeedback = finder.castView(view, R.id.tv_feedback, "field 'tvFeedback'");
    view = finder.findRequiredView(source, R.id.cl_feedback_mine, "field 'clFeedbackMine'");
    target.clFeedbackMine = finder.castView(view, R.id.cl_feedback_mine, "field 'clFeedbackMine'");
    // llMine and the generic-named layouts that follow must also exist in activity_personal2, or
    // bind throws even though the fragment never reads them directly.
    view = finder.findRequiredView(source, R.id.ll_mine, "field 'llMine'");
    target.llMine = finder.castView(view, R.id.ll_mine, "field 'llMine'");
    view = finder.findRequiredView(source, R.id.constraintLayout4, "field 'constraintLayout4'");
    target.constraintLayout4 = finder.castView(view, R.id.constraintLayout4, "field 'constraintLayout4'");
    view = finder.findRequiredView(source, R.id.imageView3, "field 'imageView3'");
    target.imageView3 = finder.castView(view, R.id.imageView3, "field 'imageView3'");
    // clLogoutMine is declared as a RelativeLayout in the fragment, despite its cl prefix. The
    // view with id cl_logout_mine must therefore be a RelativeLayout or a subclass of it, or this
    // cast fails.
    view = finder.findRequiredView(source, R.id.cl_logout_mine, "field 'clLogoutMine'");
    target.clLogoutMine = finder.castView(view, R.id.cl_logout_mine, "field 'clLogoutMine'");
  }

  /**
   * Clears every reference that bind assigned. After this, the fragment no longer holds views from
   * a destroyed layout. Any field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    // From this point until the next bind, every field listed is null. Code that runs after
    // onDestroyView, such as a late callback, cannot touch these views safely.
    target.ivHeadMine = null;
    target.tvNameMine = null;
    target.ivVipMine = null;
    target.tvNumDiamond = null;
    target.linearLayout4 = null;
    target.tvDetail = null;
    target.tvLoginMine = null;
    target.tvNumPub = null;
    target.llNumPub = null;
    target.tvNumRed = null;
    target.llNumRead = null;
    target.tvNumGood = null;
    target.llNumGood = null;
    target.linearLayout3 = null;
    target.ivHistory = null;
    target.llHistory = null;
    target.ivCollect = null;
    target.llCollect = null;
    target.ivTime = null;
    target.llTime = null;
    target.ivCommonweal = null;
    target.llCommonweal = null;
    target.linearLayout2 = null;
    target.constraintLayout2 = null;
    target.ivShop = null;
    target.ivVip = null;
    target.tvVip = null;
    target.ivTip = null;
    target.clVipMine = null;
    target.ivSafe = null;
    target.tvSafe = null;
    target.clSafeMine = null;
    target.ivService = null;
    target.tvService = null;
    target.clServiceMine = null;
    target.ivFeedback = null;
    target.tvFeedback = null;
    target.clFeedbackMine = null;
    target.llMine = null;
    target.constraintLayout4 = null;
    target.imageView3 = null;
    target.clLogoutMine = null;
  }
}
