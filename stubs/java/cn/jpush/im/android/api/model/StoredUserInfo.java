/* Stand-in for the JMessage IM SDK (cn.jpush.im): a small in-process replacement written from this app's callers. */
package cn.jpush.im.android.api.model;

import android.text.TextUtils;

import java.io.File;
import java.util.Map;

import cn.jpush.im.android.api.callback.DownloadAvatarCallback;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.api.BasicCallback;

/** The store's UserInfo: a copy of an account's profile, with the logged-in user's settings for it read live. */
final class StoredUserInfo extends UserInfo {
    private File avatarFile;
    private long birthday;

    /** A user the store has no account for (such as a conversation opened with any name): only the name is known. */
    StoredUserInfo(String userName) {
        this.userName = userName;
    }

    StoredUserInfo(IMStore.Account account) {
        userName = account.username;
        userID = account.userID;
        nickname = account.nickname;
        birthday = account.birthday;
        avatarFile = account.avatar;
        avatar = account.avatar == null ? null : "avatar/" + account.avatar.getName();
        extras.putAll(account.extras);
    }

    @Override
    public String getNotename() {
        IMStore.Account me = IMStore.meAccount();
        return me == null ? null : me.noteNames.get(userName);
    }

    @Override
    public String getNoteText() {
        IMStore.Account me = IMStore.meAccount();
        return me == null ? null : me.noteTexts.get(userName);
    }

    @Override
    public String getDisplayName() {
        if (!TextUtils.isEmpty(getNotename())) {
            return getNotename();
        }
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        return userName;
    }

    @Override
    public int getNoDisturb() {
        IMStore.Account me = IMStore.meAccount();
        Integer value = me == null ? null : me.noDisturb.get(userName);
        return value == null ? 0 : value;
    }

    @Override
    public void updateNoteName(String noteName, BasicCallback callback) {
        IMStore.updateNote(userName, noteName, true, callback);
    }

    @Override
    public void updateNoteText(String noteText, BasicCallback callback) {
        IMStore.updateNote(userName, noteText, false, callback);
    }

    @Override
    public void getAvatarBitmap(GetAvatarBitmapCallback callback) {
        IMStore.avatarBitmap(avatarFile, callback);
    }

    @Override
    public void getBigAvatarBitmap(GetAvatarBitmapCallback callback) {
        IMStore.avatarBitmap(avatarFile, callback);
    }

    @Override
    public File getAvatarFile() {
        return avatarFile;
    }

    @Override
    public File getBigAvatarFile() {
        return avatarFile;
    }

    @Override
    public void getAvatarFileAsync(DownloadAvatarCallback callback) {
        IMStore.avatarFile(avatarFile, callback);
    }

    @Override
    public void setNoDisturb(int noDisturb, BasicCallback callback) {
        IMStore.setNoDisturb(userName, noDisturb, callback);
    }

    @Override
    public boolean isFriend() {
        IMStore.Account me = IMStore.meAccount();
        return me != null && me.friends.contains(userName);
    }

    @Override
    public String getAppKey() {
        return IMStore.APP_KEY;
    }

    @Override
    public int getBlacklist() {
        IMStore.Account me = IMStore.meAccount();
        return me != null && me.blacklist.contains(userName) ? 1 : 0;
    }

    /** Changes this copy; JMessageClient.updateMyInfo(Field.extras, ...) writes it to the store. */
    @Override
    public void setUserExtras(String key, String value) {
        extras.put(key, value);
    }

    /** Replaces the extras of this copy; JMessageClient.updateMyInfo(Field.extras, ...) writes them to the store. */
    @Override
    public void setUserExtras(Map<String, String> map) {
        extras.clear();
        extras.putAll(map);
    }

    @Override
    public void removeFromFriendList(BasicCallback callback) {
        IMStore.removeFriend(userName, callback);
    }

    @Override
    public long getBirthday() {
        return birthday;
    }

    /** Changes this copy; JMessageClient.updateMyInfo(Field.birthday, ...) writes it to the store. */
    @Override
    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }
}
