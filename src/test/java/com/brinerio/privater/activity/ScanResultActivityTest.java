/*
 * Checks that the scan result screen shows the string from its result extra under the 扫描结果 title
 * and finishes when its return button is tapped.
 */
package com.brinerio.privater.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.brinerio.privater.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanResultActivityTest {

    @Test
    public void showsTheScannedTextItIsHandedAndGoesBack() {
        // The scanned text travels as the result extra and is shown unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanResultActivity.class).putExtra("result", "WIFI:S:home;;");
        ScanResultActivity screen = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
        assertEquals("WIFI:S:home;;", ((TextView) screen.findViewById(R.id.tv_scanResult)).getText().toString());
        assertEquals("扫描结果", ((TextView) screen.findViewById(R.id.jmui_title_left)).getText().toString());
        screen.findViewById(R.id.return_btn).performClick();
        // isFinishing turns true once finish is called, before the activity is destroyed.
        assertEquals(true, screen.isFinishing());
    }
}
