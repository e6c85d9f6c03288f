/*
 * Builds OkHttp requests, either form-encoded posts or multipart file uploads with extra text
 * fields, and hands them to OkHttpUtil to run asynchronously under a tag that can later be
 * cancelled. Each of the three send methods picks a tag (a random UUID when the given one is
 * empty) and records it in a static weak set shared by all instances. It then builds the request
 * and enqueues it only if isNetWorkInfo passes. With no active network, the callback gets
 * onFailure with a SocketException and a toast is posted on the main looper instead. cancel and
 * cancelAll drop tags from the set and cancel matching calls through OkHttpUtil.
 */
package com.brinerio.privater.external.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.brinerio.privater.shop.utils.StringUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.net.SocketException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public class NetworkConnection {


    /**
     * May be null; isNetWorkInfo then skips the connectivity check and lets every request through.
     */
    private Context context;
    private Toast toast;

    //记录请求标签
    private static Set<String> callTags =
            Collections.newSetFromMap(new WeakHashMap<String, Boolean>());

    /**
     * Private; each getNetworkConnection call creates a fresh instance, so only the static tag set
     * is shared between them.
     */
    private NetworkConnection(Context context) {
        this.context = context;
    }


    /**
     * 取消请求
     *
     * @param tag 当前请求的tag
     */
    public static void cancel(String tag) {
        // Drops the tag from the shared set as well, so a later cancelAll does not cancel it
        // again.
        callTags.remove(tag);
        OkHttpUtil.cancel(tag);
    }

    /**
     * 取消所有已记录的请求
     */
    public static void cancelAll() {
        // Cancels every recorded tag before clearing, because removing entries while iterating the
        // set would throw ConcurrentModificationException.
        for (String tag : callTags) {
            OkHttpUtil.cancel(tag);
        }
        callTags.clear();
    }

    public static NetworkConnection getNetworkConnection(Context context) {
        return new NetworkConnection(context);
    }

    @Deprecated
    public void post(String tag, String url, Map<String, String> maps, Callback callback) {
        // An empty tag is replaced so every request still has a tag to record and cancel by.
        if (StringUtil.isEmpty(tag)) tag = UUID.randomUUID().toString();
        callTags.add(tag);
        FormEncodingBuilder builder = new FormEncodingBuilder();

        Request request;
        // With a null map no body is attached, so Request.Builder sends a GET instead of a POST.
        if (maps != null) {
            for (String key : maps.keySet()) {
                String value = maps.get(key);
                builder.add(key, value);
            }
            RequestBody formBody = builder.build();
            request = new Request.Builder().tag(tag).url(url).post(formBody).build();
        } else {
            request = new Request.Builder().tag(tag).url(url).build();
        }
        // Null and non-null callbacks go to different OkHttpUtil.enqueue overloads.
        if (isNetWorkInfo(request, callback)) {
            if (callback == null) OkHttpUtil.enqueue(request);
            else OkHttpUtil.enqueue(request, callback);
        }
    }

    /**
     * Returns true when context is null or an active network reports available. Otherwise it calls
     * callback.onFailure synchronously on the caller's thread, posts a toast, and returns false so
     * the caller does not enqueue.
     */
    private boolean isNetWorkInfo(Request request, Callback callback) {
        boolean result = false;
        if (context == null) {
            result = true;
            return result;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            if (callback != null) {
                callback.onFailure(request, new SocketException());
            }
            // Posts through a Handler on the main looper so the Toast is shown on the main thread
            // even when this runs on a background thread.
            new Handler(context.getApplicationContext().getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Toast.makeText(context, "当前网络不可用, 请检查您的网络设置", Toast.LENGTH_SHORT).show();
                }
            }.sendEmptyMessage(0);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Like the form post, but values are Objects turned into text with String.valueOf, and a
     * Collection becomes one field per element under the same key, e.g. {"ids": [1, 2]} sends
     * ids=1 and ids=2.
     */
    public void postValues(String tag, String url, Map<String, Object> maps, Callback callback) {
        if (StringUtil.isEmpty(tag)) tag = UUID.randomUUID().toString();
        callTags.add(tag);
        FormEncodingBuilder builder = new FormEncodingBuilder();

        Request request;
        if (maps != null) {
            for (String key : maps.keySet()) {
                Object v = maps.get(key);
                // 集合类型的值按同一个 key 逐项提交
                if (Collection.class.isAssignableFrom(v.getClass())) {
                    for (Object o : (Collection) v) {
                        builder.add(key, String.valueOf(o));
                    }
                } else {
                    builder.add(key, String.valueOf(v));
                }
            }
            RequestBody formBody = builder.build();
            request = new Request.Builder().tag(tag).url(url).post(formBody).build();
        } else {
            request = new Request.Builder().tag(tag).url(url).build();
        }
        if (isNetWorkInfo(request, callback)) {
            if (callback == null) OkHttpUtil.enqueue(request);
            else OkHttpUtil.enqueue(request, callback);
        }
    }

    /**
     * Sends one multipart form: first the file as a part named "upload" with the given fileName,
     * then each map entry as a text part named by its key.
     */
    public void post(String tag, File file, String fileName, String url, Map<String, String> maps, Callback callback, CountingRequestBody.Listener listener) {
        if (StringUtil.isEmpty(tag)) tag = UUID.randomUUID().toString();
        callTags.add(tag);

        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);

        Headers headers;

        RequestBody fileBody = null;

        // The extension picks the part's content type, e.g. "a.png" gives "png" and MimeTypeMap
        // gives "image/png". An unknown or empty extension falls back to application/octet-stream.
        String fileType = getExtension(file);

        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType);

        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }

        headers = Headers.of("Content-Disposition",
                "form-data; name=\"upload\";filename=\"" + fileName
                        + "\"");
        fileBody = RequestBody.create(MediaType.parse(mimeType),
                file);


        builder.addPart(headers, fileBody);
        if (maps != null) {
            for (String key : maps.keySet()) {
                String value = maps.get(key);
                headers = Headers.of("Content-Disposition",
                        "form-data; name=\"" + key + "\"");
                // Text parts are created with no media type, so they carry no Content-Type header.
                RequestBody bodyValue = RequestBody.create(null, value);
                builder.addPart(headers, bodyValue);
            }

        }
        RequestBody formBody = builder.build();
        Map<String, String> map = new HashMap<>();
        map.put("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.9; rv:30.0) " +
                "Gecko/20100101 Firefox/30.0");
        String host = url.substring(url.indexOf("//") + 2);
        int slash = host.indexOf("/");
        map.put("Host", slash < 0 ? host : host.substring(0, slash));
        map.put("Connection", "Keep-Alive");
        map.put("Cache-Control", "no-cache");
        RequestBody requestBody;
        // With a listener, the multipart body is wrapped in CountingRequestBody together with that
        // listener; without one, it is sent as is.
        if (listener != null) {
            requestBody = new CountingRequestBody(formBody, listener);
        } else {
            requestBody = formBody;
        }
        // headers() replaces all headers on the builder with the map built above.
        Request request = new Request.Builder().tag(tag)
                .headers(Headers.of(map)).url(url).post(requestBody).build();
        if (isNetWorkInfo(request, callback)) {
            if (callback == null) OkHttpUtil.enqueue(request);
            else OkHttpUtil.enqueue(request, callback);
        }
    }

    /**
     * Returns the text after the last dot, or "" when there is no dot or the only dot starts the
     * name, e.g. "a.tar.gz" gives "gz" and ".profile" gives "".
     */
    private static String getExtension(final File f) {
        String ext = "";
        final String s = f.getName();
        final int i = s.lastIndexOf(".");
        if (i > 0) {
            ext = s.substring(i + 1);
        }
        return ext;
    }
}
