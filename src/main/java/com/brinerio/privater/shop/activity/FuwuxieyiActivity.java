/*
 * Shows a static layout with no state; the view wired to onBack closes it.
 */
package com.brinerio.privater.shop.activity;

import android.os.Bundle;
import android.view.View;

import com.brinerio.privater.R;

public class FuwuxieyiActivity extends BaseShopActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuwuxieyi);
	}

	public void onBack(View view) {
		finish();
	}
}
