/*
 * Shows a static layout with no state; the view wired to toFinish closes it.
 */
package com.brinerio.privater.shop.activity;

import android.os.Bundle;
import android.view.View;

import com.brinerio.privater.R;

public class GradeDescribActivity extends BaseShopActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grade_describ);
	}
	
	public void toFinish(View view){
		finish();
	}
}
