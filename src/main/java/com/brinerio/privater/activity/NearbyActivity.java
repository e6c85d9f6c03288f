/*
 * Shows the device position once after location permission is handled. The activity passes itself
 * and a callback to LocationUtils.requestPermission; when the location callback fires, the text
 * reads latitude and longitude from LocationUtils' static fields, and a refusal shows a hint to
 * enable location access instead.
 */
package com.brinerio.privater.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brinerio.privater.R;
import com.brinerio.privater.shop.utils.LocationUtils;

/**
 * 附近：取得定位权限后定位一次，显示当前位置。
 */
public class NearbyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        initTitle(true, false, "", "附近", false, "");
        // Final so the anonymous callback can still write to it after onCreate has returned.
        final TextView position = (TextView) findViewById(R.id.nearby_position);
        LocationUtils.requestPermission(this, new LocationUtils.PermissionsAccess() {
            // Granting permission alone leaves the text unchanged; the text is set only when a
            // location or a refusal is reported.
            @Override
            public void onPermissionsAccess() {
            }

            @Override
            public void onLocationAccess() {
                // The static fields are read when this callback runs, not when the request was
                // made.
                position.setText("您的位置：纬度 " + LocationUtils.latitude + "，经度 " + LocationUtils.longitude);
            }

            @Override
            public void onPermissionsProhibit() {
                position.setText("定位失败，请在应用管理中打开“位置”访问权限");
            }
        });
    }
}
