/*
 * Lets the user change their nickname and reports the outcome as a toast. submit checks that the
 * field is not empty, starts SubmitAsyncTask and shows the loading dialog. The task posts the user
 * id and the new name through NetworkConnection, and its OkHttp callback parses the JSON reply,
 * keeps the server message in msgs and sends what 0, 1 or 2 to myHandler. myHandler dismisses the
 * dialog and shows a toast; on 0 it also sets the reload flags on MyMessageActivity and
 * TabMyActivity and closes the screen.
 */
package com.brinerio.privater.shop.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.shop.view.LoadingDialogN;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNameActivity extends BaseShopActivity {
    private EditText et_name;
    private LoadingDialogN loadingDialogN;
    private JGApplication myapp;
    Map<String, Object> stringObjectMap;


    /**
     * Built with no Looper argument while the activity is constructed, so it handles messages on
     * the main thread. Code 0 means the server reported success, 1 means the server reported
     * failure or the request failed, and 2 means the reply could not be read as the expected JSON.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (loadingDialogN != null && loadingDialogN.isShowing()) {
                        loadingDialogN.dismiss();
                    }
                    myapp.showToast("修改成功");
                    MyMessageActivity.isReLode = true;
                    TabMyActivity.isReLoad = true;
                    finish();
                    break;
                case 1:
                    if (loadingDialogN != null && loadingDialogN.isShowing()) {
                        loadingDialogN.dismiss();
                    }
                    // An empty msgs falls back to the fixed failure text; otherwise the server's
                    // own message is shown.
                    if (msgs.length() < 1) {
                        myapp.showToast("修改失败");
                    } else {
                        myapp.showToast(msgs);
                    }
                    break;

                // A JSONException can be thrown after msgs is already set, for example when
                // message is present but success is missing, so the server message may still be
                // shown here.
                case 2:
                    if (loadingDialogN != null && loadingDialogN.isShowing()) {
                        loadingDialogN.dismiss();
                    }
                    if (msgs.length() < 1) {
                        myapp.showToast("修改失败");
                    } else {
                        myapp.showToast(msgs);
                    }

                    break;

            }

        }

    };
    /**
     * Written by the network callback before it sends a code to myHandler, and read by the handler
     * afterwards; it starts empty so the fallback text is used when nothing was received.
     */
    String msgs = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        loadingDialogN = new LoadingDialogN(this, "loading");
        et_name = (EditText) findViewById(R.id.et_name);

        myapp = (JGApplication) getApplication();
    }

    public void toFinish(View view) {
        finish();
    }

    public void submit(View view) {
        // Only length is checked, so a name made only of spaces, such as " ", has length 1 and is
        // submitted.
        if (et_name.getText().toString().length() < 1) {
            myapp.showToast("请输入昵称");
        } else {
            new SubmitAsyncTask().execute(100);
            // Each of the handler's three codes dismisses this dialog, so every outcome that
            // reaches myHandler closes it.
            loadingDialogN.show();
        }
    }
    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        ArrayList<String> productId = new ArrayList<>();
        @Override
        protected String doInBackground(Integer... integers) {
            String userId=myapp.readUserInfo().getUserId();
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            // The name is read from the field on the background thread at the moment the request
            // is built.
            params.put("name",et_name.getText().toString());

            NetworkConnection.getNetworkConnection(UpdateNameActivity.this).postValues(null, "https://shop.example/user.do?method=updateInfo",
                    params, new com.squareup.okhttp.Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            myHandler.sendEmptyMessage(1);
                            msgs="提交失败";
                            publishProgress(true);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {

                            // The whole body is read into one string before parsing, so the
                            // response can only be consumed once.
                            String result = response.body().string();
                            try {
                                JSONObject mfjsons = new JSONObject(result);
                                // getString throws when message is absent, which lands in the
                                // catch block and code 2 with msgs unchanged.
                                msgs=mfjsons.getString("message");
                                boolean success = mfjsons.getBoolean("success");

                                if (success) {

                                    //解析主要数据
                                    stringObjectMap = parsingData(mfjsons);
                                    myHandler.sendEmptyMessage(0);
                                } else {
                                    myHandler.sendEmptyMessage(1);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();

                                myHandler.sendEmptyMessage(2);

                            }
                        }


                    });
            // The outcome reaches the UI through the callback and myHandler, not through this
            // return value or onPostExecute.
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onProgressUpdate(Boolean... values) {
        }
    }

    /**
     * Flattens the reply into a map of strings: top-level success and message, the data fields
     * phone, name, sex and city, and src, width and height from data.handImg. Because
     * checkJsonObject returns an empty object for a missing data or handImg, a reply such as
     * {"success":true,"message":"ok","data":{"name":"Li"}} gives name "Li" and "" for src, width,
     * height, phone, sex and city, without throwing.
     */
    private Map<String, Object> parsingData(JSONObject mfjsons) throws JSONException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("success", checkString(mfjsons, "success"));
        param.put("message", checkString(mfjsons, "message"));
        //data
        JSONObject data = checkJsonObject(mfjsons, "data");
        JSONObject handImg = checkJsonObject(data, "handImg");
            param.put("src",checkString(handImg,"src"));
            param.put("width",checkString(handImg,"width"));
            param.put("height",checkString(handImg,"height"));

            param.put("phone", checkString(data, "phone"));
            param.put("name", checkString(data, "name"));

            param.put("sex",checkString(data,"sex"));
            param.put("city",checkString(data,"city"));

        return param;
    }


    /**
     * 字段不存在时返回空字符串
     */
    private static String checkString(JSONObject json, String name) throws JSONException {
        if (json.has(name)) {
            return json.getString(name);
        }
        return "";
    }

    /**
     * 字段不存在时返回0
     */
    private static int checkInt(JSONObject json, String name) throws JSONException {
        if (json.has(name)) {
            return json.getInt(name);
        }
        return 0;
    }

    /**
     * 字段不存在或不是JSONObject时返回空的JSONObject
     */
    private static JSONObject checkJsonObject(JSONObject json, String name) throws JSONException {
        // The instanceof test keeps getJSONObject from throwing when the key holds a string,
        // number or array. Returning a fresh empty object lets callers chain lookups that then
        // yield defaults.
        if (json.has(name) && json.get(name) instanceof JSONObject) {
            return json.getJSONObject(name);
        }
        return new JSONObject();
    }

    /**
     * 字段不存在或不是JSONArray时返回空的JSONArray
     */
    private static JSONArray checkJsonArray(JSONObject json, String name) throws JSONException {
        // Same pattern as checkJsonObject, but for arrays.
        if (json.has(name) && json.get(name) instanceof JSONArray) {
            return json.getJSONArray(name);
        }
        return new JSONArray();
    }

}
