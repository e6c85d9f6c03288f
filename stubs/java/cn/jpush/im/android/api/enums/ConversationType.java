/* Stand-in for the JMessage IM SDK (cn.jpush.im): a small in-process replacement written from this app's callers. */
package cn.jpush.im.android.api.enums;

/** A conversation, and each message in it, is with one user or with a group. */
public enum ConversationType {
    single, group
}
