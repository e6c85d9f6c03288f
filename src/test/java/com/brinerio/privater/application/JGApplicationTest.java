package com.brinerio.privater.application;

import static org.junit.Assert.assertEquals;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.activity.MainShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JGApplicationTest {

    @Test
    public void backInTheForegroundTheDeviceStatisticsAreRecorded() {
        BackendServer.start();
        int before = BackendServer.statistics().size();
        ActivityController<MainShopActivity> shop = Robolectric.buildActivity(MainShopActivity.class).setup();
        shop.pause().stop();
        shop.restart().start().resume();
        AppHost.waitFor(() -> BackendServer.statistics().size() > before);
        Map<String, Object> posted = BackendServer.statistics().get(before);
        assertEquals("1.0", posted.get("version"));
    }
}
