/*
 * Takes a quick buy of two units of product 2 into PayYellowFinalActivity and checks paying with
 * diamonds. With a balance of 0 the screen shows the shortfall and refuses to pay, and the order
 * stays in state PAID. After the backend balance is raised to 1000 and the screen is pulled to
 * refresh, the payment succeeds, takes the price off the balance, ships the order and sets
 * MyOrderActivity.isReLoad.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.utils.IntentUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PayYellowFinalActivityTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aTooLowBalanceIsShownAndRefusedThenThePaymentDeductsTheDiamonds() {
        String userId = AppHost.login("13814000201", "买家", "MAN");
        BackendServer.addAddress(userId, "王五", "13814000201", "广东省-广州市-天河区", "天河路3号", true);
        Activity home = AppHost.launch(MainShopActivity.class);
        shadowOf(home).clearNextStartedActivities();
        IntentUtils.quickBug(home, "SHOP_PRODUCT", "2", "201", 2);
        Activity order = SettlementOrdersActivityTest.next(home, SettlementOrdersActivity.class);
        AppHost.click(order, "提交订单");
        Activity pay = SettlementOrdersActivityTest.next(order, PayYellowFinalActivity.class);

        // The surplus is the balance minus the price: 0 − 598 = −598 for two units.
        AppHost.waitFor(() -> text(pay, R.id.surplus).equals("-598"));
        // The price shows with a currency sign.
        assertEquals("￥598", text(pay, R.id.yellow));
        assertEquals("0", text(pay, R.id.userYellowDiamond));
        // The login view shows the user's phone number.
        assertEquals("13814000201", text(pay, R.id.login));
        // The insufficient-balance notice is visible because the surplus is negative.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.yuerbuzu_layout).getVisibility());
        AppHost.click(pay, "立即支付");
        AppHost.waitFor(() -> "黄钻余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // The refused payment keeps the screen open and leaves the order unchanged.
        assertFalse(pay.isFinishing());
        assertEquals("PAID", SettlementOrdersActivityTest.orders(userId).get(0).get("orderState"));

        // diamonds bought elsewhere: a pull refreshes the balance
        BackendServer.setYellowDiamond(userId, 1000);
        ((SmartRefreshLayout) pay.findViewById(R.id.srl_cart)).autoRefresh();
        // After the refresh: 1000 − 598 = 402.
        AppHost.waitFor(() -> text(pay, R.id.surplus).equals("402"));
        // With a positive surplus the notice is hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.yuerbuzu_layout).getVisibility());
        AppHost.click(pay, "立即支付");
        AppHost.waitFor(pay::isFinishing);
        assertEquals("恭喜，支付成功", ShadowToast.getTextOfLatestToast());
        // The backend balance matches the surplus shown, so exactly the price was deducted.
        assertEquals(402, ((Number) BackendServer.findUser(userId).get("yellowDiamond")).intValue());
        assertEquals("SHIPPED", SettlementOrdersActivityTest.orders(userId).get(0).get("orderState"));
        // The static flag tells the order list to reload when it is shown again.
        assertTrue(MyOrderActivity.isReLoad);
    }
}
