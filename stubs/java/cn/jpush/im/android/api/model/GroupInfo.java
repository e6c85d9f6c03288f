/* Stand-in for the JMessage IM SDK (cn.jpush.im): a small in-process replacement written from this app's callers. */
package cn.jpush.im.android.api.model;

import java.io.File;

/** A group of the store, read live: name, owner's app key, avatar file. */
public class GroupInfo {
    private final long groupID;

    GroupInfo(long groupID) {
        this.groupID = groupID;
    }

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return IMStore.group(groupID).name;
    }

    public String getOwnerAppkey() {
        return IMStore.APP_KEY;
    }

    /** Media id of the group avatar, or "" when the group has none. */
    public String getAvatar() {
        File avatar = IMStore.group(groupID).avatar;
        return avatar == null ? "" : "avatar/" + avatar.getName();
    }

    public File getAvatarFile() {
        return IMStore.group(groupID).avatar;
    }
}
