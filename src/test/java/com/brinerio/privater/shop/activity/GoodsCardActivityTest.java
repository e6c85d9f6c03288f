/*
 * Redeems a gift card code through the My tab's card screen and checks the result on the backend.
 * The card's diamonds are credited once and a recharge entry is recorded. A reused, unknown or
 * empty code is then rejected without a second credit. openMyTab and follow from TabMyActivityTest
 * reach the screen the way a user does.
 */
package com.brinerio.privater.shop.activity;

import static com.brinerio.privater.shop.activity.TabMyActivityTest.follow;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.openMyTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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
public class GoodsCardActivityTest {

    /**
     * Counts toasts before the tap and waits for the count to rise. The result toast comes after
     * the backend replies and may repeat the previous toast's text, so the text alone cannot
     * signal it.
     */
    private static void redeem(GoodsCardActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        int toasts = ShadowToast.shownToastCount();
        AppHost.click(screen, "兑换");
        AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void aCardCodeCreditsItsDiamondsOnce() throws Exception {
        String userId = BackendServer.createUser("13816000041", "小明", "MAN");
        BackendServer.issueCard("GC2026A1000", 1000);
        GoodsCardActivity screen = follow(openMyTab("13816000041"), "兑换卡", GoodsCardActivity.class);
        redeem(screen, "GC2026A1000");
        assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
        // A successful redemption closes the screen.
        assertTrue(screen.isFinishing());
        assertEquals(1000, BackendServer.findUser(userId).get("yellowDiamond"));
        // The first entry of the yellow-diamond log must be the recharge.
        List<?> log = (List<?>) BackendServer.myTab(userId).get("yellowLog");
        assertEquals("RECHARGE", ((Map<?, ?>) log.get(0)).get("type"));

        // the same code a second time, an unknown code, and no code at all
        GoodsCardActivity again = follow(openMyTab("13816000041"), "兑换卡", GoodsCardActivity.class);
        redeem(again, "GC2026A1000");
        assertEquals("兑换失败！", ShadowToast.getTextOfLatestToast());
        redeem(again, "NO-SUCH-CARD");
        assertEquals("兑换失败！", ShadowToast.getTextOfLatestToast());
        redeem(again, "");
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        // The failures leave the screen open.
        assertFalse(again.isFinishing());
        // The balance is unchanged after the three failed attempts.
        assertEquals(1000, BackendServer.findUser(userId).get("yellowDiamond"));
    }
}
