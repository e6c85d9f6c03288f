/* Stand-in for the JMessage IM SDK (cn.jpush.im): a small in-process replacement written from this app's callers. */
package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

/** Named string values; a getter answers null for a name that was not set. */
public class CustomContent extends MessageContent {
    private final Map<String, String> strings = new HashMap<>();

    public void setStringValue(String key, String value) {
        strings.put(key, value);
    }

    public String getStringValue(String key) {
        return strings.get(key);
    }

    /** Null: nothing sets number values. */
    public Number getNumberValue(String key) {
        return null;
    }

    /** Null: nothing sets boolean values. */
    public Boolean getBooleanValue(String key) {
        return null;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }
}
