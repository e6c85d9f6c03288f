/*
 * Shows a scanned code: it reads the "codeID" string extra from the launching Intent and puts it
 * into a single text view, with the action bar hidden.
 */
package com.brinerio.privater.shop.zxing.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brinerio.privater.R;

public class CodeSuccessActivity extends AppCompatActivity {
    private String code;
    private TextView tv_code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_code_success);
        code=getIntent().getStringExtra("codeID");
        initView();
    }

    private void initView() {
        tv_code=findViewById(R.id.tv_code);
        tv_code.setText(code);
    }
}
