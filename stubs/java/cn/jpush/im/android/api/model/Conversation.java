/* Stand-in for the JMessage IM SDK (cn.jpush.im): a small in-process replacement written from this app's callers. */
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;

/** A conversation of the logged-in user with one user or a group: its messages, unread count and draft. */
public class Conversation {
    final String owner;
    final ConversationType type;
    final String targetId;

    Conversation(String owner, ConversationType type, String targetId) {
        this.owner = owner;
        this.type = type;
        this.targetId = targetId;
    }

    /** The logged-in user's conversation with this user, made if missing; null when nobody is logged in. */
    public static Conversation createSingleConversation(String username) {
        return IMStore.createConversation(ConversationType.single, username);
    }

    /** The logged-in user's conversation in this group, made if missing; null when nobody is logged in or there is no such group. */
    public static Conversation createGroupConversation(long groupId) {
        return IMStore.createConversation(ConversationType.group, String.valueOf(groupId));
    }

    public String getTitle() {
        return IMStore.title(this);
    }

    public String getTargetId() {
        return targetId;
    }

    public ConversationType getType() {
        return type;
    }

    public int getUnReadMsgCnt() {
        IMStore.ConvData data = IMStore.data(this);
        return data == null ? 0 : data.unread;
    }

    public boolean resetUnreadCount() {
        IMStore.ConvData data = IMStore.data(this);
        if (data == null) {
            return false;
        }
        data.unread = 0;
        return true;
    }

    /** Messages oldest first. */
    public List<Message> getAllMessage() {
        IMStore.ConvData data = IMStore.data(this);
        return data == null ? new ArrayList<Message>() : new ArrayList<>(data.messages);
    }

    public String getDraft() {
        IMStore.ConvData data = IMStore.data(this);
        return data == null ? "" : data.draft;
    }

    public boolean setDraft(String draft) {
        IMStore.ConvData data = IMStore.data(this);
        if (data == null) {
            return false;
        }
        data.draft = draft;
        return true;
    }

    /** A message from the logged-in user to this conversation's target; JMessageClient.sendMessage sends it. */
    public Message createSendMessage(MessageContent content) {
        return new Message(owner, owner, type, targetId, content);
    }

    /** A group message that marks the listed members as mentioned (Message.isAtMe on their side). */
    public Message createSendMessage(MessageContent content, List<UserInfo> atList) {
        Message message = createSendMessage(content);
        for (UserInfo user : atList) {
            message.atUsers.add(user.getUserName());
        }
        return message;
    }
}
