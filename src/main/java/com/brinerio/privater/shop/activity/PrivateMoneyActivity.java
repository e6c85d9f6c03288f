/*
 * Static screen built from its layout that closes on toFinish and opens PrivatePayActivity on
 * toOpen.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brinerio.privater.R;

public class PrivateMoneyActivity extends BaseShopActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_money);
    }

    public void toFinish(View view) {
        finish();
    }

    /**
     * This screen stays in the back stack beneath the payment screen.
     */
    public void toOpen(View view) {
        startActivity(new Intent(this, PrivatePayActivity.class));
    }
}
