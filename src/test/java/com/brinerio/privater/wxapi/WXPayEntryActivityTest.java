/*
 * Feeds a WeChat PayResp to two fresh entry screens. errCode 0 shows the paid toast, sets the
 * application's isWXpay flag, starts PaySuccessActivity and finishes. errCode -2 shows the failure
 * toast, starts nothing and also finishes.
 */
package com.brinerio.privater.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.activity.PaySuccessActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void aPaidResultOpensThePaySuccessPageAndAFailedOneSaysSo() {
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // The same PayResp is reused for both cases; only errCode changes, so it alone decides
        // which branch runs.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        paid.onResp(resp);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(((JGApplication) paid.getApplication()).isWXpay);
        Intent next = shadowOf(paid).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(paid.isFinishing());

        // The paid case's intent was already taken by getNextStartedActivity above, so the null
        // check below sees only what the failed screen starts.
        WXPayEntryActivity failed = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        resp.errCode = -2;
        failed.onResp(resp);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(failed).getNextStartedActivity());
        assertTrue(failed.isFinishing());
    }
}
