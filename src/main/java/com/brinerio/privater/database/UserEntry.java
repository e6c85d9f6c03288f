package com.brinerio.privater.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * ActiveAndroid table "users": one row per IM account (user name + app key) that has logged in on
 * this device. Its friend invitations (FriendRecommendEntry) refer to it.
 */
@Table(name = "users")
public class UserEntry extends Model {

    @Column(name = "Username")
    public String username;

    @Column(name = "AppKey")
    public String appKey;

    public UserEntry() {
        super();
    }

    public UserEntry(String username, String appKey) {
        super();
        this.username = username;
        this.appKey = appKey;
    }

    /**
     * The stored row for this account, or null when it was never saved.
     */
    public static UserEntry getUser(String username, String appKey) {
        return new Select().from(UserEntry.class).where("Username = ? AND AppKey = ?", username, appKey).executeSingle();
    }

    /**
     * The invitations received by this account.
     */
    public List<FriendRecommendEntry> getRecommends() {
        return getMany(FriendRecommendEntry.class, "User");
    }
}
