/* Stand-in for the JMessage IM SDK (cn.jpush.im): a small in-process replacement written from this app's callers. */
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.IMStore;
import cn.jpush.im.api.BasicCallback;

/** Friends of the logged-in user, friend requests and their answers (each side hears of them through ContactNotifyEvent). */
public class ContactManager {

    public static void getFriendList(GetUserInfoListCallback callback) {
        IMStore.getFriendList(callback);
    }

    public static void sendInvitationRequest(String targetUsername, String appKey, String reason, BasicCallback callback) {
        IMStore.sendInvitationRequest(targetUsername, appKey, reason, callback);
    }

    public static void acceptInvitation(String targetUsername, String appKey, BasicCallback callback) {
        IMStore.acceptInvitation(targetUsername, callback);
    }
}
