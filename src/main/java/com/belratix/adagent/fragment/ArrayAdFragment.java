/*
 * Shows a multi-image ad as one horizontal row in which Glide loads each URL of the JSONArray into
 * an equal-width ImageView; with no array the row stays empty.
 */
package com.belratix.adagent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import org.json.JSONArray;

/**
 * 多图广告(code_type 5): 一行图片, 请求失败时为空
 */
public class ArrayAdFragment extends AdFragment {
	private JSONArray images;

	public ArrayAdFragment() {
	}

	public ArrayAdFragment(JSONArray images) {
		this.images = images;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getContext());
		for (int i = 0; images != null && i < images.length(); i++) {
			ImageView image = new ImageView(getContext());
			// Width 0 with weight 1 splits the row equally, e.g. three images each take a third.
			layout.addView(image, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			Glide.with(this).load(images.optString(i)).into(image);
		}
		return layout;
	}
}
