/*
 * Shows the amount paid, taken from the sumRmb extra. It also sets TabMyActivity's isReLoad and
 * isLoadOrderCount flags to true and sets result code 567 for the caller.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brinerio.privater.R;

public class PaySuccessActivity extends BaseShopActivity{
    private TextView tv_money;
    public static int PAYSUCCESSACTIVITY_RESULT = 567;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        tv_money=(TextView)findViewById(R.id.tv_money);
        tv_money.setText(getIntent().getStringExtra("sumRmb"));
        TabMyActivity.isReLoad = true;
        TabMyActivity.isLoadOrderCount = true;
        setResult(PAYSUCCESSACTIVITY_RESULT);
    }

    public void toClose(View view){
        // Before finishing, sends a local broadcast with the PrivatePayActivity FINISH action, so
        // any receiver registered for it in this process can react.
        LocalBroadcastManager.getInstance(PaySuccessActivity.this).sendBroadcast(new Intent("com.brinerio.privater.shop.activity.PrivatePayActivity.FINISH"));
        finish();
    }
}
