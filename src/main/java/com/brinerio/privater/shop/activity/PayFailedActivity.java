/*
 * Shows the payment-failed screen, and toClose finishes it.
 */
package com.brinerio.privater.shop.activity;

import android.os.Bundle;
import android.view.View;

import com.brinerio.privater.R;

public class PayFailedActivity extends BaseShopActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_failed);
    }

    public void toClose(View view){
        finish();
    }
}
