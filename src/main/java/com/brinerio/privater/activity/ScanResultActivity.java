/*
 * Shows the string passed as the "result" intent extra in a text view on a screen titled through
 * initTitle.
 */
package com.brinerio.privater.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brinerio.privater.R;

/**
 * 扫描结果
 */
public class ScanResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        initTitle(true,true,"扫描结果","",false,"");
        // getStringExtra returns null when no "result" extra was sent.
        String result=getIntent().getStringExtra("result");
        TextView tv_scanResult=findViewById(R.id.tv_scanResult);
        tv_scanResult.setText(result);
    }
}
