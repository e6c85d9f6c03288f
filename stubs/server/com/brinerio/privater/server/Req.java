/* Part of the backend stand-in (stubs/server): one request as the app sends it: a form POST (or GET) whose
 * fields come from the query string and the url-encoded body. HttpRequest sends its values without
 * encoding them, so a value that is not valid url-encoding is kept as it came. */
package com.brinerio.privater.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

    /** The path with repeated slashes folded ("//userStatistics.do" is "/userStatistics.do"). */
    final String path;
    /** The "method" field of the query string (the action of a *.do path), or null. */
    final String method;
    final Map<String, List<String>> fields = new LinkedHashMap<>();
    final String contentType;
    final byte[] body;

    Req(HttpExchange exchange) throws IOException {
        path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, List<String>> queryFields = new LinkedHashMap<>();
        parse(query, queryFields);
        List<String> methods = queryFields.get("method");
        method = methods == null ? null : methods.get(0);
        fields.putAll(queryFields);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        contentType = type == null ? "" : type;
        body = readAll(exchange.getRequestBody());
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), fields);
        }
    }

    /** The first value of a field, or null when it was not sent. */
    String get(String name) {
        List<String> values = fields.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Every value of a field sent more than once (name=a&name=b). */
    List<String> all(String name) {
        List<String> values = fields.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    int getInt(String name, int absent) {
        String value = get(name);
        if (value == null || value.isEmpty() || value.equals("null")) return absent;
        return Integer.parseInt(value.trim());
    }

    long getLong(String name, long absent) {
        String value = get(name);
        if (value == null || value.isEmpty() || value.equals("null")) return absent;
        return Long.parseLong(value.trim());
    }

    private static void parse(String text, Map<String, List<String>> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
