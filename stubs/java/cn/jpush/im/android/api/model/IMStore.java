/* Stand-in for the JMessage IM SDK (cn.jpush.im): a small in-process replacement written from this app's callers. */
package cn.jpush.im.android.api.model;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.DownloadAvatarCallback;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.GetBlacklistCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.callback.IntegerCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.CommandNotificationEvent;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.api.BasicCallback;

/**
 * The IM server and this device's client in one, kept in the process: accounts (password,
 * profile, avatar file, friends, friend requests, blacklist, conversations), groups, and the one
 * logged-in user. Every client in the process shares it, so "another user" is another account:
 * log in as B, send to A, log out, log in as A. An event for a user who is not logged in waits and
 * is delivered when that user logs in. Callbacks answer on the main looper (0 is success).
 * Receivers get an event through their public onEvent(X) at once, and through onEventMainThread(X)
 * on the main looper. Files (avatars, images, voice) are copied under files/jmessage of the app.
 * JMessageClient and ContactManager call in here; reset, loginElsewhere and clickNotification
 * stand for what a test does outside the app (a fresh server, a second device, a tap).
 */
public final class IMStore {

    /**
     * A fixed key that lookup treats as the only app key and that every GroupInfo and contact
     * event reports; the real service issues a separate key to each app.
     */
    public static final String APP_KEY = "privater";

    static final int NOT_LOGGED_IN = 871300;
    static final int USER_NOT_EXIST = 801003;
    static final int WRONG_PASSWORD = 801004;
    static final int USER_EXISTS = 898001;
    static final int TARGET_NOT_EXIST = 899002;
    static final int GROUP_NOT_EXIST = 898002;
    static final int NO_AVATAR = 871304;
    static final int FILE_ERROR = 871305;
    static final int BLOCKED = 803008;
    static final int NO_INVITATION = 805001;
    static final int NOT_FRIEND = 805003;

    static final class Account {
        final String username;
        final String password;
        final long userID;
        String nickname;
        long birthday;
        File avatar;
        final Map<String, String> extras = new HashMap<>();
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> blacklist = new LinkedHashSet<>();
        final Map<String, String> noteNames = new HashMap<>();
        final Map<String, String> noteTexts = new HashMap<>();
        final Map<String, Integer> noDisturb = new HashMap<>();
        /** Friend requests to this user: sender -> reason. */
        final Map<String, String> invitations = new LinkedHashMap<>();
        final Map<String, ConvData> conversations = new LinkedHashMap<>();
        /** Events that came while this user was not logged in. */
        final List<Object> pending = new ArrayList<>();

        Account(String username, String password, long userID) {
            this.username = username;
            this.password = password;
            this.userID = userID;
        }
    }

    static final class Group {
        final long id;
        final String name;
        final Set<String> members = new LinkedHashSet<>();

