/* Stand-in for the JMessage IM SDK (cn.jpush.im): a small in-process replacement written from this app's callers. */
package cn.jpush.im.android.api.content;

import java.io.File;

import cn.jpush.im.android.api.enums.ContentType;

/** An image file on disk. When the message is sent, the store keeps its own copy and the receiver's content points at it. */
public class ImageContent extends MessageContent {
    private final File file;

    public ImageContent(File file) {
        this.file = file;
    }

    public String getLocalPath() {
        return file.getPath();
    }

    /** No smaller copy is made: the thumbnail is the image file itself. */
    public String getLocalThumbnailPath() {
        return file.getPath();
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }
}
