/* Stand-in for the JMessage IM SDK (cn.jpush.im): a small in-process replacement written from this app's callers. */
package cn.jpush.im.android.api.model;

import java.io.File;

/** A group of the store, read live: name, owner's app key, avatar (none). */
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

    /** Media id of the group avatar: "", since groups have no avatar here. */
    public String getAvatar() {
        return "";
    }

    /** Groups have no avatar here. */
    public File getAvatarFile() {
        return null;
    }
}
