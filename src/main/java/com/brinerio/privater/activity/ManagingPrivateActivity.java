/*
 * Shows a management menu whose three rows open RecordBlueActivity, ChangeYellowActivity and
 * BlueCrashActivity when tapped. blueTop opens BlueContributionActivity and toFinish closes the
 * screen.
 */
package com.brinerio.privater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brinerio.privater.R;

/**
 * 公英管理
 */
public class ManagingPrivateActivity extends AppCompatActivity {

    private LinearLayout ll_record,ll_change_yellow,ll_cash_withdrawal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managing_private);
        initView();
    }

    /**
     * The three rows come from activity_managing_private, so the layout must contain all three
     * ids, or findViewById returns null and setting the listener fails.
     */
    private void initView() {
        ll_record = findViewById(R.id.ll_record);
        ll_change_yellow = findViewById(R.id.ll_change_yellow);
        ll_cash_withdrawal = findViewById(R.id.ll_cash_withdrawal);

        ll_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入公英记录
                Intent intent = new Intent(ManagingPrivateActivity.this,RecordBlueActivity.class);
                startActivity(intent);
            }
        });

        ll_change_yellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagingPrivateActivity.this,ChangeYellowActivity.class);
                startActivity(intent);
            }
        });

        ll_cash_withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagingPrivateActivity.this,BlueCrashActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Takes a View so it fits the android:onClick signature; finish returns to the screen that
     * started this one.
     */
    public void toFinish(View v){
        finish();
    }

    //进入公英贡献值
    public void blueTop(View v){
        // Opens the contribution screen on top of this one, which stays on the back stack.
        Intent intent = new Intent(ManagingPrivateActivity.this,BlueContributionActivity.class);
        startActivity(intent);
    }

}
