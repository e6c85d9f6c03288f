/* Stand-in for the JMessage IM SDK (cn.jpush.im): a small in-process replacement written from this app's callers. */
package cn.jpush.im.api;

/** Answer of an IM call: a status code (0 is success) and its text, on the main thread. */
public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
