/*
 * Robolectric tests open the diamond purchase screen BuyDiamenActivity from the home tab's "充值"
 * entry, using helpers from TabMyActivityTest, and check its balance, its preview and what a
 * payment attempt leaves behind. No payment completes here: each test that pays asserts that the
 * created payment order is unpaid and that the diamond balance has not changed. nextStarted and
 * unpaid are package-visible statics, available to other tests.
 */
package com.brinerio.privater.shop.activity;

import static com.brinerio.privater.shop.activity.TabMyActivityTest.follow;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.openHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BuyDiamenActivityTest {

    /** The screen the activity starts next, once it has started one. */
    static Intent nextStarted(Activity screen) {
        // The lambda cannot assign to a local variable, so a one-element array holds the intent it
        // takes from the queue. The same call both ends the wait and keeps the intent.
        Intent[] started = new Intent[1];
        AppHost.waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Asserts that the user's only payment order is unpaid and that no diamonds were credited. */
    static void unpaid(String userId, int payPrice, int yellowDiamond) {
        // payOrders comes from the server's my-tab data, and the newest order is taken to be the
        // last in the list.
        List<?> orders = (List<?>) BackendServer.myTab(userId).get("payOrders");
        // Only the newest order's price is checked, but every order in the list must be unpaid.
        assertEquals(payPrice, ((Map<?, ?>) orders.get(orders.size() - 1)).get("payPrice"));
        for (Object order : orders) assertEquals(false, ((Map<?, ?>) order).get("paid"));
        assertEquals(yellowDiamond, BackendServer.findUser(userId).get("yellowDiamond"));
    }

    @Test
    public void showsBalanceAndPreviewAndAPaymentStaysUnpaid() throws Exception {
        // The user is created first so the balance can be set before logging in.
        String userId = BackendServer.createUser("13816000061", "小明", "MAN");
        BackendServer.setYellowDiamond(userId, 1234);
        AppHost.login("13816000061", "小明", "MAN");
        BuyDiamenActivity screen = follow(openHome(), "充值", BuyDiamenActivity.class);
        AppHost.waitFor(() -> AppHost.texts(screen.getWindow().getDecorView()).contains("1234颗"));
        assertEquals("V0", ((TextView) screen.findViewById(R.id.tv_grade)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_num)).setText("5");
        // Typing 5 shows 50 in tv_percent, ten times the typed amount.
        assertEquals("50", ((TextView) screen.findViewById(R.id.tv_percent)).getText().toString());

        AppHost.click(screen, "立即购买");
        // Buying without a payment method only shows a toast. Clicking ll_ali then selects one.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.ll_ali).performClick();
        AppHost.click(screen, "立即购买");
        // The attempt ends on PayFailedActivity with a failure toast. unpaid then expects an order
        // priced 5 and the balance still at 1234.
        assertEquals(PayFailedActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        unpaid(userId, 5, 1234);
    }

    @Test
    public void aWeChatPaymentIsHandedToWeChatAndStaysUnpaid() throws Exception {
        String userId = BackendServer.createUser("13816000062", "小明", "MAN");
        AppHost.login("13816000062", "小明", "MAN");
        BuyDiamenActivity screen = follow(openHome(), "充值", BuyDiamenActivity.class);
        AppHost.waitFor(() -> AppHost.texts(screen.getWindow().getDecorView()).contains("0颗"));
        // ll_wx selects the other method, and after buying the screen finishes instead of starting
        // a failure screen.
        screen.findViewById(R.id.ll_wx).performClick();
        AppHost.click(screen, "立即购买");
        AppHost.waitFor(screen::isFinishing);
        // Nothing was typed, and the order is priced 1 with the balance still 0.
        unpaid(userId, 1, 0);
    }

    @Test
    public void withoutTheBalanceAnAmountCanStillBeTyped() throws Exception {
        // No user is logged in here.
        BuyDiamenActivity screen = follow(openHome(), "充值", BuyDiamenActivity.class);
        AppHost.waitFor(() -> AppHost.texts(screen.getWindow().getDecorView()).contains("0"));
        ((EditText) screen.findViewById(R.id.et_num)).setText("5");
        // After 5 is typed, the field reads 1.
        assertEquals("1", ((EditText) screen.findViewById(R.id.et_num)).getText().toString());
        assertFalse(screen.isFinishing());
    }
}
