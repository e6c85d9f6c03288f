/*
 * Exercises the merchant page against a local backend, with the phone placed at a fixed point. The
 * tests cover the rendered page with its distance and sections, and its links to the map,
 * promotion and product screens. They also cover the contacts sheet and the dialer, and the follow
 * checkbox both logged out and logged in. Each test opens a merchant by id through open, which
 * goes through IntentUtils as the app does, and waits on rendered text because data arrives
 * asynchronously. The follow test reopens the page to confirm that the backend, not just the
 * checkbox, holds the followed state.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.location.activity.MapPickerActivity;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.utils.IntentUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DispuserActivityTest {

    private Application app;

    /** The phone stands near the first merchant. */
    @Before
    public void setUp() {
        // The backend must run before any page is set up, since the page loads from it on
        // creation.
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        AppHost.locateAt("29.5650", "106.5500");
    }

    @After
    public void tearDown() {
        // Clears the fixed position so the next test starts without one.
        AppHost.locateAt(null, null);
    }

    /** Opened as a list row or a banner opens it: the merchant's page from the backend, with its links. */
    @Test
    public void showsTheMerchantPageAndItsLinks() {
        DispuserActivity page = open("1");
        // Waits for the distance line, which depends on the position set in setUp, before reading
        // the rest of the page in one pass.
        AppHost.waitFor(() -> AppHost.texts(page.getWindow().getDecorView()).contains("距您：267M"));
        List<String> texts = AppHost.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("老码头火锅", "重庆老火锅，牛油锅底。", "人均：￥88",
                "10:00-23:00", "解放碑步行街 8 号", "会员优惠（2）", "周末火锅八折", "周六周日全场八折", "免费WiFi", "可停车",
                "双人火锅套餐", "黄钻：168", "四人火锅套餐")));
        // The photo and video counts render in separate views, and each is read on its own.
        assertEquals("2", AppHost.texts(page.findViewById(R.id.photosNumber)).get(0));
        assertEquals("2", AppHost.texts(page.findViewById(R.id.videoNumber)).get(0));
        RecyclerView recommended = page.findViewById(R.id.recycler_view);
        // The recommended list's first page holds ten items; load more must add at least one more.
        AppHost.waitFor(() -> recommended.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) page.findViewById(R.id.srl_smart)).autoLoadMore();
        AppHost.waitFor(() -> recommended.getAdapter().getItemCount() > 10);
        // No user is logged in, so the follow box starts unchecked.
        assertFalse(((CheckBox) page.findViewById(R.id.collectsProduct)).isChecked());

        page.findViewById(R.id.location_layout).performClick();
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(MapPickerActivity.class.getName(), map.getComponent().getClassName());
        // Compared within 1e-9, so the extra must carry the merchant's latitude as a double.
        assertEquals(29.56301, map.getDoubleExtra("latitude", 0), 1e-9);
        MapPickerActivity place = Robolectric.buildActivity(MapPickerActivity.class, map).setup().get();
        // The map screen, set up from the same intent, shows the coordinates as its only text.
        assertEquals(List.of("纬度 29.56301，经度 106.55156"), AppHost.texts(place.findViewById(android.R.id.content)));

        page.findViewById(R.id.disp_activities_layout).performClick();
        Intent sale = shadowOf(page).getNextStartedActivity();
        assertEquals(DispUserSaleActivity.class.getName(), sale.getComponent().getClassName());
        // The promotion id is passed as saleId for the promotion screen to load.
        assertEquals("1", sale.getStringExtra("saleId"));

        ((RecyclerView) page.findViewById(R.id.recycler_view_dispuser_product)).getChildAt(1).performClick();
        // Tapping the second product row passes that product's id as dispUserProductId.
        Intent item = shadowOf(page).getNextStartedActivity();
        assertEquals(DispuserProductItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("1002", item.getStringExtra("dispUserProductId"));
    }

    /** The contacts sheet lists the merchant's numbers; a tap opens the dialer with it. */
    @Test
    public void contactsSheetDialsTheMerchant() {
        DispuserActivity page = open("2");
        AppHost.waitFor(() -> AppHost.texts(page.getWindow().getDecorView()).contains("观音桥 3 号"));
        // toContacts is called directly, with null in place of a clicked view.
        page.toContacts(null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView phones = sheet.findViewById(R.id.lv_list);
        // The sheet's list is filled from the backend, so the test waits for its single number.
        AppHost.waitFor(() -> AppHost.texts(phones).equals(List.of("023-00000002")));
        phones.performItemClick(phones.getChildAt(0), 0, 0);
        Intent dial = shadowOf(page).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in, rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:023-00000002", dial.getDataString());
        // Picking a number also closes the sheet.
        assertFalse(sheet.isShowing());
    }

    /** Logged out, the follow box stays off and asks to log in; yes opens the login page. */
    @Test
    public void followWhenLoggedOutAsksToLogIn() {
        DispuserActivity page = open("3");
        AppHost.waitFor(() -> AppHost.texts(page.getWindow().getDecorView()).contains("星光KTV"));
        CheckBox follow = page.findViewById(R.id.collectsProduct);
        follow.performClick();
        // Checked right after the click: the box must not turn on while logged out.
        assertFalse(follow.isChecked());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(prompt.getWindow().getDecorView()).contains("还没有登录，是否去登录？"));
        // Choosing yes on the prompt must lead to the login screen.
        AppHost.click(prompt, "是");
        assertEquals(LoginShopActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logged in, the box follows and unfollows; the page opened again shows the backend's state. */
    @Test
    public void followOnAndOff() {
        // Logs in before the page opens, so the page loads the follow state for this user.
        AppHost.login("13813000001", "商家粉丝", "MAN");
        DispuserActivity page = open("2");
        AppHost.waitFor(() -> AppHost.texts(page.getWindow().getDecorView()).contains("炭火烧烤"));
        CheckBox follow = page.findViewById(R.id.collectsProduct);
        follow.performClick();
        // The toast confirms that the backend accepted the follow. Reopening the page then reads
        // the state fresh from the backend.
        AppHost.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        DispuserActivity again = open("2");
        AppHost.waitFor(() -> ((CheckBox) again.findViewById(R.id.collectsProduct)).isChecked());

        ((CheckBox) again.findViewById(R.id.collectsProduct)).performClick();
        AppHost.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        DispuserActivity third = open("2");
        AppHost.waitFor(() -> AppHost.texts(third.getWindow().getDecorView()).contains("炭火烧烤"));
        // After unfollowing, a third fresh page must show the box off.
        assertFalse(((CheckBox) third.findViewById(R.id.collectsProduct)).isChecked());
    }

    /**
     * Opens a merchant the way the app does: IntentUtils with type DISP_USER starts the page from
     * another activity that was never set up. The recorded intent is then built into the screen
     * under test.
     */
    private DispuserActivity open(String dispUserId) {
        DispuserActivity from = Robolectric.buildActivity(DispuserActivity.class).get();
        new IntentUtils("DISP_USER", dispUserId, from).run();
        return Robolectric.buildActivity(DispuserActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
