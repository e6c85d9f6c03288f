/*
 * Tests the screens reached from 公英管理 on the me page: blue-diamond records, the paged contribution
 * ranking, withdrawal checks, WeChat binding and exchange for yellow diamonds. BackendServer seeds
 * contributions and balances first. open then enters with the room password and builds
 * ManagingPrivateActivity from the intent started by the ll_private view. Every sub-screen is
 * built from the intent its tap started.
 */
package com.brinerio.privater.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.wxapi.WXEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManagingPrivateActivityTest {

    @Test
    public void blueDiamondRecordsAndContributionsArePaged() {
        String userId = PrivateSide.login("13819000021", "9021");
        // Contributions of 1 to 11 add up to 66, all within one month row, with 成员11 as the
        // largest.
        for (int i = 1; i <= 11; i++) BackendServer.contributeBlue(userId, "成员" + i, i);
        ManagingPrivateActivity managing = open(userId, "9021");

        AppHost.click(managing, "蓝钻记录");
        RecordBlueActivity record = Robolectric.buildActivity(RecordBlueActivity.class, shadowOf(managing).getNextStartedActivity()).setup().get();
        RecyclerView months = record.findViewById(R.id.myRecyclerView);
        AppHost.waitFor(() -> months.getAdapter().getItemCount() == 1);
        String month = AppHost.texts(DispActivityTest.rowView(months, 0)).get(0);
        assertTrue(month, month.contains("收入 66  支出 0") && month.contains("成员11贡献  11"));

        AppHost.click(managing, "公英贡献榜");
        BlueContributionActivity contribution = Robolectric.buildActivity(BlueContributionActivity.class,
                shadowOf(managing).getNextStartedActivity()).setup().get();
        RecyclerView rows = contribution.findViewById(R.id.myRecyclerView);
        // The first page holds 10 rows, largest first. autoLoadMore fetches the 11th, the
        // smallest.
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertTrue(AppHost.texts(DispActivityTest.rowView(rows, 0)).get(0).startsWith("成员11"));
        ((SmartRefreshLayout) contribution.findViewById(R.id.mySmartRefreshLayout)).autoLoadMore();
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 11);
        // The trailing space in "成员1 " tells this row apart from 成员10 and 成员11.
        assertTrue(AppHost.texts(DispActivityTest.rowView(rows, 10)).get(0).startsWith("成员1 "));
    }

    @Test
    public void blueDiamondsAreWithdrawnAfterTheAmountChecks() {
        String userId = PrivateSide.login("13819000022", "9022");
        BackendServer.contributeBlue(userId, "成员", 30);
        ManagingPrivateActivity managing = open(userId, "9022");
        BlueCrashActivity crash = withdrawal(managing);
        AppHost.waitFor(() -> "30".equals(text(crash, R.id.tv_now_blue)));

        AppHost.click(crash, "绑定微信");
        // Tapping bind leaves the label unchanged until WeChat replies.
        assertEquals("绑定微信", text(crash, R.id.wx_bind));
        AppHost.click(crash, "提现");
        // The empty and "9" checks give their toasts at once. For "40" against a balance of 30,
        // the 蓝钻不足 toast appears only after a wait.
        assertEquals("请输入提现的蓝钻数量", ShadowToast.getTextOfLatestToast());
        ((EditText) crash.findViewById(R.id.et_money)).setText("9");
        AppHost.click(crash, "提现");
        assertEquals("请输入大于10的整数", ShadowToast.getTextOfLatestToast());
        ((EditText) crash.findViewById(R.id.et_money)).setText("40");
        AppHost.click(crash, "提现");
        AppHost.waitFor(() -> "蓝钻不足".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) crash.findViewById(R.id.et_money)).setText("25");
        // 25 blue diamonds show as 2.5 元, which is ten diamonds to one yuan.
        assertEquals("2.5 元", text(crash, R.id.tv_blue));
        AppHost.click(crash, "提现");
        AppHost.waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // The balance drops from 30 to 30 − 25 = 5, and the backend records one withdrawal of 25.
        AppHost.waitFor(() -> "5".equals(text(crash, R.id.tv_now_blue)));
        assertEquals(List.of(25), BackendServer.findUser(userId).get("withdrawals"));
    }

    @Test
    public void weChatIsBoundWithTheCodeWeChatHandsBack() {
        String userId = PrivateSide.login("13819000024", "9024");
        ManagingPrivateActivity managing = open(userId, "9024");
        BlueCrashActivity crash = withdrawal(managing);
        AppHost.click(crash, "绑定微信");
        // WeChat hands the authorisation to WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-24";
        // The state must equal WXEntryActivity.STATE for the code to be taken.
        resp.state = WXEntryActivity.STATE;
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        wx.onResp(resp);
        AppHost.waitFor(wx::isFinishing);

        // A fresh withdrawal screen reads the binding back from the server.
        BlueCrashActivity again = withdrawal(managing);
        AppHost.waitFor(() -> "已绑定(可更换)".equals(text(again, R.id.wx_bind)));
    }

    @Test
    public void blueDiamondsAreExchangedForYellowInMultiplesOfFive() {
        String userId = PrivateSide.login("13819000023", "9023");
        BackendServer.contributeBlue(userId, "成员", 12);
        BackendServer.setYellowDiamond(userId, 3);
        ManagingPrivateActivity managing = open(userId, "9023");
        AppHost.click(managing, "兑换黄钻");
        ChangeYellowActivity change = Robolectric.buildActivity(ChangeYellowActivity.class, shadowOf(managing).getNextStartedActivity()).setup().get();
        AppHost.waitFor(() -> "12".equals(text(change, R.id.tv_now_blue)));
        assertEquals("3", text(change, R.id.tv_now_yellow));

        AppHost.click(change, "兑换");
        // Empty input, 7 (not a multiple of five) and 15 (more than the 12 held) are rejected in
        // turn. Only the last needs a wait for its toast.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_money)).setText("7");
        AppHost.click(change, "兑换");
        assertEquals("请输入5的倍数", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_money)).setText("15");
        AppHost.click(change, "兑换");
        AppHost.waitFor(() -> "蓝钻不足".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) change.findViewById(R.id.et_money)).setText("10");
        // 10 blue diamonds show 14.0 yellow. After submitting, the backend holds 12 − 10 = 2 blue
        // and 3 + 14 = 17 yellow.
        assertEquals("14.0", text(change, R.id.tv_blue));
        AppHost.click(change, "兑换");
        AppHost.waitFor(change::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, BackendServer.findUser(userId).get("blueDiamond"));
        assertEquals(17, BackendServer.findUser(userId).get("yellowDiamond"));
    }

    /** Enters the private side with a running room and opens 公英管理 from the me page. */
    private static ManagingPrivateActivity open(String userId, String password) {
        MainActivity main = PrivateSide.open(PrivateSide.search(password));
        AppHost.click(main, "我");
        // The managing screen is reached through the ll_private view on the me page.
        main.findViewById(R.id.ll_private).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ManagingPrivateActivity.class, intent).setup().get();
    }

    /** Taps 蓝钻提现 on the managing page and opens the withdrawal screen it starts. */
    private static BlueCrashActivity withdrawal(ManagingPrivateActivity managing) {
        AppHost.click(managing, "蓝钻提现");
        return Robolectric.buildActivity(BlueCrashActivity.class, shadowOf(managing).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
