/*
 * Shows a location as plain text built in code: an optional address line above a
 * latitude/longitude line, both read from the starting intent. It draws no map and returns no
 * result.
 */
package com.brinerio.privater.location.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 查看位置：以文字显示传入的 "locDesc" 地址描述和 "latitude"/"longitude" 坐标（不画地图）。
 * 调用方都传 "sendLocation" = false（只查看，不选点发送），所以不返回结果。
 */
public class MapPickerActivity extends AppCompatActivity {

    private double latitude;
    private double longitude;
    private String locDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("位置");
        // Missing extras default to 0, so the text then reads 0.0 for that coordinate.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        locDesc = getIntent().getStringExtra("locDesc");

        // 16dp in pixels; at density 2.0 this is 32 px, and half of it separates the two lines.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        // A null or empty description leaves out the address line entirely.
        if (!TextUtils.isEmpty(locDesc)) {
            TextView address = new TextView(this);
            address.setTextSize(17);
            address.setTextColor(Color.parseColor("#2E2E2E"));
            address.setText(locDesc);
            root.addView(address);
        }
        TextView position = new TextView(this);
        position.setTextColor(Color.parseColor("#666666"));
        position.setPadding(0, padding / 2, 0, 0);
        position.setText("纬度 " + latitude + "，经度 " + longitude);
        root.addView(position);
        setContentView(root);
    }
}
