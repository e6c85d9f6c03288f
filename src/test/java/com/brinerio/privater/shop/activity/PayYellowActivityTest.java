/*
 * Checks the yellow-diamond top-up screen reached from the My tab. A balance of 88 is seeded, and
 * the screen must show it with level V0 and the gap to V1. Buying requires an amount. The payment
 * sheet dialog states the money and the diamonds to be earned and requires a method. With Alipay
 * it opens PayFailedActivity, and the shared unpaid check confirms nothing changed.
 */
package com.brinerio.privater.shop.activity;

import static com.brinerio.privater.shop.activity.BuyDiamenActivityTest.nextStarted;
import static com.brinerio.privater.shop.activity.BuyDiamenActivityTest.unpaid;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.follow;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.openMyTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayYellowActivityTest {

    @Test
    public void showsBalanceAndLevelAndAPaymentStaysUnpaid() throws Exception {
        String userId = BackendServer.createUser("13816000071", "小明", "MAN");
        BackendServer.setYellowDiamond(userId, 88);
        PayYellowActivity screen = follow(openMyTab("13816000071"), "黄钻充值", PayYellowActivity.class);
        View window = screen.getWindow().getDecorView();
        // These texts show together once the backend answer has been applied: the balance of 88,
        // level V0 and 10000 diamonds to V1.
        AppHost.waitFor(() -> AppHost.texts(window).containsAll(List.of("88", "V0", "距离V1还差10000颗黄钻")));

        AppHost.click(screen, "购买黄钻");
        // An empty amount is refused at once, before any sheet opens.
        assertEquals("请填写购买金额", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.yellow)).setText("3");
        AppHost.click(screen, "购买黄钻");
        // The sheet is the dialog shown most recently.
        Dialog sheet = ShadowDialog.getLatestDialog();
        List<String> texts = AppHost.texts(sheet.getWindow().getDecorView());
        // An amount of 3 is announced as 30 diamonds, ten for each unit of money.
        assertTrue(texts.toString(), texts.containsAll(List.of("支付金额￥3", "支付成功后您将获得30枚黄钻")));
        sheet.findViewById(R.id.button).performClick();
        // The sheet's button refuses to go on until a method is chosen.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.ll_ali).performClick();
        sheet.findViewById(R.id.button).performClick();
        assertEquals(PayFailedActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // unpaid is given the 3 typed in and the balance of 88 set at the start.
        unpaid(userId, 3, 88);
    }
}
