/* Part of the backend stand-in (stubs/server): builds the JSON answers in the shapes the app's parsers read
 * (HttpEventHandler, the Gson beans, org.json readers). Null values are left out of the answer. */
package com.brinerio.privater.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** An object from key, value pairs, in that order. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** {"success":true,"message":""} followed by the given pairs. */
    static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> map = obj("success", true, "message", "");
        map.putAll(obj(keysAndValues));
        return map;
    }

    /** {"success":false,"message":message}. */
    static Map<String, Object> fail(String message) {
        return obj("success", false, "message", message);
    }

    /**
     * One page of a list in the paging shape the app reads: totalProperty, totalPageCount, currentPageNo
     * (from 1), pageSize, isEndPage and data. start is the offset of the page's first item.
     */
    static Map<String, Object> page(List<?> all, int start, int pageSize) {
        int from = Math.max(0, Math.min(start, all.size()));
        int to = Math.min(all.size(), from + pageSize);
        return ok("totalProperty", all.size(),
                "totalPageCount", (all.size() + pageSize - 1) / pageSize,
                "currentPageNo", from / pageSize + 1,
                "pageSize", pageSize,
                "isEndPage", to >= all.size(),
                "data", new ArrayList<>(all.subList(from, to)));
    }

    static String write(Object value) {
        return GSON.toJson(value);
    }
}
