/*
 * Splash screen that only inflates its layout on creation and adds no logic beyond the base shop
 * activity.
 */
package com.brinerio.privater.shop.activity;

import android.os.Bundle;

import com.brinerio.privater.R;

public class SplashActivity extends BaseShopActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }
}
