/*
 * Binds PictureActivity's pager and save-button text view by id from the given source.
 * findRequiredView reports the quoted field name if an id is not found. unbind sets both fields
 * back to null.
 */
package com.brinerio.privater.external.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class PictureActivity$$ViewBinder<T extends PictureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is found first, then cast to the field's type under the same id and description.
    view = finder.findRequiredView(source, R.id.picture_pager, "field 'picturePager'");
    target.picturePager = finder.castView(view, R.id.picture_pager, "field 'picturePager'");
    view = finder.findRequiredView(source, R.id.tv_propic, "field 'tvPropic'");
    target.tvPropic = finder.castView(view, R.id.tv_propic, "field 'tvPropic'");
  }

  @Override
  public void unbind(T target) {
    target.picturePager = null;
    target.tvPropic = null;
  }
}
