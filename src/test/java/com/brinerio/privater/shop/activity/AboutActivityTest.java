/*
 * Tests for the about screen, reached from the settings screen's "关于我们" row. They cover the shown
 * version, the update check in both outcomes, the links to other screens, the praise toast and the
 * contacts sheet's dial intent. dialFromContactsSheet is shared with the join-us screen, which
 * uses the same sheet. The update test changes the backend's app version and puts it back in a
 * finally block, because that state outlives the test.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.utils.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private static AboutActivity open() {
        BackendServer.start();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppHost.click(settings, "关于我们");
        // The about screen is built from the intent that settings started, not launched directly.
        return Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /** Taps the only number of the contacts sheet the screen has open; gives the dial intent. */
    static Intent dialFromContactsSheet(Activity screen) {
        // The latest dialog is the contacts sheet that the caller has just opened.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        // The row view comes from the adapter, so the click carries a real view for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void versionIsShownAndTheUpdateCheckAsksTheBackend() {
        AboutActivity about = open();
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.verson)).getText().toString());
        AppHost.click(about, "检查更新");
        // Before the version change, the backend reports this build as current.
        AppHost.waitFor(() -> "该版本是最新版！".equals(ShadowToast.getTextOfLatestToast()));

        // Version name "1.1" with code 2 makes the backend report a newer build.
        BackendServer.setAppVersion("1.1", 2);
        try {
            AppHost.click(about, "检查更新");
            AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        } finally {
            // The default 1.0 and 1 are restored even if the wait fails, so later tests still see
            // this build as current.
            BackendServer.setAppVersion("1.0", 1);
        }
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(prompt.getWindow().getDecorView()).contains("发现新版本 1.1"));
    }

    @Test
    public void linksPagesAndContacts() {
        AboutActivity about = open();
        Map<String, Class<?>> links = Map.of("意见反馈", MyAdviceActivity.class, "加入我们", JoinUsActivity.class,
                "会员协议", HuiyuanxieyiActivity.class);
        // Map.of gives no iteration order, so each click is checked against its own next started
        // intent.
        for (Map.Entry<String, Class<?>> link : links.entrySet()) {
            AppHost.click(about, link.getKey());
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(link.getValue().getName(), intent.getComponent().getClassName());
        }
        AppHost.click(about, "赞赏我们");
        // The praise toast appears at once, without any backend call.
        assertEquals("感谢您的赞赏，我们会更加努力,不辜负您的期望！", ShadowToast.getTextOfLatestToast());
        AppHost.click(about, "联系我们");
        // The about screen and the join-us screen each dial their own number.
        assertEquals("tel:000-0000000", dialFromContactsSheet(about).getDataString());

        HuiyuanxieyiActivity terms = Robolectric.buildActivity(HuiyuanxieyiActivity.class).setup().get();
        // The terms screen shows the full text of its string resource.
        assertTrue(AppHost.texts(terms.getWindow().getDecorView()).contains(terms.getString(R.string.text_huiyuanxieyi)));
        JoinUsActivity join = Robolectric.buildActivity(JoinUsActivity.class).setup().get();
        assertTrue(AppHost.texts(join.getWindow().getDecorView()).contains(join.getString(R.string.text_join_us)));
        AppHost.click(join, "联系我们");
        assertEquals("tel:000-00000000", dialFromContactsSheet(join).getDataString());
    }
}
