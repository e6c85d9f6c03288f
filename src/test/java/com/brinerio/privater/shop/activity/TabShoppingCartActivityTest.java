package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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

    /** Logs a new user in with two shops' products in the cart and opens the cart tab from the launcher. */
    static Activity openCart(String phone) throws Exception {
        String userId = login(phone);
        BackendServer.addToCart(userId, 2, 201, 2);
        BackendServer.addToCart(userId, 9, 901, 1);
        MainShopActivity main = AppHost.launch(MainShopActivity.class);
        main.findViewById(R.id.main_tab_shoppingcart).performClick();
        Activity cart = AppHost.openCurrentTab(main);
        try { AppHost.waitFor(() -> AppHost.texts(cart.getWindow().getDecorView()).contains("黄油曲奇")); } catch (AssertionError e) {
            android.widget.ExpandableListView l = cart.findViewById(R.id.cart_expandablelistview);
            System.out.println("DEBUG " + AppHost.texts(main.getWindow().getDecorView()) + " groups=" + l.getExpandableListAdapter().getGroupCount() + " children=" + l.getChildCount() + " h=" + l.getHeight() + " user=" + BackendServer.findUser(phone));
            throw e; }
        return cart;
    }

    private static String total(Activity cart) {
        return ((TextView) cart.findViewById(R.id.total_yellow)).getText().toString();
    }

    @Test
    public void cartIsGroupedByShopTicksAddUpAndSettleOpensTheOrder() throws Exception {
        Activity cart = openCart("13814000001");
        View list = cart.findViewById(R.id.cart_expandablelistview);
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("数码旗舰店", "无线蓝牙耳机", "零食铺子", "黄油曲奇", "黄钻299")));

        // ticking a shop ticks its products: 2 x 299
        ((View) AppHost.withText(list, "数码旗舰店").getParent()).findViewById(R.id.cb_car_group).performClick();
        assertEquals("黄钻598", total(cart));

        // "+" on the earphones: 3 x 299, saved in the backend
        AppHost.withText(childRow(cart, "无线蓝牙耳机"), "+").performClick();
        assertEquals("黄钻897", total(cart));
        String userId = (String) BackendServer.findUser("13814000001").get("userId");
        AppHost.waitFor(() -> ((Number) line(userId, 0).get("num")).intValue() == 3);

        // all: 897 + 59
        cart.findViewById(R.id.cb_all).performClick();
        assertEquals("黄钻956", total(cart));

        AppHost.withText(cart.getWindow().getDecorView(), "结算").performClick();
        AppHost.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(SettlementOrdersActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("carSubmit", intent.getStringExtra("submitType"));
        assertEquals(2, SettlementOrdersActivity.dataBean.getProducts().size());
    }

    @Test
    public void settleAndDeleteNeedATickedProductAndDeleteAsksFirst() throws Exception {
        Activity cart = openCart("13814000002");
        View page = cart.getWindow().getDecorView();
        AppHost.withText(page, "结算").performClick();
        assertEquals("请选择您要购买的商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(cart).peekNextStartedActivity());

        cart.findViewById(R.id.car_edit).performClick();
        AppHost.withText(page, "删除").performClick();
        assertEquals("请选择您要删除的商品", ShadowToast.getTextOfLatestToast());

        childRow(cart, "黄油曲奇").findViewById(R.id.cb_car_child).performClick();
        assertEquals("黄钻59", total(cart));
        AppHost.withText(page, "删除").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.withText(dialog.getWindow().getDecorView(), "确认").performClick();
        AppHost.waitFor(() -> !AppHost.texts(page).contains("黄油曲奇"));
        String userId = (String) BackendServer.findUser("13814000002").get("userId");
        assertEquals(1, ((List<?>) BackendServer.findUser(userId).get("cart")).size());
        assertTrue(AppHost.texts(page).contains("无线蓝牙耳机"));
    }

    @Test
    public void aUserWhoIsNotLoggedInGoesToLogin() {
        MainShopActivity main = AppHost.launch(MainShopActivity.class);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.main_tab_shoppingcart).performClick();
        assertEquals(LoginShopActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static View childRow(Activity cart, String title) {
        View row = AppHost.withText(cart.findViewById(R.id.cart_expandablelistview), title);
        while (row.findViewById(R.id.cb_car_child) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    // TEMP until the shared login helper lands
    static String login(String phone) {
        String userId = BackendServer.createUser(phone, "买家" + phone.substring(7), "MAN");
        com.brinerio.privater.shop.bean.UserInfoBean bean = new com.brinerio.privater.shop.bean.UserInfoBean();
        bean.setUserId(userId);
        ((com.brinerio.privater.application.JGApplication) org.robolectric.RuntimeEnvironment.getApplication()).saveUserInfo(bean);
        return userId;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> line(String userId, int index) {
        return ((List<Map<String, Object>>) BackendServer.findUser(userId).get("cart")).get(index);
    }
}
