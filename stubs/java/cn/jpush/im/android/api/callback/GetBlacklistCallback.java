/* Stand-in for the JMessage IM SDK (cn.jpush.im): a small in-process replacement written from this app's callers. */
package cn.jpush.im.android.api.callback;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;

/** Answer of an IM call: a status code (0 is success), its text and the result, on the main thread. */
public abstract class GetBlacklistCallback {

    public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList);
}
