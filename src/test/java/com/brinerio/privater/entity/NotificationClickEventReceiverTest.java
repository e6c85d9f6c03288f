/*
 * A single test checks that tapping the notification of an incoming IM message brings the app
 * forward. It logs in on the private side and has a second account send one message. It then
 * simulates a click on that message through IMStore and checks that the started intent targets
 * MainShopActivity with FLAG_ACTIVITY_REORDER_TO_FRONT set.
 */
package com.brinerio.privater.entity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.activity.MainActivity;
import com.brinerio.privater.activity.PrivateSide;
import com.brinerio.privater.shop.activity.MainShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.IMStore;
import cn.jpush.im.android.api.model.Message;

@RunWith(RobolectricTestRunner.class)
public class NotificationClickEventReceiverTest {

    @Test
    public void tappingAMessageNotificationBringsTheAppToTheFront() {
        MainActivity main = PrivateSide.enter("13818000081", "8081");
        String me = JMessageClient.getMyInfo().getUserName();
        PrivateSide.message("13818000082", me, "通知我");
        // Both get(0) calls rely on this being the only conversation and message after the single
        // send above.
        Message message = JMessageClient.getConversationList().get(0).getAllMessage().get(0);
        IMStore.clickNotification(message);
        AppHost.waitFor(() -> true);
        Intent front = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainShopActivity.class.getName(), front.getComponent().getClassName());
        // Masking with the flag tests that bit alone, so any other flags on the intent do not
        // affect the assertion.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, front.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }
}
