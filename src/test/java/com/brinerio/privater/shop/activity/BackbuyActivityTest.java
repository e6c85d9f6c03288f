/*
 * A Robolectric test follows a shop order's refund from request to payout. It creates a shipped
 * order through BackendServer and opens its detail with OrderDetailActivityTest.open. From there
 * the refund button starts BackbuyActivity, and the progress button starts BackbuyDetailActivity.
 * Between screens the refund state is changed directly on the server with setRefundState, and each
 * state is checked on a fresh progress screen built from the same intent. The test runs at a
 * 400×1600 dp screen size.
 */
package com.brinerio.privater.shop.activity;

import static com.brinerio.privater.shop.activity.MyOrderActivityTest.ADDRESS;
import static com.brinerio.privater.shop.activity.MyOrderActivityTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class BackbuyActivityTest {

    @Test
    public void refundOfAnOrderLineNeedsAReasonAndThenShowsItsProgress() {
        // login, state and ADDRESS come from MyOrderActivityTest.
        String userId = MyOrderActivityTest.login("13815000041");
        BackendServer.setVip(userId, "2099-12-31");
        // The balance starts at 100, so the payback can be checked as 100 plus the refund total.
        BackendServer.setYellowDiamond(userId, 100);
        // A SHIPPED SHOP_PRODUCT order, which is the kind whose detail offers "申请退款".
        long id = BackendServer.createOrder(userId, "SHOP_PRODUCT", "SHIPPED", ADDRESS, 3, 301, 1);
        OrderDetailActivity detail = OrderDetailActivityTest.open(id, "SHOP_PRODUCT", false);
        AppHost.click(detail, "申请退款");
        BackbuyActivity backbuy = Robolectric.buildActivity(BackbuyActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        AppHost.waitFor(() -> ((TextView) backbuy.findViewById(R.id.final_num)).length() > 0);
        List<String> texts = AppHost.texts(backbuy.getWindow().getDecorView());
        // 4999 minus 50 gives the 4949 total shown in final_num, and the later diamond check
        // expects that same amount back.
        assertTrue(texts.toString(), texts.containsAll(List.of("轻薄笔记本 14", "16G", "×1", "4999", "-50", "4949")));

        // no reason: refused before anything is sent
        AppHost.click(backbuy, "提交");
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        // null means no refund request reached the server before the reason was filled in.
        assertNull(refundState(userId));

        ((EditText) backbuy.findViewById(R.id.reason)).setText("尺寸不合适");
        AppHost.click(backbuy, "提交");
        AppHost.waitFor(backbuy::isFinishing);
        assertEquals("申请退款成功", ShadowToast.getTextOfLatestToast());
        // After the request the line's refundState is APPLY, and the order's own state has become
        // REFUND.
        assertEquals("APPLY", refundState(userId));
        assertEquals("REFUND", state(userId, id));

        // the detail now offers the refund's progress instead
        OrderDetailActivity again = OrderDetailActivityTest.open(id, "SHOP_PRODUCT", false);
        assertFalse(AppHost.texts(again.getWindow().getDecorView()).contains("申请退款"));
        AppHost.click(again, "退款详情");
        Intent progress = shadowOf(again).getNextStartedActivity();
        // The same progress intent is reused for every later state, each time building a new
        // screen that reloads.
        BackbuyDetailActivity applied = open(progress);
        assertTrue(AppHost.texts(applied.getWindow().getDecorView()).containsAll(List.of("退款申请中", "尺寸不合适", "4949")));
        // While the request is only applied, the first step bar does not yet have the colour
        // 0xFF2FB44A that the later states show.
        assertFalse(applied.findViewById(R.id.bu_tiao_1).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) applied.findViewById(R.id.bu_tiao_1).getBackground()).getColor() == 0xFF2FB44A);

        // the shop agrees, then pays back: the steps light up and the diamonds come back
        BackendServer.setRefundState(progress.getStringExtra("detailOrderId"), "REFUND");
        BackbuyDetailActivity agreed = open(progress);
        assertEquals("退款中", ((TextView) agreed.findViewById(R.id.product_state_text)).getText().toString());
        // At REFUND the first bar takes that colour, and at BACK the second bar does as well.
        assertEquals(0xFF2FB44A, ((ColorDrawable) agreed.findViewById(R.id.bu_tiao_1).getBackground()).getColor());
        BackendServer.setRefundState(progress.getStringExtra("detailOrderId"), "BACK");
        BackbuyDetailActivity back = open(progress);
        assertEquals("已退款", ((TextView) back.findViewById(R.id.product_state_text)).getText().toString());
        assertEquals(0xFF2FB44A, ((ColorDrawable) back.findViewById(R.id.bu_tiao_2).getBackground()).getColor());
        // The payback adds the 4949 refund total to the starting balance of 100.
        assertEquals(100 + 4949, BackendServer.findUser(userId).get("yellowDiamond"));
    }

    /**
     * Builds the progress screen and waits until its state text is filled, the sign that the
     * refund detail has loaded.
     */
    static BackbuyDetailActivity open(Intent intent) {
        BackbuyDetailActivity screen = Robolectric.buildActivity(BackbuyDetailActivity.class, intent).setup().get();
        AppHost.waitFor(() -> ((TextView) screen.findViewById(R.id.product_state_text)).length() > 0);
        return screen;
    }

    @SuppressWarnings("unchecked")
    static String refundState(String userId) {
        return (String) ((List<Map<String, Object>>) BackendServer.findUser(userId).get("orders")).get(0).get("refundState");
    }
}