        Group(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class ConvData {
        final List<Message> messages = new ArrayList<>();
        int unread;
        String draft = "";
    }

    private static final class Receiver {
        final Object target;
        final Context app;

        Receiver(Object target, Context app) {
            this.target = target;
            this.app = app;
        }
    }

    /** Accounts. Those the app's backend registered with the IM server (system properties
     * jmessage.account.<username> = password, set by the backend stand-in) are taken in on look-up. */
    private static final Map<String, Account> accounts = new LinkedHashMap<String, Account>() {
        @Override
        public Account get(Object key) {
            pullRegistered();
            return super.get(key);
        }

        @Override
        public boolean containsKey(Object key) {
            pullRegistered();
            return super.containsKey(key);
        }

        @Override
        public Set<String> keySet() {
            pullRegistered();
            return super.keySet();
        }

        private void pullRegistered() {
            for (String name : System.getProperties().stringPropertyNames()) {
                String username = name.substring(name.lastIndexOf('.') + 1);
                if (name.startsWith("jmessage.account.") && !super.containsKey(username)) {
                    super.put(username, new Account(username, System.getProperty(name), nextUserId++));
                }
            }
        }
    };
    /**
     * All server state lives in these static fields, so accounts, groups and messages last only as
     * long as the process, whereas the real service keeps them on its servers across restarts and
     * devices.
     */
    private static final Map<Long, Group> groups = new LinkedHashMap<>();
    private static final List<Receiver> receivers = new ArrayList<>();
    private static Context context;
    private static String me;
    private static long nextUserId = 10001;
    private static long nextGroupId = 20001;
    private static int nextFileId = 1;

    private IMStore() {
    }

    // ---- what a test does outside the app ----

    /** Forgets every account, group and the login, as a new empty server; receivers stay registered. */
    public static synchronized void reset() {
        accounts.clear();
        groups.clear();
        me = null;
    }

    /** The account logged in on another device: if it is the one logged in here, it is put offline with LoginStateChangeEvent(user_logout). */
    public static synchronized void loginElsewhere(String username) {
        if (username.equals(me)) {
            UserInfo info = myInfo();
            me = null;
            deliver(new LoginStateChangeEvent(LoginStateChangeEvent.Reason.user_logout, info));
        }
    }

    /** The user tapped the notification of this received message. */
    public static void clickNotification(Message message) {
        deliver(new NotificationClickEvent(message));
    }

    // ---- client ----

    /** A new application (a new process) starts: receivers left by an earlier one are dropped. */
    public static synchronized void init(Context ctx) {
        context = appOf(ctx);
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i).app != context) {
                receivers.remove(i);
            }
        }
    }

    public static synchronized void addReceiver(Object target) {
        for (Receiver receiver : receivers) {
            if (receiver.target == target) {
                return;
            }
        }
        receivers.add(new Receiver(target, target instanceof Context ? appOf((Context) target) : context));
    }

    public static synchronized void removeReceiver(Object target) {
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i).target == target) {
                receivers.remove(i);
            }
        }
    }

    private static Context appOf(Context c) {
        return c instanceof Application ? c : c.getApplicationContext();
    }

    public static synchronized void register(String username, String password, BasicCallback callback) {
        if (accounts.containsKey(username)) {
            basic(callback, USER_EXISTS, "user exist");
            return;
        }
        accounts.put(username, new Account(username, password, nextUserId++));
        basic(callback, 0, "Success");
    }

    /** Logs in; events that waited for this user follow the callback. */
    public static synchronized void login(final String username, String password, BasicCallback callback) {
        Account account = accounts.get(username);
        if (account == null) {
            basic(callback, USER_NOT_EXIST, "user not exist");
            return;
        }
        if (!Objects.equals(account.password, password)) {
            basic(callback, WRONG_PASSWORD, "invalid password");
            return;
        }
        me = username;
        basic(callback, 0, "Success");
        post(new Runnable() {
            @Override
            public void run() {
                deliverPending(username);
            }
        });
    }

    private static synchronized void deliverPending(String username) {
        Account account = accounts.get(username);
        if (account == null || !username.equals(me)) {
            return;
        }
        List<Object> events = new ArrayList<>(account.pending);
        account.pending.clear();
        for (Object event : events) {
            deliver(event);
        }
    }

    public static synchronized void logout() {
        me = null;
    }

    static synchronized Account meAccount() {
        return me == null ? null : accounts.get(me);
    }

    public static synchronized UserInfo myInfo() {
        Account account = meAccount();
        return account == null ? null : new StoredUserInfo(account);
    }

    static synchronized UserInfo userInfo(String username) {
        Account account = accounts.get(username);
        return account == null ? new StoredUserInfo(username) : new StoredUserInfo(account);
    }

    private static Account lookup(String username, String appKey) {
        // A null key, an empty key or this stub's key all mean this app; any other key finds
        // nobody here, while the real service can look up users registered under other app keys.
        if (appKey != null && !appKey.isEmpty() && !APP_KEY.equals(appKey)) {
            return null;
        }
        return accounts.get(username);
    }

    public static synchronized void getUserInfo(String username, String appKey, final GetUserInfoCallback callback) {
        Account account = lookup(username, appKey);
        final UserInfo info = account == null ? null : new StoredUserInfo(account);
        post(new Runnable() {
            @Override
            public void run() {
                if (info == null) {
                    callback.gotResult(TARGET_NOT_EXIST, "user not exist", null);
                } else {
                    callback.gotResult(0, "Success", info);
                }
            }
        });
    }

    public static synchronized void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        Account account = meAccount();
        if (account == null) {
            basic(callback, NOT_LOGGED_IN, "user not logged in");
            return;
        }
        if (field == UserInfo.Field.nickname || field == UserInfo.Field.all) {
            account.nickname = info.getNickname();
        }
        if (field == UserInfo.Field.birthday || field == UserInfo.Field.all) {
            account.birthday = info.getBirthday();
        }
        if (field == UserInfo.Field.extras || field == UserInfo.Field.all) {
            account.extras.clear();
            account.extras.putAll(info.getExtras());
        }
        basic(callback, 0, "Success");
    }

    public static synchronized void updateUserAvatar(File avatar, BasicCallback callback) {
        Account account = meAccount();
        if (account == null) {
            basic(callback, NOT_LOGGED_IN, "user not logged in");
            return;
        }
        File stored = copy(avatar, "avatar");
        if (stored == null) {
            basic(callback, FILE_ERROR, "file can not be read");
            return;
        }
        account.avatar = stored;
        basic(callback, 0, "Success");
    }

    static void avatarBitmap(File avatar, final GetAvatarBitmapCallback callback) {
        final Bitmap bitmap = avatar == null ? null : BitmapFactory.decodeFile(avatar.getPath());
        final int code = avatar == null ? NO_AVATAR : bitmap == null ? FILE_ERROR : 0;
        post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, code == 0 ? "Success" : code == NO_AVATAR ? "user has no avatar" : "avatar can not be read", bitmap);
            }
        });
    }

    static void avatarFile(final File avatar, final DownloadAvatarCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (avatar == null) {
                    callback.gotResult(NO_AVATAR, "user has no avatar", null);
                } else {
                    callback.gotResult(0, "Success", avatar);
                }
            }
        });
    }

    /** Global no-disturb of the logged-in user: always off here (nothing turns it on). */
    public static synchronized void getNoDisturbGlobal(final IntegerCallback callback) {
        final Integer value = meAccount() == null ? null : 0;
        post(new Runnable() {
            @Override
            public void run() {
                if (value == null) {
                    callback.gotResult(NOT_LOGGED_IN, "user not logged in", null);
                } else {
                    callback.gotResult(0, "Success", value);
                }
            }
        });
    }

    static synchronized void setNoDisturb(String username, int noDisturb, BasicCallback callback) {
        Account account = meAccount();
        if (account == null) {
            basic(callback, NOT_LOGGED_IN, "user not logged in");
            return;
        }
        account.noDisturb.put(username, noDisturb);
        basic(callback, 0, "Success");
    }

    static synchronized void updateNote(String username, String text, boolean name, BasicCallback callback) {
        Account account = meAccount();
        if (account == null) {
            basic(callback, NOT_LOGGED_IN, "user not logged in");
            return;
        }
        (name ? account.noteNames : account.noteTexts).put(username, text);
        basic(callback, 0, "Success");
    }

    // ---- contacts ----

    private static List<UserInfo> infos(Set<String> usernames) {
        List<UserInfo> list = new ArrayList<>();
        for (String username : usernames) {
            list.add(userInfo(username));
        }
        return list;
    }

    public static synchronized void getFriendList(final GetUserInfoListCallback callback) {
        Account account = meAccount();
        final List<UserInfo> list = account == null ? null : infos(account.friends);
        post(new Runnable() {
            @Override
            public void run() {
                if (list == null) {
                    callback.gotResult(NOT_LOGGED_IN, "user not logged in", null);
                } else {
                    callback.gotResult(0, "Success", list);
                }
            }
        });
    }

    public static synchronized void sendInvitationRequest(String username, String appKey, String reason, BasicCallback callback) {
        Account account = meAccount();
        if (account == null) {
            basic(callback, NOT_LOGGED_IN, "user not logged in");
            return;
        }
        Account target = lookup(username, appKey);
        if (target == null) {
            basic(callback, TARGET_NOT_EXIST, "user not exist");
            return;
        }
        target.invitations.put(me, reason);
        toUser(target, new ContactNotifyEvent(ContactNotifyEvent.Type.invite_received, reason, me, APP_KEY));
        basic(callback, 0, "Success");
    }

    /** Accepts a friend request that username sent to the logged-in user. */
    public static synchronized void acceptInvitation(String username, BasicCallback callback) {
        Account account = meAccount();
        if (account == null) {
            basic(callback, NOT_LOGGED_IN, "user not logged in");
            return;
        }
        Account from = accounts.get(username);
        if (from == null || !account.invitations.containsKey(username)) {
            basic(callback, NO_INVITATION, "no invitation from this user");
            return;
        }
        account.invitations.remove(username);
        account.friends.add(username);
        from.friends.add(me);
        toUser(from, new ContactNotifyEvent(ContactNotifyEvent.Type.invite_accepted, "", me, APP_KEY));
        basic(callback, 0, "Success");
    }

    static synchronized void removeFriend(String username, BasicCallback callback) {
        Account account = meAccount();
        if (account == null) {
            basic(callback, NOT_LOGGED_IN, "user not logged in");
            return;
        }
        if (!account.friends.remove(username)) {
            basic(callback, NOT_FRIEND, "not friend");
            return;
        }
        Account other = accounts.get(username);
        if (other != null) {
            other.friends.remove(me);
            toUser(other, new ContactNotifyEvent(ContactNotifyEvent.Type.contact_deleted, "", me, APP_KEY));
        }
        basic(callback, 0, "Success");
    }

    public static synchronized void getBlacklist(final GetBlacklistCallback callback) {
        Account account = meAccount();
        final List<UserInfo> list = account == null ? null : infos(account.blacklist);
        post(new Runnable() {
            @Override
            public void run() {
                if (list == null) {
                    callback.gotResult(NOT_LOGGED_IN, "user not logged in", null);
                } else {
                    callback.gotResult(0, "Success", list);
                }
            }
        });
    }

    /** Messages from a blacklisted user no longer reach the logged-in user. */
    public static synchronized void addUsersToBlacklist(List<String> usernames, BasicCallback callback) {
        Account account = meAccount();
        if (account == null) {
            basic(callback, NOT_LOGGED_IN, "user not logged in");
            return;
        }
        if (!accounts.keySet().containsAll(usernames)) {
            basic(callback, TARGET_NOT_EXIST, "user not exist");
            return;
        }
        account.blacklist.addAll(usernames);
        basic(callback, 0, "Success");
    }

    public static synchronized void delUsersFromBlacklist(List<String> usernames, BasicCallback callback) {
        Account account = meAccount();
        if (account == null) {
            basic(callback, NOT_LOGGED_IN, "user not logged in");
            return;
        }
        account.blacklist.removeAll(usernames);
        basic(callback, 0, "Success");
    }

    // ---- groups ----

    static synchronized Group group(long id) {
        return groups.get(id);
    }

    public static synchronized void createGroup(String name, final CreateGroupCallback callback) {
        if (me == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(NOT_LOGGED_IN, "user not logged in", 0);
                }
            });
            return;
        }
        final Group group = new Group(nextGroupId++, name);
        group.members.add(me);
        groups.put(group.id, group);
        post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, "Success", group.id);
            }
        });
    }

    public static synchronized void getGroupInfo(final long groupId, final GetGroupInfoCallback callback) {
        final boolean exists = groups.containsKey(groupId);
        post(new Runnable() {
            @Override
            public void run() {
                if (exists) {
                    callback.gotResult(0, "Success", new GroupInfo(groupId));
                } else {
                    callback.gotResult(GROUP_NOT_EXIST, "group not exist", null);
                }
            }
        });
    }

    /** Adds members; every member then gets a group_member_added event notification message. */
    public static synchronized void addGroupMembers(long groupId, List<String> usernames, BasicCallback callback) {
        if (me == null) {
            basic(callback, NOT_LOGGED_IN, "user not logged in");
            return;
        }
        Group group = groups.get(groupId);
        if (group == null) {
            basic(callback, GROUP_NOT_EXIST, "group not exist");
            return;
        }
        if (!accounts.keySet().containsAll(usernames)) {
            basic(callback, TARGET_NOT_EXIST, "user not exist");
            return;
        }
        group.members.addAll(usernames);
        EventNotificationContent content = new EventNotificationContent(
                EventNotificationContent.EventNotificationType.group_member_added);
        for (String member : new ArrayList<>(group.members)) {
            receive(accounts.get(member), me, ConversationType.group, String.valueOf(groupId), content,
                    false, false, !member.equals(me));
        }
        basic(callback, 0, "Success");
    }

    // ---- conversations and messages ----

    private static String key(ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private static ConvData conv(Account account, ConversationType type, String targetId) {
        String key = key(type, targetId);
        ConvData data = account.conversations.remove(key);
        if (data == null) {
            data = new ConvData();
        }
        account.conversations.put(key, data); // the latest one stands last
        return data;
    }

    /** The logged-in user's conversations, the latest first; null when nobody is logged in. */
    public static synchronized List<Conversation> getConversationList() {
        Account account = meAccount();
        if (account == null) {
            return null;
        }
        List<Conversation> list = new ArrayList<>();
        for (String key : account.conversations.keySet()) {
            int slash = key.indexOf('/');
            list.add(0, new Conversation(me, ConversationType.valueOf(key.substring(0, slash)), key.substring(slash + 1)));
        }
        return list;
    }

    /** A single conversation's title is the user's nickname or name; a group's is its name. */
    static synchronized String title(Conversation conversation) {
        if (conversation.type == ConversationType.group) {
            Group group = groups.get(Long.parseLong(conversation.targetId));
            return group == null ? conversation.targetId : group.name;
        }
        Account account = accounts.get(conversation.targetId);
        return account == null ? conversation.targetId
                : account.nickname == null || account.nickname.isEmpty() ? account.username : account.nickname;
    }

    static synchronized ConvData data(Conversation conversation) {
        Account account = accounts.get(conversation.owner);
        return account == null ? null : account.conversations.get(key(conversation.type, conversation.targetId));
    }

    static synchronized Conversation createConversation(ConversationType type, String targetId) {
        Account account = meAccount();
        if (account == null || type == ConversationType.group && !groups.containsKey(Long.parseLong(targetId))) {
            return null;
        }
        conv(account, type, targetId);
        return new Conversation(me, type, targetId);
    }

    /** The logged-in user's conversation, or null when there is none. */
    public static synchronized Conversation getConversation(ConversationType type, String targetId) {
        Account account = meAccount();
        if (account == null || !account.conversations.containsKey(key(type, targetId))) {
            return null;
        }
        return new Conversation(me, type, targetId);
    }

    public static synchronized boolean deleteConversation(ConversationType type, String targetId) {
        Account account = meAccount();
        return account != null && account.conversations.remove(key(type, targetId)) != null;
    }

    /**
     * Sends a message made by Conversation.createSendMessage: it joins the sender's conversation,
     * and a copy joins each receiver's conversation (unread) with a MessageEvent for the receiver.
     * Image and voice files are copied into the store first.
     */
    public static synchronized void sendMessage(Message message) {
        Account sender = meAccount();
        if (sender == null || !message.owner.equals(me)) {
            basic(message.sendCompleteCallback, NOT_LOGGED_IN, "user not logged in");
            return;
        }
        List<String> receivers = new ArrayList<>();
        if (message.targetType == ConversationType.single) {
            Account target = accounts.get(message.targetId);
            if (target == null) {
                basic(message.sendCompleteCallback, TARGET_NOT_EXIST, "user not exist");
                return;
            }
            if (target.blacklist.contains(me)) {
                basic(message.sendCompleteCallback, BLOCKED, "you are in the target's blacklist");
                return;
            }
            receivers.add(target.username);
        } else {
            Group group = groups.get(Long.parseLong(message.targetId));
            if (group == null) {
                basic(message.sendCompleteCallback, GROUP_NOT_EXIST, "group not exist");
                return;
            }
            receivers.addAll(group.members);
            receivers.remove(me);
        }
        MessageContent content = stored(message.content);
        if (content == null) {
            basic(message.sendCompleteCallback, FILE_ERROR, "file can not be read");
            return;
        }
        conv(sender, message.targetType, message.targetId).messages.add(message);
        for (String username : receivers) {
            String targetId = message.targetType == ConversationType.single ? me : message.targetId;
            receive(accounts.get(username), me, message.targetType, targetId, content,
                    message.atUsers.contains(username), message.atAll, true);
        }
        basic(message.sendCompleteCallback, 0, "Success");
    }

    private static void receive(Account to, String from, ConversationType type, String targetId,
                                MessageContent content, boolean atMe, boolean atAll, boolean unread) {
        Message message = new Message(to.username, from, type, targetId, content);
        message.atMe = atMe;
        message.atAll = atAll;
        ConvData data = conv(to, type, targetId);
        data.messages.add(message);
        if (unread) {
            data.unread++;
        }
        toUser(to, new MessageEvent(message));
    }

    public static synchronized void sendSingleTransCommand(String username, String appKey, String cmd, BasicCallback callback) {
        if (me == null) {
            basic(callback, NOT_LOGGED_IN, "user not logged in");
            return;
        }
        Account target = lookup(username, appKey);
        if (target == null) {
            basic(callback, TARGET_NOT_EXIST, "user not exist");
            return;
        }
        toUser(target, new CommandNotificationEvent(cmd));
        basic(callback, 0, "Success");
    }

    // ---- files ----

    private static MessageContent stored(MessageContent content) {
        if (content instanceof ImageContent) {
            File file = copy(new File(((ImageContent) content).getLocalPath()), "image");
            return file == null ? null : new ImageContent(file);
        }
        if (content instanceof VoiceContent) {
            VoiceContent voice = (VoiceContent) content;
            File file = copy(new File(voice.getLocalPath()), "voice");
            return file == null ? null : new VoiceContent(file, voice.getDuration());
        }
        return content;
    }

    private static File copy(File source, String folder) {
        if (source == null || !source.isFile()) {
            return null;
        }
        File dir = new File(new File(context.getFilesDir(), "jmessage"), folder);
        dir.mkdirs();
        File target = new File(dir, (nextFileId++) + "_" + source.getName());
        try {
            Files.copy(source.toPath(), target.toPath());
            return target;
        } catch (IOException e) {
            return null;
        }
    }

    // ---- delivery ----

    private static void toUser(Account account, Object event) {
        if (account.username.equals(me)) {
            deliver(event);
        } else {
            account.pending.add(event);
        }
    }

    private static void deliver(final Object event) {
        List<Object> targets = new ArrayList<>();
        synchronized (IMStore.class) {
            for (Receiver receiver : receivers) {
                targets.add(receiver.target);
            }
        }
        for (final Object target : targets) {
            for (final Method method : target.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.isBridge() || types.length != 1 || !types[0].isInstance(event)) {
                    continue;
                }
                // Here onEvent runs at once on the thread that caused the event, often inside a
                // synchronized store call; the real SDK calls onEvent on a background thread and
                // only onEventMainThread on the main thread.
                if (method.getName().equals("onEvent")) {
                    invoke(method, target, event);
                } else if (method.getName().equals("onEventMainThread")) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(method, target, event);
                        }
                    });
                }
            }
        }
    }

    private static void invoke(Method method, Object target, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void basic(final BasicCallback callback, final int code, final String message) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, message);
            }
        });
    }
}
