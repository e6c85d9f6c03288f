/*
 * Tests the package detail screen against a local backend. It covers content, the price table and
 * the notice tab, plus the video banner's play and pause and a recreate. It also covers the photo
 * banner with its map link and phone sheet, and quick buy leading to order confirmation. open
 * starts the backend and builds the screen from the intent that IntentUtils records. It returns
 * the controller, so a test can recreate the activity.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.location.activity.MapPickerActivity;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.bean.HTTPBean.CreateOrder;
import com.brinerio.privater.shop.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.salient.artplayer.MediaPlayerManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DispuserProductItemActivityTest {

    /** A package with a video banner: details and price table, the notice tab, and the video plays and pauses. */
    @Test
    public void showsThePackageWithItsTabsAndVideo() {
        ActivityController<DispuserProductItemActivity> screen = open("1001");
        DispuserProductItemActivity item = screen.get();
        // Waits for a row of the price table before asserting on the page.
        AppHost.waitFor(() -> AppHost.texts(item.getWindow().getDecorView()).contains("牛油锅底"));
        List<String> texts = AppHost.texts(item.getWindow().getDecorView());
        // The rendered texts are the failure message.
        assertTrue(texts.toString(), texts.containsAll(List.of("双人火锅套餐", "老码头火锅", "解放碑步行街 8 号", "￥198.00",
                "黄钻：168", "1份", "58元", "荤素菜品", "140元", "总价", "198.0元", "168")));

        AppHost.click(item, "购买须知");
        // Compared as the list's string form, so fl_change must hold exactly this one text,
        // trailing line breaks included.
        AppHost.waitFor(() -> AppHost.texts(item.findViewById(R.id.fl_change)).toString().equals("[有效期30天，请提前一天预约。\n\n]"));

        View play = item.findViewById(R.id.videPlay_button);
        play.performClick();
        // The shared player manager reports playing, and the play button hides while the video
        // plays.
        assertTrue(MediaPlayerManager.instance().isPlaying());
        assertEquals(View.GONE, play.getVisibility());
        // Tapping the player view pauses it, and the play button shows again.
        item.findViewById(R.id.Video_particulars_play).performClick();
        assertFalse(MediaPlayerManager.instance().isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        // recreated, as after a rotation, the package shows again with one tab's page, not the restored one under it
        DispuserProductItemActivity again = screen.recreate().get();
        AppHost.waitFor(() -> AppHost.texts(again.getWindow().getDecorView()).contains("牛油锅底"));
        // After recreate the notice text is absent, so fl_change holds only a fresh first tab
        // page.
        assertFalse(AppHost.texts(again.findViewById(R.id.fl_change)).contains("有效期30天，请提前一天预约。\n\n"));
    }

    /** A photo banner hides the player; the map link, the phones sheet and the dialer. */
    @Test
    public void photoBannerMapAndPhones() {
        // get takes the activity from the controller that open has already set up.
        DispuserProductItemActivity item = open("1003").get();
        AppHost.waitFor(() -> AppHost.texts(item.getWindow().getDecorView()).contains("烧烤三人餐"));
        // With a photo banner, both the player and its button are gone.
        assertEquals(View.GONE, item.findViewById(R.id.Video_particulars_play).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.videPlay_button).getVisibility());

        item.findViewById(R.id.location_layout).performClick();
        Intent map = shadowOf(item).getNextStartedActivity();
        assertEquals(MapPickerActivity.class.getName(), map.getComponent().getClassName());
        // Both coordinates are checked within 1e-9.
        assertEquals(29.55802, map.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(106.57701, map.getDoubleExtra("longitude", 0), 1e-9);

        // Called directly, with null in place of a clicked view.
        item.getPhones(null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView phones = sheet.findViewById(R.id.lv_list);
        AppHost.waitFor(() -> AppHost.texts(phones).equals(List.of("023-00000002")));
        phones.performItemClick(phones.getChildAt(0), 0, 0);
        // The tapped number becomes a tel: URI on the next started activity.
        assertEquals("tel:023-00000002", shadowOf(item).getNextStartedActivity().getDataString());
    }

    /** Quick buy, logged in: order confirmation opens with the package as the backend made the order. */
    @Test
    public void quickBuyOpensOrderConfirmation() {
        // Quick buy needs a logged-in user.
        AppHost.login("13813000002", "套餐买家", "WOMAN");
        DispuserProductItemActivity item = open("1004").get();
        AppHost.waitFor(() -> AppHost.texts(item.getWindow().getDecorView()).contains("小包三小时"));
        AppHost.click(item, "立即购买");
        // The backend creates the order first, so the confirmation starts later. peek leaves the
        // intent in place for the get that follows.
        AppHost.waitFor(() -> shadowOf(item).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(item).getNextStartedActivity();
        assertEquals(SettlementOrdersActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("quickBuySubmit", confirm.getStringExtra("submitType"));
        assertEquals("DISP_USER_PRODUCT", confirm.getStringExtra("orderType"));
        // The order data reaches the confirmation screen through the static
        // SettlementOrdersActivity.dataBean, not the intent, so the test reads it from there.
        CreateOrder.DataBean.ProductsBean merchant = SettlementOrdersActivity.dataBean.getProducts().get(0);
        assertEquals("星光KTV", merchant.getName());
        assertEquals("小包三小时", merchant.getProductInfos().get(0).getTitle());
        // The yellow-diamond price and the quantity of one come from the order the backend made.
        assertEquals(108, merchant.getProductInfos().get(0).getYellowDiamond());
        assertEquals(1, merchant.getProductInfos().get(0).getNum());
    }

    /**
     * The backend is started here because every test opens its product through this method.
     */
    private static ActivityController<DispuserProductItemActivity> open(String productId) {
        BackendServer.start();
        DispuserActivity page = Robolectric.buildActivity(DispuserActivity.class).get();
        new IntentUtils(IntentUtils.CLICK_TYPE_DISP_USER_PRODUCT, productId, page).run();
        return Robolectric.buildActivity(DispuserProductItemActivity.class, shadowOf(page).getNextStartedActivity()).setup();
    }
}
