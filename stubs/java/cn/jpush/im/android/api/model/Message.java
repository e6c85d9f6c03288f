/* Stand-in for the JMessage IM SDK (cn.jpush.im): a small in-process replacement written from this app's callers. */
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.api.BasicCallback;

/**
 * One message as its owner's conversation holds it. The target is the conversation's: for a single
 * message the other user (the sender, on the receiving side), for a group message the group id.
 */
public class Message {
    final String owner;
    final String fromUser;
    final ConversationType targetType;
    final String targetId;
    final MessageContent content;
    boolean atMe;
    boolean atAll;
    final List<String> atUsers = new ArrayList<>();
    BasicCallback sendCompleteCallback;

    Message(String owner, String fromUser, ConversationType targetType, String targetId, MessageContent content) {
        this.owner = owner;
        this.fromUser = fromUser;
        this.targetType = targetType;
        this.targetId = targetId;
        this.content = content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public MessageContent getContent() {
        return content;
    }

    public String getTargetID() {
        return targetId;
    }

    public ConversationType getTargetType() {
        return targetType;
    }

    /** A UserInfo for a single message, a GroupInfo for a group message. */
    public Object getTargetInfo() {
        if (targetType == ConversationType.group) {
            return new GroupInfo(Long.parseLong(targetId));
        }
        return IMStore.userInfo(targetId);
    }

    public UserInfo getFromUser() {
        return IMStore.userInfo(fromUser);
    }

    public boolean isAtMe() {
        return atMe;
    }

    public boolean isAtAll() {
        return atAll;
    }

    /** Told, on the main thread, how JMessageClient.sendMessage went (0 is delivered). */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        sendCompleteCallback = callback;
    }
}
