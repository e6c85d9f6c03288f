/*
 * Runs one HTTP GET or POST when run is called and reports the outcome to a listener as an action
 * code. run first checks the URL, the listener and network state, then dispatches by method code
 * to doGet or doPost. Each of these encodes the parameter map as form-urlencoded pairs and sends
 * them in the query string or the request body. On status 200, readStream reads the whole body as
 * a UTF-8 string. A non-200 status, a timeout or an I/O failure maps to its own action code with
 * null data, and finally blocks release the stream and connection.
 */
package com.brinerio.privater.shop.httpurlconnection;

import android.content.Context;
import android.util.Log;

import com.brinerio.privater.application.JGApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

/**
 * Each instance describes a single request, and listener callbacks fire synchronously on whatever
 * thread calls run.
 */
public class HttpRequest implements Runnable {
    private Context mContext = null;
    private String mUrl = null;
    private int mRequestMethod;

    /**
     * Both timeouts are 60 000 ms, and exceeding either raises SocketTimeoutException, which is
     * reported as ACTION_REQUEST_TIMEOUT.
     */
    private final int connectTimeout = (60 * 1000);
    private final int readTimeout = (60 * 1000);
    /**
     * Both request methods iterate this map, so it must be non-null; an empty map yields an empty
     * body or bare query.
     */
    private Map<String, Object> mParams = null;
    private Map<String, File> mFile = null;
    private HttpRequestListener mListener;


    private final String BOUNDARY = UUID.randomUUID().toString(); //边界标识   随机生成
    private final String PREFIX = "--";
    private final String LINEND = "\r\n";
    private final String MULTIPART_FROM_DATA = "multipart/form-data"; //内容类型
    /**
     * Passed to URLEncoder.encode for every key and value.
     */
    private final String CHARSET = "UTF-8"; //字符编码


    /**
     * Leaves mFile null.
     */
    public HttpRequest(Context context, int requestMethod, String urlName, final Map<String, Object> params, HttpRequestListener listener) {
        mContext = context;
        mRequestMethod = requestMethod;
        mUrl = urlName;
        mParams = params;
        mListener = listener;

    }
    public HttpRequest(Context context, int requestMethod, String urlName, final Map<String, Object> params, final Map<String, File> file, HttpRequestListener listener) {
        mContext = context;
        mRequestMethod = requestMethod;
        mUrl = urlName;
        mParams = params;
        mFile = file;
        mListener = listener;
    }

    /**
     * Returns with no callback when the URL is null or empty or there is no listener, so the
     * caller is not notified in those cases.
     */
    public void run() {
        if (mUrl == null || mUrl.equals("") || mListener == null) {
            return;
        }
        // The hosting application must be a JGApplication, otherwise this cast throws
        // ClassCastException.
        JGApplication httpReqCtrlApplication = (JGApplication) mContext.getApplicationContext();
        boolean isNetOn = httpReqCtrlApplication.isNetworkConnected();
        if (!isNetOn) {
            mListener.action(HttpRequestListener.ACTION_NET_NOT_EXIST, null);
            return;
        }

        // A method code matching neither GET nor POST sends nothing and triggers no callback.
        if (mRequestMethod == HttpMethod.GET)
            doGet();
        else if (mRequestMethod == HttpMethod.POST)
            doPost();
    }

