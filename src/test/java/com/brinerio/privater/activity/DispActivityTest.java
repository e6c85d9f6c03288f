/*
 * Covers the messages of followed service accounts. BackendServer holds the follows and messages,
 * and servicePush tells the signed-in client to refresh. The tests walk from the conversation list
 * through DispActivity, DispMessageActivity and DispMessageDetailActivity, then delete through the
 * all-accounts list, a long press and a swipe, checking the local Console store along the way.
 * rowView lays a RecyclerView out so that its view holders exist. servicePush and rowView are
 * shared with other tests.
 */
package com.brinerio.privater.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.external.activity.PictureActivity;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class DispActivityTest {

    @Test
    public void aPushedServiceMessageOpensFromTheConversationListToItsDetail() {
        // login returns the backend user id, which the follow and the server's user record are
        // keyed on.
        String userId = PrivateSide.login("13819000001", "9001");
        MainActivity main = PrivateSide.open(PrivateSide.search("9001"));
        BackendServer.follow(userId, "DISP_USER", 1);
        BackendServer.sendDispMessage(1, "GUANZHU", "欢迎关注", "<p>火锅八折</p>", "m1b");
        // The plain text refreshDispMessage, pushed from the service account, makes the client
        // fetch and show the "yulexiaoxi" conversation.
        servicePush(JMessageClient.getMyInfo().getUserName(), "refreshDispMessage");
        AppHost.waitFor(() -> PrivateSide.conversationRows(main).contains("yulexiaoxi"));

        ListView list = PrivateSide.conversations(main);
        int row = PrivateSide.conversationRows(main).indexOf("yulexiaoxi");
        // The row is found by its name rather than assumed to be at a fixed position, and no view
        // is passed.
        list.getOnItemClickListener().onItemClick(list, null, row, 0);
        DispActivity disp = Robolectric.buildActivity(DispActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView accounts = disp.findViewById(R.id.rv_disp);
        AppHost.waitFor(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() == 1);
        View account = rowView(accounts, 0);
        // An account row shows its delete label, the account's name and the title of its latest
        // message.
        assertEquals(List.of("删除", "老码头火锅", "欢迎关注"), AppHost.texts(account));
        // The unread marker is visible before the account is opened.
        assertEquals(View.VISIBLE, account.findViewById(R.id.new_group_msg_disturb).getVisibility());

        account.performClick();
        Intent intent = shadowOf(disp).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("fromWhere", 0));
        // Opening the account marks its message as read in Console before the message list is
        // built.
        assertTrue(new Console().queryDispMessageById("1").get(0).isRead());
        DispMessageActivity messages = Robolectric.buildActivity(DispMessageActivity.class, intent).setup().get();
        RecyclerView messageList = messages.findViewById(R.id.rv_dispmessage);
        AppHost.waitFor(() -> messageList.getAdapter().getItemCount() == 1);
        View message = rowView(messageList, 0);
        assertEquals("欢迎关注", AppHost.texts(message).get(0));

        message.performClick();
        DispMessageDetailActivity detail = Robolectric.buildActivity(DispMessageDetailActivity.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        // The phone number arrives after the rest of the detail, so the test waits for it first.
        AppHost.waitFor(() -> AppHost.texts(detail.getWindow().getDecorView()).contains("023-00000001"));
        List<String> texts = AppHost.texts(detail.getWindow().getDecorView());
        // The HTML body is rendered as text with trailing line breaks, so "<p>火锅八折</p>" becomes
        // "火锅八折\n\n".
        assertTrue(texts.toString(), texts.containsAll(List.of("欢迎关注", "火锅八折\n\n", "老码头火锅:")));
        String time = ((TextView) detail.findViewById(R.id.tv_time_dispmessagedetail)).getText().toString();
        // The timestamp is shown as yyyy-MM-dd HH:mm:ss.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        AppHost.click(detail, "023-00000001");
        assertEquals("tel:023-00000001", shadowOf(detail).getNextStartedActivity().getData().toString());
        detail.findViewById(R.id.iv_cover_dispmessagedetail).performClick();
        Intent pictures = shadowOf(detail).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), pictures.getComponent().getClassName());
        // Tapping the cover opens the picture viewer at the first picture.
        assertEquals(0, pictures.getIntExtra("position", -1));

        // a message the server no longer has says so
        Robolectric.buildActivity(DispMessageDetailActivity.class,
                new Intent(main, DispMessageDetailActivity.class).putExtra("messageId", "0")).setup();
        // Message id "0" is unknown to the server, and the screen reports that with a toast.
        AppHost.waitFor(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void followedAccountsListTheirMessagesWhichAreDeletedByALongPressAndTheAccountByASwipe() {
        String userId = PrivateSide.login("13819000002", "9002");
        PrivateSide.open(PrivateSide.search("9002"));
        BackendServer.follow(userId, "DISP_USER", 2);
        BackendServer.sendDispMessage(2, "NEWS", "新品上市", "<p>羊肉串</p>", "m2");
        AllDispActivity all = Robolectric.buildActivity(AllDispActivity.class).setup().get();
        RecyclerView accounts = all.findViewById(R.id.rv_alldisp);
        AppHost.waitFor(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() == 1);
        assertEquals(List.of("炭火烧烤"), AppHost.texts(rowView(accounts, 0)));

        rowView(accounts, 0).performClick();
        DispMessageActivity messages = Robolectric.buildActivity(DispMessageActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get();
        RecyclerView messageList = messages.findViewById(R.id.rv_dispmessage);
        AppHost.waitFor(() -> messageList.getAdapter().getItemCount() == 1);
        assertEquals("新品上市", AppHost.texts(rowView(messageList, 0)).get(0));
        // the screen has told the server it took the pushes, before the next one is sent
        AppHost.waitFor(() -> Integer.valueOf(0).equals(BackendServer.findUser(userId).get("dispPushes")));

        rowView(messageList, 0).performLongClick();
        // The long press opens a dialog, and its delete row removes the message from both the list
        // and Console.
        ShadowDialog.getLatestDialog().findViewById(R.id.jmui_delete_conv_ll).performClick();
        assertEquals(0, messageList.getAdapter().getItemCount());
        assertTrue(new Console().queryDispMessageById("2").isEmpty());

        // The second message is fetched into Console only when DispMessageActivity opens with
        // dispUserId "2". The built activity itself is not kept.
        BackendServer.sendDispMessage(2, "NEWS", "周末特价", "<p>啤酒</p>", "m2");
        Robolectric.buildActivity(DispMessageActivity.class, new Intent(all, DispMessageActivity.class)
                .putExtra("dispUserId", "2")).setup();
        AppHost.waitFor(() -> new Console().queryDispMessageById("2").size() == 1);
        DispActivity disp = Robolectric.buildActivity(DispActivity.class).setup().get();
        RecyclerView dispList = disp.findViewById(R.id.rv_disp);
        AppHost.waitFor(() -> dispList.getAdapter() != null && dispList.getAdapter().getItemCount() == 1);
        View account = rowView(dispList, 0);
        // A 200 px drag to the left uncovers the row's delete view. Deleting the only account
        // closes DispActivity and removes the account from Console.
        swipe(account, -200);
        account.findViewById(R.id.tv_delete).performClick();
        assertTrue(disp.isFinishing());
        assertEquals(null, new Console().queryDispById("2"));
    }

    @Test
    public void withNoFollowedAccountTheServiceConversationGoesAndTheListCloses() {
        PrivateSide.login("13819000003", "9003");
        MainActivity main = PrivateSide.open(PrivateSide.search("9003"));
        // A service conversation exists locally, but no account is followed.
        Conversation.createSingleConversation("yulexiaoxi");
        DispActivity disp = Robolectric.buildActivity(DispActivity.class).setup().get();
        // With nothing to list, DispActivity finishes itself and the service conversation leaves
        // the conversation list.
        AppHost.waitFor(disp::isFinishing);
        assertFalse(PrivateSide.conversationRows(main).contains("yulexiaoxi"));
    }

    /** The IM account "service" (the backend's) sends the user a custom message with this text. */
    static void servicePush(String to, String text) {
        String me = JMessageClient.getMyInfo().getUserName();
        String password = (String) BackendServer.findUser(me.substring(2)).get("imPassword");
        JMessageClient.register("service", "service", null);
        JMessageClient.login("service", "service", null);
        CustomContent content = new CustomContent();
        content.setStringValue("text", text);
        JMessageClient.sendMessage(Conversation.createSingleConversation(to).createSendMessage(content));
        JMessageClient.login(me, password, null);
        AppHost.waitFor(() -> true);
    }

    /** The row view at this position of a list, laid out. */
    static View rowView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Sends a down event at (500, 30), then a move and an up event shifted by dx, 10 ms apart and
     * all with the same down time.
     */
    private static void swipe(View row, float dx) {
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 30, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 500 + dx, 30, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 500 + dx, 30, 0));
    }
}
