/*
 * Tests the "my" tab: its summary of diamonds, follows, footprints, VIP state and order counts,
 * each link's target screen, and the invite QR code. The package-private static helpers work as
 * follows: openMyTab and openHome start the app and drain the intents it started, row, addToCart
 * and pickFromDialog act on list rows and dialogs, and follow taps a label and builds the screen
 * it starts. NATIVE graphics mode makes the shared bitmap hold real pixels, so ZXing can decode
 * it.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabMyActivityTest {

    /** Logs the user in, starts the app and opens the "my" tab as the user does, by its tab button. */
    static TabMyActivity openMyTab(String phone) throws Exception {
        // The name given here is the text the wait below looks for, so callers get a tab that has
        // loaded this user.
        AppHost.login(phone, "小明", "MAN");
        MainShopActivity main = AppHost.launch(MainShopActivity.class);
        ((RadioButton) main.findViewById(R.id.main_tab_my)).setChecked(true);
        TabMyActivity tab = (TabMyActivity) AppHost.openCurrentTab(main);
        AppHost.waitFor(() -> AppHost.texts(tab.getWindow().getDecorView()).contains("小明"));
        // Each call removes one recorded intent until none is left, so the startup's own intents
        // never answer a later check.
        while (shadowOf(tab).getNextStartedActivity() != null) {
            // only what the user starts from here on
        }
        return tab;
    }

    /** Starts the app on its home tab. */
    static Activity openHome() throws Exception {
        Activity home = AppHost.openCurrentTab(AppHost.launch(MainShopActivity.class));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // only what the user starts from here on
        }
        return home;
    }

    /** The list row (a RecyclerView's child) that shows this text. */
    static View row(Activity screen, String text) {
        // find searches the whole window depth-first and returns the first exact match, so the
        // text should be unique on screen.
        View view = find(screen.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no row shows " + text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** On a list row: "加入购物车", the spec picked in the spec sheet, confirmed; waits for the answer's toast. */
    static void addToCart(View row, String spec) {
        AppHost.click(row, "加入购物车");
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppHost.waitFor(() -> AppHost.texts(sheet.getWindow().getDecorView()).contains(spec));
        AppHost.click(sheet, spec);
        // The toast count is taken before confirming, so the wait ends on the answer's toast and
        // not an earlier one.
        int toasts = ShadowToast.shownToastCount();
        sheet.findViewById(R.id.bottom_button).performClick();
        AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** Picks an item of the list dialog that is showing (the rows' long-press menus). */
    static void pickFromDialog(String item) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Only the first menu item is checked and clicked, so the wanted action must come first in
        // the long-press menu.
        assertEquals(item, list.getAdapter().getItem(0));
        // performItemClick needs a view, so one is built from the adapter for position 0, with id
        // 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    private static View find(View view, String text) {
        // The match is on the whole text, so "黄钻" does not match "黄钻充值".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text and builds the screen it starts. */
    static <T extends Activity> T follow(Activity screen, String text, Class<T> type) {
        AppHost.click(screen, text);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void showsTheUsersSummaryFromTheBackendAndItsVipState() throws Exception {
        String userId = BackendServer.createUser("13816000001", "小明", "MAN");
        // These backend values, 1234 diamonds, two follows and one footprint, are what the summary
        // texts awaited below show.
        BackendServer.setYellowDiamond(userId, 1234);
        BackendServer.follow(userId, "SHOP_PRODUCT", 1);
        BackendServer.follow(userId, "SHOP_PRODUCT", 2);
        BackendServer.addFoot(userId, 3);
        // a paid membership and its running room: only test code makes a user paid
        BackendServer.setVip(userId, "2027-12-31");
        BackendServer.addPrivateRoom(userId, "room16", "2027-12-31", true);
        String[] address = {"小明", "13816000001", "重庆市渝中区", "解放碑 1 号"};
        // Two PAID and one SHIPPED order give counts 2 and 1 under the first two shortcuts; the
        // third shortcut has no order, so its badge stays hidden.
        BackendServer.createOrder(userId, "SHOP_PRODUCT", "PAID", address, 1, 101, 1);
        BackendServer.createOrder(userId, "SHOP_PRODUCT", "PAID", address, 2, 201, 1);
        BackendServer.createOrder(userId, "SHOP_PRODUCT", "SHIPPED", address, 3, 301, 1);
        TabMyActivity tab = openMyTab("13816000001");
        View screen = tab.getWindow().getDecorView();
        AppHost.waitFor(() -> AppHost.texts(screen).contains("1234"));
        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("1234", "2", "1", "距离V1还差10000颗黄钻")));
        ((SmartRefreshLayout) tab.findViewById(R.id.srl_smart)).autoRefresh();
        AppHost.waitFor(() -> AppHost.texts(screen).contains("2027-12-31 到期"));
        assertEquals(View.GONE, tab.findViewById(R.id.joinVip).getVisibility());
        // the order shortcuts count the orders waiting in each state
        AppHost.waitFor(() -> tab.findViewById(R.id.order_list_1_num).getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) tab.findViewById(R.id.order_list_1_num)).getText().toString());
        assertEquals("1", ((TextView) tab.findViewById(R.id.order_list_2_num)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.order_list_3_num).getVisibility());
    }

    @Test
    public void everyLinkOpensItsScreen() throws Exception {
        TabMyActivity tab = openMyTab("13816000003");
        // LinkedHashMap keeps the taps in insertion order, and each intent is consumed right after
        // its tap, so two links to the same screen do not mix.
        Map<String, Class<?>> links = new LinkedHashMap<>();
        links.put("设置", SettingActivity.class);
        links.put("会员使用说明", HuiyuanShiyongActivity.class);
        links.put("开通/续费会员", PrivatePayActivity.class);
        links.put("黄钻", MyYellowLogActivity.class);
        links.put("收藏", MyCollectionActivity.class);
        links.put("足迹", MyFootActivity.class);
        links.put("全部订单", MyOrderActivity.class);
        links.put("待付款", MyOrderActivity.class);
        links.put("黄钻充值", PayYellowActivity.class);
        links.put("我的地址", MyAddressActivity.class);
        links.put("私人空间", PrivateMoneyActivity.class);
        links.put("兑换卡", GoodsCardActivity.class);
        links.put("公益", PublicWelfareActivity.class);
        for (Map.Entry<String, Class<?>> link : links.entrySet()) {
            AppHost.click(tab, link.getKey());
            Intent intent = shadowOf(tab).getNextStartedActivity();
            // The label is the assertion message, naming the link that failed.
            assertEquals(link.getKey(), link.getValue().getName(), intent.getComponent().getClassName());
        }
        tab.findViewById(R.id.iv_head_portrait).performClick();
        assertEquals(MyMessageActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        ((View) tab.findViewById(R.id.vip_img).getParent()).performClick();
        assertEquals(GradeDescribActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.order_list_4).performClick();
        // The fourth order shortcut is told apart by its "type" extra of 4, not by its target
        // class.
        assertEquals(4, shadowOf(tab).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void inviteShareCarriesTheUsersCode() throws Exception {
        TabMyActivity tab = openMyTab("13816000004");
        AppHost.click(tab, "分享");
        // The share dialog's code image is the first ImageView holding a BitmapDrawable found by
        // walking its views.
        Bitmap shared = sharedImage(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        int[] pixels = new int[shared.getWidth() * shared.getHeight()];
        shared.getPixels(pixels, 0, shared.getWidth(), 0, 0, shared.getWidth(), shared.getHeight());
        // HybridBinarizer turns the luminance values into the black-and-white image the reader
        // decodes; MultiFormatReader tries each supported barcode format.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shared.getWidth(), shared.getHeight(), pixels)))).getText();
        String imUser = (String) BackendServer.findUser("13816000004").get("imUser");
        // The code carries the user's IM account name as its query value.
        assertEquals("http://share.example/?magic=" + imUser, text);
    }

    private static Bitmap sharedImage(View view) {
        // Only a BitmapDrawable yields a bitmap; other drawables are passed over and the search
        // goes on into children.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Bitmap found = sharedImage(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
