/*
 * Opens the My tab, taps member benefits and then member usage, and checks that the started page
 * shows the usage description resource.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuiyuanShiyongActivityTest {

    @Test
    public void membershipUsagePageOpensFromTheMyTab() {
        BackendServer.start();
        TabMyActivity my = Robolectric.buildActivity(TabMyActivity.class).setup().get();
        AppHost.click(my, "会员权益");
        // The usage entry is tapped after the benefits entry, which the test relies on to reveal
        // it.
        AppHost.click(my, "会员使用说明");
        Activity page = Robolectric.buildActivity(HuiyuanShiyongActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains(page.getString(R.string.text_huiyuan_shiyong)));
    }
}
