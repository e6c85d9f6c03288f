/* Stand-in for the JMessage IM SDK (cn.jpush.im): a small in-process replacement written from this app's callers. */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.GroupInfo;

/** Answer of an IM call: a status code (0 is success), its text and the result, on the main thread. */
public abstract class GetGroupInfoCallback {

    public abstract void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo);
}
