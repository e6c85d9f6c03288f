/*
 * Checks that launching the main shop screen shows its home tab filled with backend data:
 * categories, product names, tab labels and one banner indicator dot per seeded banner.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainShopActivityTest {

    @Test
    public void startShowsTheHomeTabFilledFromTheBackend() throws Exception {
        MainShopActivity main = AppHost.launch(MainShopActivity.class);
        Activity home = AppHost.openCurrentTab(main);
        // Products and banner dots arrive asynchronously, so both are polled together before any
        // assertion.
        AppHost.waitFor(() -> AppHost.texts(home.getWindow().getDecorView()).contains("智能手机 X1")
                && ((ViewGroup) home.findViewById(R.id.ll_hottest_indicator)).getChildCount() > 0);
        // The category and tab labels are read from the main window, which also holds the home
        // tab's views.
        List<String> texts = AppHost.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("数码", "服饰", "美食", "休闲娱乐", "无线蓝牙耳机", "首页", "购物车")));
        // one dot under the banner per banner of the seed data
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.ll_hottest_indicator)).getChildCount());
    }
}
