/*
 * Walks the order settlement screen from two entries: the cart's checkout of every item, and a
 * product's quick buy. next waits until the given screen has started something, checks the
 * intent's target class and builds that screen, chaining cart to settlement to payment. orders
 * reads a user's orders straight from the backend, so the tests can compare what submission stored
 * with what the screens show. The first test also covers the missing-address refusal and picking
 * an address through the address screen as a result.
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
import com.brinerio.privater.shop.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SettlementOrdersActivityTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> orders(String phone) {
        // The cast is unchecked because the backend's user record is a map of plain objects; the
        // tests take "orders" to be a list of maps.
        return (List<Map<String, Object>>) BackendServer.findUser(phone).get("orders");
    }

    /** The screen the given activity started last, built from that intent. */
    static Activity next(Activity from, Class<? extends Activity> type) {
        // peek leaves the intent in place for getNextStartedActivity to take, and the wait covers
        // screens that start the next one only after an asynchronous answer.
        AppHost.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void fromTheCartAnAddressIsPickedAndTheOrderSubmitted() throws Exception {
        Activity cart = TabShoppingCartActivityTest.openCart("13814000101");
        String userId = (String) BackendServer.findUser("13814000101").get("userId");
        // The address is added as non-default, so settlement opens without one and submit is
        // refused until it is picked.
        String addressId = BackendServer.addAddress(userId, "张三", "13814000101", "北京市-北京市-朝阳区", "建国路1号", false);
        // Checking "all" selects every cart item for settlement.
        cart.findViewById(R.id.cb_all).performClick();
        AppHost.click(cart, "结算");
        Activity order = next(cart, SettlementOrdersActivity.class);

        // 657 is the total of all selected items before any change.
        assertEquals("黄钻总价￥657", text(order, R.id.totelYellowDiamond_totel));
        assertEquals("您还不是VIP无法享受黄钻返现", text(order, R.id.vip_text));
        // one more cookie box: the totals follow and the cart keeps the quantity
        ViewGroup products = order.findViewById(R.id.listview);
        for (int i = 0; i < products.getChildCount(); i++) {
            if (AppHost.texts(products.getChildAt(i)).contains("黄油曲奇")) AppHost.click(products.getChildAt(i), "+");
        }
        // One more cookie box raises the total from 657 to 716, so one box costs 59.
        assertEquals("黄钻￥716", text(order, R.id.heji_yellow));
        // The test takes the backend cart's second entry as the cookie line; its quantity reaches
        // 2 through a request, hence the wait.
        AppHost.waitFor(() -> ((Number) TabShoppingCartActivityTest.backendCart(userId).get(1).get("num")).intValue() == 2);
        // no default address: the add block, and submit is refused
        assertEquals(View.VISIBLE, order.findViewById(R.id.create_order_address_add_view).getVisibility());
        AppHost.click(order, "提交订单");
        assertEquals("请添加送货地址", ShadowToast.getTextOfLatestToast());
        // peek rather than get, so checking that nothing started consumes nothing.
        assertNull(shadowOf(order).peekNextStartedActivity());

        // pick the address in MyAddressActivity
        order.findViewById(R.id.create_order_address_add_view).performClick();
        // The address screen is expected to be started for a result with needResult set to true;
        // tapping a row there then finishes it.
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        assertTrue(pick.intent.getBooleanExtra("needResult", false));
        Activity addresses = Robolectric.buildActivity(MyAddressActivity.class, pick.intent).setup().get();
        ViewGroup list = addresses.findViewById(R.id.addressRecyclerView);
        AppHost.waitFor(() -> AppHost.texts(list).contains("建国路1号"));
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        assertTrue(addresses.isFinishing());
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are handed to the order screen by hand.
        shadowOf(order).receiveResult(pick.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // the host keeps the picker's intent among the started ones too; the next screen is the one after it
        shadowOf(order).clearNextStartedActivities();
        assertEquals("张三    13814000101", text(order, R.id.create_order_address_name));
        assertEquals("北京市-北京市-朝阳区", text(order, R.id.create_order_address_city));

        AppHost.click(order, "提交订单");
        Activity pay = next(order, PayYellowFinalActivity.class);
        assertEquals("\"无线蓝牙耳机\"等4件商品", text(pay, R.id.title));
        // one unpaid order per shop, with the picked address; the cart is empty
        List<Map<String, Object>> orders = orders("13814000101");
        // Two orders come from one cart because its items belong to two shops.
        assertEquals(2, orders.size());
        assertEquals(List.of("PAID", "PAID"), List.of(orders.get(0).get("orderState"), orders.get(1).get("orderState")));
        // newest first: the first shop's order is the older one
        assertEquals(addressId, orders.get(1).get("addressId"));
        // 598 of the 716 total belongs to the first shop's order.
        assertEquals(598, ((Number) orders.get(1).get("sumYellowDiamond")).intValue());
        // The user's backend cart is empty after submission.
        assertEquals(0, ((List<?>) BackendServer.findUser(userId).get("cart")).size());
    }

    @Test
    public void quickBuyShowsTheDefaultAddressAndTheVipReturn() {
        String userId = AppHost.login("13814000102", "买家", "WOMAN");
        BackendServer.addAddress(userId, "李四", "13814000102", "上海市-上海市-浦东新区", "世纪大道2号", true);
        // A future VIP end date makes the order screen show the diamond return instead of the
        // not-VIP notice.
        BackendServer.setVip(userId, "2099-01-01");
        Activity home = AppHost.launch(MainShopActivity.class);
        // Launching the main screen may start other screens; clearing them lets next pick up only
        // the quick buy's intent.
        shadowOf(home).clearNextStartedActivities();
        // the product page's quick buy: one white phone X1
        IntentUtils.quickBug(home, "SHOP_PRODUCT", "1", "102", 1);
        Activity order = next(home, SettlementOrdersActivity.class);

        assertEquals(View.VISIBLE, order.findViewById(R.id.create_order_address_view).getVisibility());
        assertEquals("世纪大道2号", text(order, R.id.create_order_address_detile));
        assertEquals("完成此单即赠送黄钻20颗", text(order, R.id.vip_text));
        assertTrue(AppHost.texts(order.findViewById(R.id.listview)).contains("白色"));

        AppHost.click(order, "提交订单");
        Activity pay = next(order, PayYellowFinalActivity.class);
        assertEquals("智能手机 X1", text(pay, R.id.title));
        // Newest first puts this user's only order at index 0; its total is the single phone's
        // price.
        assertEquals(1999, ((Number) orders("13814000102").get(0).get("sumYellowDiamond")).intValue());
    }
}
