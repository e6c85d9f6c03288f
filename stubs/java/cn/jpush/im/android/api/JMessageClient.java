/* Stand-in for the JMessage IM SDK (cn.jpush.im): a small in-process replacement written from this app's callers. */
package cn.jpush.im.android.api;

import android.content.Context;

import java.io.File;
import java.util.List;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetBlacklistCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.IntegerCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.IMStore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/** The IM client: login, profile, blacklist, conversations, messages, commands, groups and event receivers, over IMStore. */
public class JMessageClient {

    public static void init(Context context, boolean msgRoaming) {
        IMStore.init(context);
    }

    /** Nothing is logged either way. */
    public static void setDebugMode(boolean debug) {
    }

    /** No notifications are shown by the stand-in; IMStore.clickNotification stands for tapping one. */
    public static void setNotificationFlag(int flag) {
    }

    /** From now on the receiver's public onEvent(X) and onEventMainThread(X) get every event of type X. */
    public static void registerEventReceiver(Object receiver) {
        IMStore.addReceiver(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        IMStore.removeReceiver(receiver);
    }

    public static void register(String username, String password, BasicCallback callback) {
        IMStore.register(username, password, callback);
    }

    public static void login(String username, String password, BasicCallback callback) {
        IMStore.login(username, password, callback);
    }

    public static void logout() {
        IMStore.logout();
    }

    /** The logged-in user's profile, or null when nobody is logged in. */
    public static UserInfo getMyInfo() {
        return IMStore.myInfo();
    }

    /** Writes the given part of info (set with UserInfo.setNickname, setBirthday, setUserExtras) as the logged-in user's profile. */
    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        IMStore.updateMyInfo(field, info, callback);
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        IMStore.updateUserAvatar(avatar, callback);
    }

    public static void getUserInfo(String username, GetUserInfoCallback callback) {
        IMStore.getUserInfo(username, null, callback);
    }

    public static void getUserInfo(String username, String appKey, GetUserInfoCallback callback) {
        IMStore.getUserInfo(username, appKey, callback);
    }

    public static void getNoDisturbGlobal(IntegerCallback callback) {
        IMStore.getNoDisturbGlobal(callback);
    }

    public static void getBlacklist(GetBlacklistCallback callback) {
        IMStore.getBlacklist(callback);
    }

    public static void addUsersToBlacklist(List<String> usernames, BasicCallback callback) {
        IMStore.addUsersToBlacklist(usernames, callback);
    }

    public static void delUsersFromBlacklist(List<String> usernames, BasicCallback callback) {
        IMStore.delUsersFromBlacklist(usernames, callback);
    }

    public static List<Conversation> getConversationList() {
        return IMStore.getConversationList();
    }

    public static Conversation getSingleConversation(String username, String appKey) {
        return IMStore.getConversation(ConversationType.single, username);
    }

    public static Conversation getGroupConversation(long groupId) {
        return IMStore.getConversation(ConversationType.group, String.valueOf(groupId));
    }

    public static boolean deleteSingleConversation(String username) {
        return IMStore.deleteConversation(ConversationType.single, username);
    }

    public static boolean deleteGroupConversation(long groupId) {
        return IMStore.deleteConversation(ConversationType.group, String.valueOf(groupId));
    }

    /** A text message to username, not yet sent; null when nobody is logged in. */
    public static Message createSingleTextMessage(String username, String text) {
        Conversation conversation = Conversation.createSingleConversation(username);
        return conversation == null ? null : conversation.createSendMessage(new TextContent(text));
    }

    public static void sendMessage(Message message) {
        IMStore.sendMessage(message);
    }

    /** Sends cmd to username, who gets it as a CommandNotificationEvent. */
    public static void sendSingleTransCommand(String username, String appKey, String cmd, BasicCallback callback) {
        IMStore.sendSingleTransCommand(username, appKey, cmd, callback);
    }

    /** Makes a group owned by the logged-in user, its only member; the description is not kept. */
    public static void createGroup(String groupName, String groupDesc, CreateGroupCallback callback) {
        IMStore.createGroup(groupName, callback);
    }

    public static void getGroupInfo(long groupId, GetGroupInfoCallback callback) {
        IMStore.getGroupInfo(groupId, callback);
    }

    public static void addGroupMembers(long groupId, List<String> usernames, BasicCallback callback) {
        IMStore.addGroupMembers(groupId, usernames, callback);
    }
}
