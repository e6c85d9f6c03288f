/* Stand-in for the JMessage IM SDK (cn.jpush.im): a small in-process replacement written from this app's callers. */
package cn.jpush.im.android.api.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.callback.DownloadAvatarCallback;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.api.BasicCallback;

/**
 * A user's profile as read from the store when this object was made (name, id, nickname, avatar,
 * extras, birthday). Note name, note text, no-disturb, friend and blacklist state are the logged-in
 * user's own settings for this user. The app subclasses it for an empty profile, so the members it
 * overrides stay abstract here.
 */
public abstract class UserInfo {

    /** Profile parts that JMessageClient.updateMyInfo writes to the store. */
    public enum Field {
        nickname, birthday, extras, all
    }

    String userName;
    long userID;
    String nickname;
    String avatar;
    final Map<String, String> extras = new HashMap<>();

    public String getUserName() {
        return userName;
    }

    public long getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** Media id of the avatar, or null when the user has none. */
    public String getAvatar() {
        return avatar;
    }

    public Map<String, String> getExtras() {
        return new HashMap<>(extras);
    }

    public abstract String getNotename();

    public abstract String getNoteText();

    public abstract String getDisplayName();

    public abstract int getNoDisturb();

    public abstract void updateNoteName(String noteName, BasicCallback callback);

    public abstract void updateNoteText(String noteText, BasicCallback callback);

    public abstract void getAvatarBitmap(GetAvatarBitmapCallback callback);

    public abstract void getBigAvatarBitmap(GetAvatarBitmapCallback callback);

    public abstract File getAvatarFile();

    public abstract File getBigAvatarFile();

    public abstract void getAvatarFileAsync(DownloadAvatarCallback callback);

    public abstract void setNoDisturb(int noDisturb, BasicCallback callback);

    public abstract boolean isFriend();

    public abstract String getAppKey();

    public abstract int getBlacklist();

    public abstract void setUserExtras(String key, String value);

    public abstract void setUserExtras(Map<String, String> extras);

    public abstract void removeFromFriendList(BasicCallback callback);

    public abstract long getBirthday();

    public abstract void setBirthday(long birthday);
}
