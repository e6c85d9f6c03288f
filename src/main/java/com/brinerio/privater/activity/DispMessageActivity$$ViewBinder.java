/*
 * Looks up the message list and the merchant icon in the inflated layout and stores them in the
 * activity's fields. findRequiredView fails when an id is missing from the layout. castView checks
 * the view against each field's type.
 */
package com.brinerio.privater.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class DispMessageActivity$$ViewBinder<T extends DispMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_dispmessage, "field 'rvDispmessage'");
    target.rvDispmessage = (RecyclerView) finder.castView(view, R.id.rv_dispmessage, "field 'rvDispmessage'");
    view = finder.findRequiredView(source, R.id.iv_merchant_disp_message, "field 'ivMerchantDispMessage'");
    target.ivMerchantDispMessage = (ImageView) finder.castView(view, R.id.iv_merchant_disp_message, "field 'ivMerchantDispMessage'");
  }

  /**
   * Clears both fields so the activity no longer refers to the unbound views.
   */
  @Override
  public void unbind(T target) {
    target.rvDispmessage = null;
    target.ivMerchantDispMessage = null;
  }
}
