/* Stand-in for the JMessage IM SDK (cn.jpush.im): a small in-process replacement written from this app's callers. */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

/** What a message carries; each kind says its content type. */
public abstract class MessageContent {

    public abstract ContentType getContentType();
}
