/*
 * Shows content in a WebView and lets the user favourite or like it. initView sets the layout and
 * binds the views, and initData reads the user id and the intent's "url" extra, configures the
 * WebView and loads that text. It needs the views bound first. initEvent wires the return, collect
 * and like controls. Each checkbox click disables the box and starts an AsyncTask that posts the
 * user id and the content to a server endpoint. The network callback stores the body and publishes
 * progress, so the result is parsed and applied on the UI thread, where the box is enabled again.
 */
package com.brinerio.privater.external.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brinerio.privater.R;
import com.brinerio.privater.external.config.AppConfigURL;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends OtherBaseActivity {

    /**
     * Filled by WebViewActivity$$ViewBinder, which assigns them directly from the same package, so
     * they cannot be private.
     */
    ImageView ivReturn;
    TextView tvTitle;
    TextView tvCancel;
    TextView tvEdit;
    WebView wvWebview;
    ProgressBar myProgressBar;
    ImageView ivSearch;
    CheckBox cbCollect;
    CheckBox cbZan;

    /**
     * Text of the launching intent's "url" extra; it is both loaded into the WebView and sent as
     * the content parameter of the collect and like requests.
     */
    String url;
    String userId;
    private Console console;

    @Override
    protected void initView() {
        // The layout must be set before binding, since the binder looks each id up in the content
        // view and throws for any id it cannot find.
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        ivSearch.setVisibility(View.GONE);
        tvTitle.setText("讯号");
    }

    @Override
    protected void initData() {
        console = new Console();
        // The stored value is cast to String, so a value of another type would throw
        // ClassCastException here; a null result later becomes the text "null" in requests.
        userId = (String) console.get(this, "USER");
        // Requires the launching intent to carry extras; with none, bundle is null and the next
        // line throws.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        WebSettings webSettings = wvWebview.getSettings();
        // JavaScript must be on for the javascript: image script in MyWebViewClient to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);

        //允许WebView加载Http与Https混合内容
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The client is set before loading so that onPageFinished also fires for this first load.
        wvWebview.setWebViewClient(new MyWebViewClient());
        // loadData renders the string itself as the page markup, read as UTF-8 HTML; a null
        // encoding means the data is not Base64.
        wvWebview.loadData(url, "text/html; charset=UTF-8", null);


    }

    @Override
    protected void initEvent() {
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cbCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the box blocks repeat clicks while a request is pending, and
                // onProgressUpdate turns it back on. The CheckBox has already toggled its checked
                // state by the time this listener runs.
                cbCollect.setClickable(false);
                new CollectAsyncTask().execute(100);
            }
        });
        cbZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbZan.setClickable(false);
                new ZanAsyncTask().execute(100);
            }
        });

    }

    /**
     * After each page load, runs a script that caps every img at the page width with auto height,
     * so wide images shrink without distortion.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            wvWebview.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName('img'); " +
                    "for(var i=0;i<objs.length;i++) " +
                    " {" +
                    "var img = objs[i]; " +
                    "      img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                    " }" +
                    "})()");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView's history first; the activity's default back handling
        // runs only when there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && wvWebview.canGoBack()) {
            wvWebview.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * doInBackground hands the request and a Callback to NetworkConnection and returns null. The
     * outcome arrives through publishProgress from that Callback, and AsyncTask then runs
     * onProgressUpdate on the UI thread.
     */
    public class CollectAsyncTask extends AsyncTask<Integer, Boolean, String> {
        /**
         * Written by the callback before it publishes true, then read on the UI thread in
         * onProgressUpdate.
         */
        String jsonStr;
        String msg;

        @Override
        protected String doInBackground(Integer... params) {

            // 封装服务器所需参数
            Map<String, String> map = new HashMap<String, String>();
            // Concatenating with "" turns a null user id into the text "null" rather than leaving
            // the field out.
            map.put("userId", "" + userId);
            map.put("content", url);
            NetworkConnection.getNetworkConnection(WebViewActivity.this).
                    post("", AppConfigURL.newsShoucangSave, map, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // 返回失败的消息
                            publishProgress(false);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // 获取服务器返回的消息
                            jsonStr = response.body().string();
                            // 返回成功的消息
                            publishProgress(true);
                        }
                    });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {

            // true comes only from onResponse, so jsonStr holds the body; false skips parsing.
            // Example: {"success":true,"isShoucang":false} leaves the box unchecked.
            if (values[0]) {

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // 获取当前是否已收藏
                        boolean isShoucang = jsonObject.getBoolean("isShoucang");
                        cbCollect.setChecked(isShoucang);
                        cbCollect.setClickable(true);
                    } else {
                        // The server message is only kept in msg, and the box keeps the checked
                        // state its click gave it.
                        msg = jsonObject.getString("message");
                    }
                } catch (JSONException e) {
                    // A missing key or malformed body lands here and leaves the checked state as
                    // the click left it.
                    e.printStackTrace();
                }
            }
            // Runs on every path, so each update enables the box again whatever the outcome.
            cbCollect.setClickable(true);
        }
    }

    /**
     * Follows the same request and update flow as CollectAsyncTask, against newsZanSave, and reads
     * a nested like state and count.
     */
    public class ZanAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String jsonStr;
        String msg;

        @Override
        protected String doInBackground(Integer... params) {

            // 封装服务器所需参数
            Map<String, String> map = new HashMap<String, String>();
            // The user id is sent under the key zanIds.
            map.put("zanIds", "" + userId);
            map.put("content", url);
            NetworkConnection.getNetworkConnection(WebViewActivity.this).
                    post("", AppConfigURL.newsZanSave, map, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // 返回失败的消息
                            publishProgress(false);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // 获取服务器返回的消息
                            jsonStr = response.body().string();
                            // 返回成功的消息
                            publishProgress(true);
                        }
                    });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {

            if (values[0]) {

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // 获取当前点赞状态和点赞数
                        JSONObject zan = jsonObject.getJSONObject("zan");
                        boolean isZan = zan.getBoolean("isZan");
                        cbZan.setChecked(isZan);
                        cbZan.setText("👍" + zan.getInt("zanNum"));
                        cbZan.setClickable(true);
                    } else {
                        msg = jsonObject.getString("message");
                        // Unlike the collect task, a failure message is shown to the user as a
                        // short toast.
                        Toast.makeText(WebViewActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            cbZan.setClickable(true);
        }
    }
}
