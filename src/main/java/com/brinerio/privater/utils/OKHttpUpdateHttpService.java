/*
 * Implements XUpdate's network proxy with one OkHttp client shared by every request. asyncGet and
 * asyncPost turn the parameter map into a query string or a URL-encoded form and go through a
 * common enqueue. That path reports the body as a string on success and any non-2xx status as an
 * IOException. download streams the body to path/fileName and reports start, progress and the
 * finished file. Downloads are tagged with their URL so that cancelDownload can stop them.
 */
package com.brinerio.privater.utils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * XUpdate's HTTP client, on OkHttp: the version check (GET with a query, or POST with a form) and
 * the download of a new version to a file. Answers come back on OkHttp's thread.
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    private final OkHttpClient mClient;

    public OKHttpUpdateHttpService() {
        mClient = new OkHttpClient();
        // Connect and read each give up after 20 seconds; a timeout reaches the caller through
        // onFailure as an IOException.
        mClient.setConnectTimeout(20, TimeUnit.SECONDS);
        mClient.setReadTimeout(20, TimeUnit.SECONDS);
    }

    @Override
    public void asyncGet(String url, Map<String, Object> params, final Callback callBack) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Values become text through String.valueOf, so a null value is sent as the text null;
            // the builder does the URL encoding.
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        enqueue(request, callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, final Callback callBack) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        enqueue(request, callBack);
    }

    private void enqueue(Request request, final Callback callBack) {
        mClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it; on the error branch the body is
                    // closed explicitly so the connection is released.
                    callBack.onSuccess(response.body().string());
                } else {
                    response.body().close();
                    callBack.onError(new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    @Override
    public void download(String url, final String path, final String fileName, final DownloadCallback callback) {
        // The URL doubles as the tag that cancelDownload matches, so two downloads of the same URL
        // are cancelled together.
        Request request = new Request.Builder().url(url).tag(url).build();
        // This runs on the caller's thread before the request is queued, so it always comes before
        // progress, error or success.
        callback.onStart();
        mClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.body().close();
                    callback.onError(new IOException("HTTP " + response.code()));
                    return;
                }
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                // contentLength is -1 when the server sends no length; then no progress is
                // reported, only the final success.
                long total = response.body().contentLength();
                long done = 0;
                InputStream in = response.body().byteStream();
                FileOutputStream out;
                try {
                    out = new FileOutputStream(file);
                } catch (IOException e) {
                    in.close();
                    callback.onError(e);
                    return;
                }
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            // Progress is the fraction done, e.g. 4096 of 16384 bytes gives 0.25,
                            // passed along with the total byte count.
                            callback.onProgress(done / (float) total, total);
                        }
                    }
                    out.flush();
                } catch (IOException e) {
                    callback.onError(e);
                    return;
                } finally {
                    // This runs on both exits, so the file and the response stream are closed
                    // whether the copy finished or an error returned early. onSuccess follows only
                    // a loop that reached the end of the stream.
                    out.close();
                    in.close();
                }
                callback.onSuccess(file);
            }
        });
    }

    @Override
    public void cancelDownload(String url) {
        mClient.cancel(url);
    }
}
