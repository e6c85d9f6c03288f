/*
 * Robolectric test of the add-topic button on a class's topic list. A user exists in the backend
 * but is not logged in, so the first tap shows a login prompt. Answering 是 starts
 * LoginShopActivity, and logging in with a code finishes that screen. A second tap then opens
 * AddTalkActivity with this class's talkClassId passed on.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TalkListActivityTest {

    @Test
    public void newAsksToLogInFirstThenOpensTheNewTopicScreenForThisClass() {
        BackendServer.start();
        // The user is created in the backend but not logged in, so the first tap must ask to log
        // in.
        BackendServer.createUser("13817000001", "论坛新人", "MAN");
        TalkListActivity list = Robolectric.buildActivity(TalkListActivity.class,
                new Intent().putExtra("talkClassId", "2")).setup().get();

        list.findViewById(R.id.iv_add_talk).performClick();
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("还没有登录，是否去登录？"));
        AppHost.clickInDialog("是");
        Intent login = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginShopActivity.class.getName(), login.getComponent().getClassName());
        LoginShopActivity screen = Robolectric.buildActivity(LoginShopActivity.class, login).setup().get();
        AppHost.enterCodeAndLogin(screen, "13817000001");
        // The login screen finishing marks that the login went through, which the second tap below
        // relies on.
        AppHost.waitFor(screen::isFinishing);

        list.findViewById(R.id.iv_add_talk).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddTalkActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("2", add.getStringExtra("talkClassId"));
    }
}
