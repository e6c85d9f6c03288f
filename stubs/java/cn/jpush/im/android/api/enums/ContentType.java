/* Stand-in for the JMessage IM SDK (cn.jpush.im): a small in-process replacement written from this app's callers. */
package cn.jpush.im.android.api.enums;

/** The kinds of message content this app reads. */
public enum ContentType {
    text, image, voice, custom, eventNotification
}
