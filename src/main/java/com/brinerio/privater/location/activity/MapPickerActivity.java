package com.brinerio.privater.location.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brinerio.privater.shop.utils.LocationUtils;

/**
 * 查看位置：显示传入的 "latitude"/"longitude"（及 "locDesc" 地址描述）和离当前位置的距离，
 * "在地图中查看" 交给手机上的地图应用。
 */
public class MapPickerActivity extends AppCompatActivity {

    private double latitude;
    private double longitude;
    private String locDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("位置");
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        locDesc = getIntent().getStringExtra("locDesc");

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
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
        String range = LocationUtils.getRangeStr(latitude, longitude);
        if (!TextUtils.isEmpty(range)) {
            TextView distance = new TextView(this);
            distance.setTextColor(Color.parseColor("#666666"));
            distance.setPadding(0, padding / 2, 0, 0);
            distance.setText("距离您 " + range);
            root.addView(distance);
        }
        Button open = new Button(this);
        open.setText("在地图中查看");
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        root.addView(open, params);
        setContentView(root);
    }

    private void openMap() {
        String label = TextUtils.isEmpty(locDesc) ? "" : "(" + locDesc + ")";
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + Uri.encode(label));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