    private void doPost() {

        HttpURLConnection urlCon = null;
        InputStream in = null;
        try {
            StringBuilder bodyBuffer = new StringBuilder();
            Log.i("print", "mParams:" + mParams.toString());
            for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                Object value = entry.getValue();
                // A Collection repeats the key once per element, e.g. tags=[a, b] gives
                // tags=a&tags=b. Other values go through String.valueOf, so null becomes the text
                // null.
                if (value instanceof Collection<?>) {
                    for (Object str : (Collection<?>) value) {
                        bodyBuffer.append(URLEncoder.encode(entry.getKey(), CHARSET)).append("=").append(URLEncoder.encode(String.valueOf(str), CHARSET)).append("&");
                    }
                } else
                    bodyBuffer.append(URLEncoder.encode(entry.getKey(), CHARSET)).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET)).append("&");
            }

            // Every pair ends with &, so the last one is stripped, e.g. a=1&b=2& becomes a=1&b=2.
            // With an empty map there is no &, hence the size guard.
            if (mParams.size() > 0)
                bodyBuffer.deleteCharAt(bodyBuffer.lastIndexOf("&"));

            // After URLEncoder the body is pure ASCII, so this byte count matches the
            // Content-Length sent below.
            byte[] byteArr = bodyBuffer.toString().getBytes();
            URL url = new URL(mUrl);
            urlCon = (HttpURLConnection) url.openConnection();
            urlCon.setRequestMethod("POST");
            urlCon.setConnectTimeout(connectTimeout);
            urlCon.setReadTimeout(readTimeout);
            // Must be set before getOutputStream, which otherwise refuses to provide a request
            // body stream.
            urlCon.setDoOutput(true);
            urlCon.setUseCaches(true);
            urlCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            urlCon.setRequestProperty("Content-Length", String.valueOf(byteArr.length));
            urlCon.setRequestProperty("X-Online-Host", url.getHost() + ":" + url.getPort());
            // The body has to be written and closed before getResponseCode, because reading the
            // status sends the request.
            OutputStream out = urlCon.getOutputStream();
            out.write(byteArr);
            out.flush();
            out.close();
            int getCode = urlCon.getResponseCode();
            Log.i("print", "getResponseCode:" + getCode);
            // Only exactly 200 counts as success; codes such as 204 or 301 are reported as
            // ACTION_NETWORK_ERROR.
            if (getCode == 200)
                in = urlCon.getInputStream();
            else {
                mListener.action(HttpRequestListener.ACTION_NETWORK_ERROR, null);
                return;
            }
            String data = null;
            // Failures while reading, or thrown by the listener's success handler, are reported as
            // ACTION_STREM_EXCEPTION.
            try {
                data = readStream(in);
                mListener.action(HttpRequestListener.ACTION_RECEIVE_SUCCESS, data);
            } catch (Exception e) {
                mListener.action(HttpRequestListener.ACTION_STREM_EXCEPTION, null);
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException extends IOException, so this handler must stay ahead of the
            // general one to report timeouts separately.
            e.printStackTrace();
            mListener.action(HttpRequestListener.ACTION_REQUEST_TIMEOUT, null);
        } catch (IOException e) {
            e.printStackTrace();
            // Also catches MalformedURLException and connection failures.
            mListener.action(HttpRequestListener.ACTION_STREM_EXCEPTION, null);
        } finally {
            // Runs on every exit, including the early return for non-200, so an opened stream and
            // connection are always released.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlCon != null)
                urlCon.disconnect();
        }

    }

    /**
     * Overwrites mUrl with the full query URL, so a second run on the same instance appends the
     * parameters again.
     */
    private void doGet() {
        HttpURLConnection urlCon = null;
        InputStream in = null;
        try {
            StringBuilder bodyBuffer = new StringBuilder();
            // Unlike doPost, Collection values are not expanded here; each is encoded whole via
            // String.valueOf.
            for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                bodyBuffer.append(URLEncoder.encode(entry.getKey(), CHARSET)).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET)).append("&");
            }

            if (mParams.size() > 0)
                bodyBuffer.deleteCharAt(bodyBuffer.lastIndexOf("&"));
            // A base already ending in ?, like Urls.Update_app, is used as is. Otherwise ? is
            // added, e.g. .../list with {page=1} becomes .../list?page=1.
            if (!mUrl.endsWith("?"))
                mUrl += "?";
            mUrl += bodyBuffer.toString();
            URL url = new URL(mUrl);
            urlCon = (HttpURLConnection) url.openConnection();
            urlCon.setRequestMethod("GET");
            urlCon.setDoInput(true);
            urlCon.setConnectTimeout(connectTimeout);
            urlCon.setReadTimeout(readTimeout);
            urlCon.connect();
            if (urlCon.getResponseCode() == 200) {
                in = urlCon.getInputStream();
            } else {
                mListener.action(HttpRequestListener.ACTION_NETWORK_ERROR, null);
                return;
            }
            String data = null;
            try {
                data = readStream(in);
                mListener.action(HttpRequestListener.ACTION_RECEIVE_SUCCESS, data);
            } catch (Exception e) {
                mListener.action(HttpRequestListener.ACTION_STREM_EXCEPTION, null);
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            mListener.action(HttpRequestListener.ACTION_REQUEST_TIMEOUT, null);
        } catch (IOException e) {
            e.printStackTrace();
            mListener.action(HttpRequestListener.ACTION_STREM_EXCEPTION, null);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlCon != null)
                urlCon.disconnect();
        }
    }

    /**
     * Reads 4096-byte chunks until read returns -1, then decodes all bytes at once, so a
     * multi-byte UTF-8 character split across chunks still decodes correctly. The caller closes
     * is.
     */
    private String readStream(InputStream is) throws Exception {
        ByteArrayOutputStream bout = null;
        try {
            bout = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int i = 0;
            while ((i = is.read(bytes)) != -1) {
                bout.write(bytes, 0, i);
            }

            return new String(bout.toByteArray(), "utf-8");

        } catch (Exception e) {
            throw e;
        } finally {
            if (bout != null)
                bout.close();
        }
    }
}
