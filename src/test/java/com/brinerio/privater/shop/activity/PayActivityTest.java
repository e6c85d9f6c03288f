/*
 * Covers PayActivity, the payment-method screen for a single order. payScreen logs in a user with
 * a default address and quick-buys product 9 through SettlementOrdersActivity into
 * PayYellowFinalActivity. It then opens PayActivity with a hand-built "map" extra that carries the
 * new order's id. Choosing Alipay leads to PayFailedActivity, and choosing WeChat finishes the
 * screen without starting anything. In both cases the order stays in state PAID.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PayActivityTest {

    /** A user with one unpaid order (through quick buy and the order confirmation); PayActivity opened on it. */
    private static Activity payScreen(String phone) {
        String userId = AppHost.login(phone, "买家", "MAN");
        // The final true makes this the default address, so the confirmation screen has an address
        // to submit.
        BackendServer.addAddress(userId, "赵六", phone, "北京市-北京市-海淀区", "中关村4号", true);
        Activity home = AppHost.launch(MainShopActivity.class);
        // Clearing the queue makes next find the screen started by the quick buy, not anything
        // queued while home launched.
        shadowOf(home).clearNextStartedActivities();
        // Buys one unit of product 9 with its second id 901.
        IntentUtils.quickBug(home, "SHOP_PRODUCT", "9", "901", 1);
        Activity order = SettlementOrdersActivityTest.next(home, SettlementOrdersActivity.class);
        AppHost.click(order, "提交订单");
        // Reaching the diamond pay screen fills its static dataBean with the id of the order just
        // submitted.
        SettlementOrdersActivityTest.next(order, PayYellowFinalActivity.class);
        // the "map" extra in the shape the order list's payment call builds it (Fragment_Pay.parsingDataPay)
        HashMap<String, Object> map = new HashMap<>();
        // All values are Strings: a balance of 0, a price of 59 diamonds, 59.00 in money and a
        // count of 1.
        map.put("userYellowDiamond", "0");
        map.put("sumYellowDiamond", "59");
        map.put("sumRmb", "59.00");
        // The order id comes from the first entry of the list in dataBean.
        map.put("productOrderId", String.valueOf(PayYellowFinalActivity.dataBean.getData().getProductOrderId().get(0)));
        map.put("src", "http://api.example/files/p9.png");
        map.put("title", "黄油曲奇");
        map.put("productSpecsText", "908g");
        map.put("totleProductNum", "1");
        // The intent needs no component, because buildActivity supplies the class.
        return Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("map", map)).setup().get();
    }

    @Test
    public void alipayAnswersUnpaidSoTheFailurePageShowsAndTheOrderStaysUnpaid() {
        Activity pay = payScreen("13814000301");
        // The shown texts come from the map: the title, the item count from totleProductNum, the
        // diamond price and the money price with its currency sign.
        assertTrue(AppHost.texts(pay.getWindow().getDecorView()).containsAll(java.util.List.of("黄油曲奇", "等1件商品", "59颗", "¥ 59.00")));
        pay.findViewById(R.id.cart_shopp_moular).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // With no method chosen the screen shows a toast and starts nothing.
        assertNull(shadowOf(pay).peekNextStartedActivity());

        pay.findViewById(R.id.ll_ali).performClick();
        pay.findViewById(R.id.cart_shopp_moular).performClick();
        Activity failed = SettlementOrdersActivityTest.next(pay, PayFailedActivity.class);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        // The failed payment leaves the order in state PAID.
        assertEquals("PAID", SettlementOrdersActivityTest.orders("13814000301").get(0).get("orderState"));
        // The return button closes the failure page.
        AppHost.click(failed, "返回");
        assertTrue(failed.isFinishing());
    }

    @Test
    public void weChatPayFindsNoAppAndTheOrderStaysUnpaid() {
        Activity pay = payScreen("13814000302");
        pay.findViewById(R.id.ll_ali).performClick();
        pay.findViewById(R.id.ll_wx).performClick();
        // Choosing WeChat after Alipay unchecks Alipay, so only one method stays selected.
        assertTrue(!((android.widget.CheckBox) pay.findViewById(R.id.cb_ali)).isChecked());
        pay.findViewById(R.id.cart_shopp_moular).performClick();
        AppHost.waitFor(pay::isFinishing);
        // Nothing is started, yet the screen finishes.
        assertNull(shadowOf(pay).peekNextStartedActivity());
        // This order too stays in state PAID.
        assertEquals("PAID", SettlementOrdersActivityTest.orders("13814000302").get(0).get("orderState"));
    }
}
