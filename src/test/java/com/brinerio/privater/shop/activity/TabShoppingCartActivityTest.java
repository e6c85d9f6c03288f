/*
 * Robolectric tests for the cart tab, run with the h1600dp qualifier so the screen is tall and
 * row() can find every cart row among the list's child views. openCart logs a user in and puts two
 * products from two shops in that user's backend cart. It then opens the cart tab from
 * MainShopActivity, waits for the products to show and clears the started-activity queue. The
 * tests tick shops, products or all, press + and read the yellow total. They check saved
 * quantities and deletions through backendCart, which reads the user's "cart" list from
 * BackendServer, and they check the Intent and static data that settling starts. The last test
 * shows that a user who is not logged in is sent to login.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TabShoppingCartActivityTest {

    /** Logs a user in with two shops' products in the cart and opens the cart tab from the launcher. */
    static Activity openCart(String phone) throws Exception {
        String userId = AppHost.login(phone, "买家", "MAN");
        BackendServer.addToCart(userId, 2, 201, 2);
        BackendServer.addToCart(userId, 9, 901, 1);
        MainShopActivity main = AppHost.launch(MainShopActivity.class);
        // Tapping the cart tab makes the launcher show the cart, which openCurrentTab then
        // returns.
        main.findViewById(R.id.main_tab_shoppingcart).performClick();
        Activity cart = AppHost.openCurrentTab(main);
        AppHost.waitFor(() -> AppHost.texts(cart.getWindow().getDecorView()).contains("黄油曲奇"));
        // Drops what launching and switching tabs started, so each test's getNextStartedActivity
        // sees only the screens that test opens.
        shadowOf(main).clearNextStartedActivities();
        return cart;
    }

    /** The row of the cart list (shop or product) that shows this text. */
    static View row(Activity cart, String text) {
        ViewGroup list = cart.findViewById(R.id.cart_expandablelistview);
        // Only laid-out children are searched; a row scrolled off screen would not be found and
        // the AssertionError below would be thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static String total(Activity cart) {
        // The total as shown, currency prefix included, e.g. "黄钻598".
        return ((TextView) cart.findViewById(R.id.total_yellow)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> backendCart(String phone) {
        return (List<Map<String, Object>>) BackendServer.findUser(phone).get("cart");
    }

    @Test
    public void cartIsGroupedByShopTicksAddUpAndSettleOpensTheOrder() throws Exception {
        Activity cart = openCart("13814000001");
        List<String> texts = AppHost.texts(cart.findViewById(R.id.cart_expandablelistview));
        assertTrue(texts.toString(), texts.containsAll(List.of("数码旗舰店", "无线蓝牙耳机", "零食铺子", "黄油曲奇", "黄钻299")));

        // ticking a shop ticks its products: 2 x 299
        row(cart, "数码旗舰店").findViewById(R.id.cb_car_group).performClick();
        assertEquals("黄钻598", total(cart));

        // "+" on the earphones: 3 x 299, saved in the backend
        AppHost.click(row(cart, "无线蓝牙耳机"), "+");
        assertEquals("黄钻897", total(cart));
        // Saving the new quantity is asynchronous, so the backend is polled until entry 0 (the
        // earphones) holds 3.
        AppHost.waitFor(() -> ((Number) backendCart("13814000001").get(0).get("num")).intValue() == 3);

        // all: 897 + 59
        cart.findViewById(R.id.cb_all).performClick();
        // Ticking all adds the cookies: 897 + 59 = 956.
        assertEquals("黄钻956", total(cart));

        AppHost.click(cart, "结算");
        // Settling starts the order screen only after an asynchronous step, so the test waits
        // until an Intent is queued.
        AppHost.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(SettlementOrdersActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("carSubmit", intent.getStringExtra("submitType"));
        // SettlementOrdersActivity.dataBean is a static field filled before the order screen
        // starts; it holds both ticked products.
        assertEquals(2, SettlementOrdersActivity.dataBean.getProducts().size());
    }

    @Test
    public void settleAndDeleteNeedATickedProductAndDeleteAsksFirst() throws Exception {
        Activity cart = openCart("13814000002");
        AppHost.click(cart, "结算");
        assertEquals("请选择您要购买的商品", ShadowToast.getTextOfLatestToast());
        // With nothing ticked, settling only shows the toast and starts no screen.
        assertNull(shadowOf(cart).peekNextStartedActivity());

        // Edit mode brings up the delete action; deleting with nothing ticked gives its own toast.
        cart.findViewById(R.id.car_edit).performClick();
        AppHost.click(cart, "删除");
        assertEquals("请选择您要删除的商品", ShadowToast.getTextOfLatestToast());

        row(cart, "黄油曲奇").findViewById(R.id.cb_car_child).performClick();
        // Only the cookies are ticked: 1 x 59.
        assertEquals("黄钻59", total(cart));
        AppHost.click(cart, "删除");
        // Delete asks first; the item goes only after 确认 is tapped in the dialog.
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        AppHost.waitFor(() -> !AppHost.texts(cart.getWindow().getDecorView()).contains("黄油曲奇"));
        assertEquals(1, backendCart("13814000002").size());
        assertTrue(AppHost.texts(cart.getWindow().getDecorView()).contains("无线蓝牙耳机"));
        // The total drops to 0 because the only ticked product was deleted and the remaining
        // earphones are unticked.
        assertEquals("黄钻0", total(cart));
    }

    @Test
    public void aUserWhoIsNotLoggedInGoesToLogin() {
        MainShopActivity main = AppHost.launch(MainShopActivity.class);
        // Clears what launching started, so the next Intent read is the one the cart tab click
        // starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.main_tab_shoppingcart).performClick();
        assertEquals(LoginShopActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
