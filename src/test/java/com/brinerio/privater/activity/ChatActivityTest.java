/*
 * Drives the chat screen against the IM client: each test signs one account in on the private
 * side, lets a second account act through PrivateSide.as, and checks the chat's rows, the
 * conversation list and what the other side has stored. openFirst taps the first conversation and
 * builds ChatActivity from the intent that tap started, so a conversation must exist before it is
 * called. rows reads every row view straight from the adapter. send and rows both run
 * AppHost.waitFor with a condition that is already true before they read anything.
 */
package com.brinerio.privater.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.database.FriendRecommendEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void aConversationOpensFromTheListShowsItsMessagesSendsAndReceives() {
        MainActivity main = PrivateSide.enter("13818000021", "8021");
        // The IM user name is read only after enter, which has signed this account in to
        // JMessageClient.
        String me = JMessageClient.getMyInfo().getUserName();
        String b = PrivateSide.imUser("13818000022");
        // Sending before the chat opens gives the conversation list the row that openFirst taps.
        PrivateSide.message("13818000022", me, "你好");

        ChatActivity chat = openFirst(main);
        // A single chat is titled with the other side's IM user name.
        assertEquals(b, ((android.widget.TextView) chat.findViewById(R.id.jmui_title_tv)).getText().toString());
        // rows lists the sender and then the text of each message, so one message gives two
        // entries.
        assertEquals(List.of(b, "你好"), rows(chat));
        assertEquals(List.of(b, "你好"), PrivateSide.conversationRows(main));

        send(chat, "收到");
        assertEquals(List.of(b, "你好", me, "收到"), rows(chat));
        // A successful send clears the input field.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input_et)).getText().toString());
        PrivateSide.message("13818000022", me, "好的");
        // A message that arrives while the chat is open is appended in order, which makes three
        // sender and text pairs.
        assertEquals(List.of(b, "你好", me, "收到", b, "好的"), rows(chat));
        // From the other side, the same conversation holds all three texts in the order they were
        // sent, from both directions.
        PrivateSide.as("13818000022", () -> assertEquals(List.of("你好", "收到", "好的"),
                texts(JMessageClient.getSingleConversation(me, null))));
    }

    @Test
    public void aGroupConversationAndAPictureAreSent() throws Exception {
        MainActivity main = PrivateSide.enter("13818000023", "8023");
        String me = JMessageClient.getMyInfo().getUserName();
        // A one-element array lets the anonymous callback hand back the group id. Zero means the
        // callback has not run yet, which is the condition waitFor checks.
        long[] group = new long[1];
        // The whole group setup runs as the second account: it creates the group, adds this user
        // as a member, then posts the first text.
        PrivateSide.as("13818000024", () -> {
            JMessageClient.createGroup("夜聊群", "", new CreateGroupCallback() {
                @Override
                public void gotResult(int status, String desc, long groupId) {
                    group[0] = groupId;
                    JMessageClient.addGroupMembers(groupId, Collections.singletonList(me), null);
                }
            });
            AppHost.waitFor(() -> group[0] != 0);
            // The group conversation needs the id, so it is built only after waitFor has seen the
            // callback run.
            Conversation conversation = Conversation.createGroupConversation(group[0]);
            JMessageClient.sendMessage(conversation.createSendMessage(new TextContent("大家好")));
        });

        ChatActivity chat = openFirst(main);
        // A group chat is titled with the group's name.
        assertEquals("夜聊群", ((android.widget.TextView) chat.findViewById(R.id.jmui_title_tv)).getText().toString());
        assertTrue(rows(chat).contains("大家好"));
        send(chat, "晚上好");

        // A small 40×30 PNG in the cache dir becomes the file that the picker "returns".
        File picture = new File(chat.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHost.click(chat, "图片");
        // Tapping the picture button starts an ACTION_GET_CONTENT request for a result. The test
        // answers it with the file's URI.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // A picture row has an ImageView as its second child, and rows reports that view's content
        // description.
        AppHost.waitFor(() -> rows(chat).contains("[图片]"));
        // The conversation row now pairs the group name with "[图片]" as the latest message.
        assertEquals(List.of("夜聊群", "[图片]"), PrivateSide.conversationRows(main));
        // texts keeps only TextContent, so the picture is left out and the other side sees two
        // texts.
        PrivateSide.as("13818000024", () -> assertEquals(List.of("大家好", "晚上好"),
                texts(JMessageClient.getGroupConversation(group[0]))));
    }

    @Test
    public void aMessageTheOtherSideRefusesIsNotShown() {
        PrivateSide.enter("13818000025", "8025");
        String me = JMessageClient.getMyInfo().getUserName();
        String b = PrivateSide.imUser("13818000026");
        // The other side blacklists this user before anything is sent.
        PrivateSide.as("13818000026", () -> JMessageClient.addUsersToBlacklist(Collections.singletonList(me), null));
        // The chat is opened directly from an intent carrying TARGET_ID and CONV_TITLE, without
        // going through the list.
        Intent intent = new Intent().putExtra(JGApplication.TARGET_ID, b).putExtra(JGApplication.CONV_TITLE, "乙");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent.setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class)).setup().get();
        send(chat, "在吗");
        // A refused send shows a toast starting with 发送失败. No row is added, and the input keeps
        // the typed text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("发送失败"));
        assertEquals(List.of(), rows(chat));
        assertEquals("在吗", ((EditText) chat.findViewById(R.id.chat_input_et)).getText().toString());
    }

    @Test
    public void groupInvitationsFromAMemberAndFromTheServiceAccountAreKept() {
        MainActivity main = PrivateSide.enter("13818000027", "8027");
        String me = JMessageClient.getMyInfo().getUserName();
        String b = PrivateSide.imUser("13818000028");
        PrivateSide.message("13818000028", me, "拉你进群");
        ChatActivity chat = openFirst(main);
        long[] group = new long[1];
        // The %d is filled with the group id by String.format. The same JSON goes out once as a
        // transparent command and once through servicePush.
        String invitation = "{\"type\":\"groupVerification\",\"fromImUser\":\"" + b + "\",\"gid\":%d}";
        PrivateSide.as("13818000028", () -> {
            JMessageClient.createGroup("周末群", "", new CreateGroupCallback() {
                @Override
                public void gotResult(int status, String desc, long groupId) {
                    group[0] = groupId;
                }
            });
            AppHost.waitFor(() -> group[0] != 0);
            JMessageClient.sendSingleTransCommand(me, null, String.format(invitation, group[0]), null);
        });
        // The command adds one recommend entry. Its username is the group id plus "G", so id 7
        // gives "7G".
        List<FriendRecommendEntry> invited = JGApplication.getUserEntry().getRecommends();
        assertEquals(1, invited.size());
        assertEquals(group[0] + "G", invited.get(0).getUsername());
        assertEquals("邀请你加入群", invited.get(0).reason);

        // the shop behind hears the same from the service account
        DispActivityTest.servicePush(me, String.format(invitation, group[0]));
        // The service account's push adds a second entry for the same group rather than being
        // merged with the first.
        AppHost.waitFor(() -> JGApplication.getUserEntry().getRecommends().size() == 2);
        assertEquals(group[0] + "G", JGApplication.getUserEntry().getRecommends().get(1).getUsername());
        // The chat's earlier message is still shown after both invitations.
        assertTrue(rows(chat).contains("拉你进群"));
    }

    /** Taps the first conversation of the list and opens the chat it starts. */
    private static ChatActivity openFirst(MainActivity main) {
        ListView list = PrivateSide.conversations(main);
        // onItemClick is called directly with row 0's view. The started intent is then taken, and
        // so consumed, from main's shadow.
        list.getOnItemClickListener().onItemClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText(text);
        // The tap goes to the view labelled 发送 after the text has been set in the input.
        AppHost.click(chat, "发送");
        AppHost.waitFor(() -> true);
    }

    /** Sender and content of each message the chat shows. */
    private static List<String> rows(ChatActivity chat) {
        AppHost.waitFor(() -> true);
        ListView list = chat.findViewById(R.id.chat_msg_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.ViewGroup row = (android.view.ViewGroup) list.getAdapter().getView(i, null, list);
            out.addAll(AppHost.texts(row));
            if (row.getChildAt(1) instanceof android.widget.ImageView) {
                out.add(row.getChildAt(1).getContentDescription().toString());
            }
        }
        return out;
    }

    /**
     * Keeps only text messages, in the order getAllMessage returns them.
     */
    private static List<String> texts(Conversation conversation) {
        List<String> out = new ArrayList<>();
        for (Message message : conversation.getAllMessage()) {
            if (message.getContent() instanceof TextContent) {
                out.add(((TextContent) message.getContent()).getText());
            }
        }
        return out;
    }
}
