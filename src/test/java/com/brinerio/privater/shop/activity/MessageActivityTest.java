/*
 * Tests the message centre, which fetches shop messages, stores them in the local greenDAO message
 * table and shows the newest message per type. It then follows one type into its detail list. The
 * test checks that the backend marks fetched messages read, that a refresh adds only the new
 * message, and that the detail list runs newest first. A second test shows the toast and empty
 * list when no user is logged in.
 */
package com.brinerio.privater.shop.activity;

import static com.brinerio.privater.shop.activity.TabMyActivityTest.follow;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.openHome;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.server.BackendServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Counts rows in the app's local message table; the count shows whether refetching stored
     * duplicates.
     */
    private static long storedMessages() {
        return ((JGApplication) RuntimeEnvironment.getApplication()).getDaoSession().getMessageBeanDao().count();
    }

    @Test
    public void fetchedMessagesAreKeptOnceAndListedPerType() throws Exception {
        String userId = BackendServer.createUser("13816000031", "小明", "MAN");
        // This order message is sent before login, so the first fetch must already include it.
        BackendServer.sendShopMessage(userId, "productOrder", "订单已发货", "您的碎花连衣裙已发货");
        AppHost.login("13816000031", "小明", "MAN");
        MessageActivity messages = follow(openHome(), "消息", MessageActivity.class);
        View window = messages.getWindow().getDecorView();
        // the newest message of each type
        AppHost.waitFor(() -> AppHost.texts(window).containsAll(List.of("系统消息", "消息中心已升级，订单动态实时通知。",
                "订单消息", "您的碎花连衣裙已发货")));
        // The three fetched messages (two system, one order) are marked read by the backend and
        // stored once locally.
        assertEquals(3, ((List<?>) BackendServer.myTab(userId).get("readMessages")).size());
        assertEquals(3, storedMessages());

        row(messages, "系统消息").performClick();
        Intent intent = shadowOf(messages).getNextStartedActivity();
        assertEquals("system", intent.getStringExtra("type"));
        // A new system message arrives after the centre fetched but before the detail screen
        // opens. The detail's own fetch therefore already sees 3 system messages.
        BackendServer.sendShopMessage(userId, "system", "活动", "双十二黄钻翻倍");
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView_message);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // newest first, and fetching again keeps one copy of each message
        ((SmartRefreshLayout) detail.findViewById(R.id.smartRefreshLayout_message)).autoRefresh();
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals(List.of("活动", "服务升级", "欢迎"), List.of(AppHost.texts(list.getChildAt(0)).get(0),
                AppHost.texts(list.getChildAt(1)).get(0), AppHost.texts(list.getChildAt(2)).get(0)));
        // The earlier 3 messages plus the 1 new one make 4, so the refresh did not store the
        // repeated ones again.
        assertEquals(4, storedMessages());
    }

    @Test
    public void withoutLoginTheServersRefusalIsShown() throws Exception {
        MessageActivity messages = follow(openHome(), "消息", MessageActivity.class);
        // String.valueOf turns a missing toast into "null", so polling before any toast exists
        // compares safely.
        AppHost.waitFor(() -> "服务器未响应".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((RecyclerView) messages.findViewById(R.id.recyclerView_message)).getAdapter().getItemCount());
    }
}
