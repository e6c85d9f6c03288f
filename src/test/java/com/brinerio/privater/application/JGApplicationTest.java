/*
 * Robolectric tests of how JGApplication reacts across the whole app: it records device statistics
 * when the app comes back to the foreground, and it forces a logout when the same IM account logs
 * in on another device. Each test drives activities through Robolectric lifecycle controllers and
 * triggers the event through BackendServer or IMStore. It then polls with AppHost.waitFor before
 * checking started intents, stored user data and the latest dialog. The logout tests check three
 * stores of the user: the Console "USER" entry, readUserInfo and JMessageClient.getMyInfo.
 */
package com.brinerio.privater.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.activity.MainActivity;
import com.brinerio.privater.activity.PrivateSide;
import com.brinerio.privater.external.activity.NewsHomeActivity;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.activity.LoginShopActivity;
import com.brinerio.privater.shop.activity.MainShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.IMStore;

@RunWith(RobolectricTestRunner.class)
public class JGApplicationTest {

    @Test
    public void backInTheForegroundTheDeviceStatisticsAreRecorded() {
        BackendServer.start();
        // before counts the entries already recorded, so the entry posted by this resume is the
        // one at index before; with 3 entries earlier, the new one is get(3).
        int before = BackendServer.statistics().size();
        ActivityController<MainShopActivity> shop = Robolectric.buildActivity(MainShopActivity.class).setup();
        // Pausing and stopping, then restarting through resume, takes the shop home to the
        // background and back again, which is the foreground return under test.
        shop.pause().stop();
        shop.restart().start().resume();
        AppHost.waitFor(() -> BackendServer.statistics().size() > before);
        Map<String, Object> posted = BackendServer.statistics().get(before);
        assertEquals("1.0", posted.get("version"));
    }

    @Test
    public void loggingInElsewhereClosesThePrivateSideAndLogsThisUserOut() {
        MainActivity main = PrivateSide.enter("13818000091", "8091");
        JGApplication app = (JGApplication) main.getApplication();
        // The reaction to the login elsewhere is asynchronous, so the test waits for the private
        // side's MainActivity to finish instead of checking at once.
        IMStore.loginElsewhere(JMessageClient.getMyInfo().getUserName());
        AppHost.waitFor(main::isFinishing);
        // The next started activity must be the shop home, which is opened as the private side
        // closes.
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainShopActivity.class.getName(), shop.getComponent().getClassName());
        // After the forced logout, the Console entry and the IM user are null, while readUserInfo
        // gives an empty id instead of null.
        assertNull(new Console().get(app, "USER"));
        assertEquals("", app.readUserInfo().getUserId());
        assertNull(JMessageClient.getMyInfo());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("您的账号在其他设备上登陆\n您被迫下线了"));
        // The "重新登录" button of the forced-logout dialog leads to LoginShopActivity.
        AppHost.click(dialog, "重新登录");
        assertEquals(LoginShopActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingInElsewhereWhileInTheNewsPagesLogsThisUserOutThere() {
        AppHost.login("13818000092", "读者", "MAN");
        NewsHomeActivity news = AppHost.launch(NewsHomeActivity.class);
        JGApplication app = (JGApplication) news.getApplication();
        IMStore.loginElsewhere(JMessageClient.getMyInfo().getUserName());
        // No activity finishes on the news pages, so the wait keys on the stored user id becoming
        // empty; the dialog must still be showing over those pages.
        AppHost.waitFor(() -> "".equals(app.readUserInfo().getUserId()));
        assertNull(new Console().get(app, "USER"));
        assertNull(JMessageClient.getMyInfo());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("您的账号在其他设备上登陆\n您被迫下线了"));
    }
}
