package com.brinerio.privater.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * ActiveAndroid table "friend_recommends": an invitation received by the logged-in account (a
 * friend request, or an invitation to a group whose username is "<gid>G"), belonging to the
 * UserEntry of the account that received it.
 */
@Table(name = "friend_recommends")
public class FriendRecommendEntry extends Model {

    @Column(name = "Uid")
    public long uid;

    @Column(name = "Username")
    public String username;

    @Column(name = "NoteName")
    public String noteName;

    @Column(name = "NickName")
    public String nickName;

    @Column(name = "AppKey")
    public String appKey;

    @Column(name = "Avatar")
    public String avatar;

    @Column(name = "DisplayName")
    public String displayName;

    @Column(name = "Reason")
    public String reason;

    /** A FriendInvitation value, e.g. FriendInvitation.INVITED.getValue(). */
    @Column(name = "State")
    public String state;

    @Column(name = "User")
    public UserEntry user;

    /** State of the accept button of the entry; every caller creates entries with 0. */
    @Column(name = "BtnState")
    public int btnState;

    public FriendRecommendEntry() {
        super();
    }

    public FriendRecommendEntry(long uid, String username, String noteName, String nickName, String appKey, String avatar,
                                String displayName, String reason, String state, UserEntry user, int btnState) {
        super();
        this.uid = uid;
        this.username = username;
        this.noteName = noteName;
        this.nickName = nickName;
        this.appKey = appKey;
        this.avatar = avatar;
        this.displayName = displayName;
        this.reason = reason;
        this.state = state;
        this.user = user;
        this.btnState = btnState;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The invitation the given account received from username/appKey, or null (always null when
     * there is no account).
     */
    public static FriendRecommendEntry getEntry(UserEntry user, String username, String appKey) {
        if (user == null) {
            return null;
        }
        return new Select().from(FriendRecommendEntry.class)
                .where("User = ? AND Username = ? AND AppKey = ?", user.getId(), username, appKey).executeSingle();
    }
}
