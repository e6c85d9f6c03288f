package com.brinerio.privater.database;

import android.text.TextUtils;

import cn.jpush.im.android.api.model.UserInfo;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * ActiveAndroid table "friends": a friend of the logged-in account with the names and avatar path
 * shown in lists, belonging to the UserEntry of that account.
 */
@Table(name = "friends")
public class FriendEntry extends Model {

    @Column(name = "Username")
    public String username;

    @Column(name = "AppKey")
    public String appKey;

    @Column(name = "Avatar")
    public String avatar;

    @Column(name = "NoteName")
    public String noteName;

    @Column(name = "NickName")
    public String nickName;

    @Column(name = "User")
    public UserEntry user;

    public FriendEntry() {
        super();
    }

    /**
     * The row of an IM friend of the given account, named as lists show it (the user name when there
     * is no nickname).
     */
    public FriendEntry(UserEntry user, UserInfo info) {
        super();
        this.user = user;
        this.username = info.getUserName();
        this.appKey = info.getAppKey();
        this.noteName = info.getNotename();
        this.nickName = TextUtils.isEmpty(info.getNickname()) ? info.getUserName() : info.getNickname();
        this.avatar = info.getAvatarFile() == null ? null : info.getAvatarFile().getPath();
    }

    public String getUsername() {
        return username;
    }

    /**
     * The stored friend username/appKey of the given account, or null (always null when there is
     * no account).
     */
    public static FriendEntry getFriend(UserEntry user, String username, String appKey) {
        if (user == null) {
            return null;
        }
        return new Select().from(FriendEntry.class)
                .where("User = ? AND Username = ? AND AppKey = ?", user.getId(), username, appKey).executeSingle();
    }
}
