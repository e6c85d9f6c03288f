/*
 * Keeps one shared OkHttp client with 30-second connect, read and write timeouts. Every request
 * runs asynchronously on its dispatcher, either with the caller's callback or with one that
 * discards the result. Pending calls can be cancelled by their tag.
 */
package com.brinerio.privater.external.config;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The one OkHttp client of NetworkConnection: requests are enqueued on its dispatcher and can be
 * cancelled by tag.
 */
public class OkHttpUtil {

    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    static {
        mOkHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * Sends the request and ignores the answer.
     */
    public static void enqueue(Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Closing the unread body lets the connection go back to the pool.
                response.body().close();
            }
        });
    }

    public static void enqueue(Request request, Callback responseCallback) {
        mOkHttpClient.newCall(request).enqueue(responseCallback);
    }

    /**
     * Matches the tag that was set on the Request when it was built.
     */
    public static void cancel(String tag) {
        mOkHttpClient.cancel(tag);
    }
}
