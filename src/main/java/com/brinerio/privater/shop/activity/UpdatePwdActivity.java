/*
 * Lets a signed-in user change their login password: update checks the three input fields, then
 * starts SubmitAsyncTask and shows a loading dialog. The task posts the old password, the new
 * password and the stored user id, and returns at once. The network callback parses the reply,
 * stores the server message in msgs and, on success, writes the new password into the saved user
 * info. The callback does not touch views; it reports through myHandler with what codes 0
 * (success), 1 (refused or request failed) and 2 (unparseable reply), and the handler dismisses
 * the dialog, shows a toast and, on success, closes the screen.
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
import com.brinerio.privater.shop.bean.UserInfoBean;
import com.brinerio.privater.shop.view.LoadingDialogN;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdActivity extends BaseShopActivity {

    private EditText et_pwd_old;
    private EditText et_pwd_new;
    private EditText et_pwd_new_agin;
    /**
     * Created in onCreate and shown by update; each handler branch dismisses it only while it is
     * still showing, so a repeated result message does no harm.
     */
    private LoadingDialogN loadingDialogN;
    private JGApplication myapp;
    /**
     * Filled by parsingData after a successful reply and holds the flattened fields of that reply.
     */
    Map<String, Object> stringObjectMap;
    /**
     * Built during field initialisation, when the activity is constructed on the main thread, so
     * it is bound to the main looper and its branches may touch the dialog and finish the
     * activity.
     */
    private Handler myHandler = new android.os.Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (loadingDialogN != null) {
                        if (loadingDialogN.isShowing()) {
                            loadingDialogN.dismiss();
                        }
                    }
                    myapp.showToast("修改成功");
                    finish();
                    break;
                case 1:
                    if (loadingDialogN != null) {
                        if (loadingDialogN.isShowing()) {
                            loadingDialogN.dismiss();
                        }
                    }
                    // Falls back to a fixed failure text when msgs is empty; msgs starts as "", so
                    // a first failure with no server message takes this branch.
                    if (msgs.length() < 1) {
                        myapp.showToast("修改失败");
                    } else {
                        myapp.showToast(msgs);
                    }
                    break;
                // Reached when the reply is not valid JSON or lacks a field read before the
                // branch; msgs then holds whatever was set last. For example, with a reply of
                // {"message":"x"} and no success field, getString sets msgs to "x" before
                // getBoolean throws, so "x" is shown.
                case 2:
                    //自定义的loading框
                    if (loadingDialogN != null) {
                        if (loadingDialogN.isShowing()) {
                            loadingDialogN.dismiss();
                        }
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
     * Shared between the network callback, which writes it, and myHandler, which reads it; it
     * keeps its last value between attempts.
     */
    String msgs = "";
    /**
     * The new password exactly as sent, kept so onResponse can save the same value into the stored
     * user info.
     */
    String pwd = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        myapp=(JGApplication)getApplication();
        loadingDialogN = new LoadingDialogN(UpdatePwdActivity.this, "loading");
        initView();
    }

    public void initView(){
        et_pwd_old=findViewById(R.id.et_pwd_old);
        et_pwd_new=findViewById(R.id.et_pwd_new);
        et_pwd_new_agin=findViewById(R.id.et_pwd_new_agin);
    }

    /**
     * Click handler bound from the layout. All three fields must be non-empty, and the two
     * new-password fields must match exactly (equals with no trimming, so "abc " differs from
     * "abc"); the old password is checked only by the server.
     */
    public void update(View view){
        if (et_pwd_new.getText().toString().length()<1||et_pwd_new_agin.getText().toString().length()<1||et_pwd_old.getText().toString().length()<1){
            myapp.showToast("不能为空");
        }else {
            if (et_pwd_new.getText().toString().equals(et_pwd_new_agin.getText().toString())){
                // Both calls run on the main thread, so the dialog is shown before myHandler can
                // process any result message that would dismiss it.
                new SubmitAsyncTask().execute(100);
                loadingDialogN.show();
            }else {
                myapp.showToast("两次输入密码不一致");
            }
        }
    }

    /**
     * doInBackground only starts an asynchronous post and returns null, so completion is signalled
     * through myHandler rather than onPostExecute.
     */
    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        ArrayList<String> productId=new ArrayList<>();


        @Override
        protected String doInBackground(Integer... values) {
            // The request is tied to the user id of the currently saved user info.
            String userId=myapp.readUserInfo().getUserId();
            Map<String, Object> params=new HashMap<>();
            // The confirmation field is sent as the new password; update has already required it
            // to equal et_pwd_new.
            pwd=et_pwd_new_agin.getText().toString();
            params.put("password", pwd);
            params.put("userId", userId);
            params.put("oldPassword", et_pwd_old.getText().toString());
            NetworkConnection.getNetworkConnection(UpdatePwdActivity.this).
                    postValues(null, "https://api.example/user.do?method=updateLoginPassword", params, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            msgs = "提交失败";
                            myHandler.sendEmptyMessage(1);

                            publishProgress(true);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            String result = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // msgs is set before success is checked, so case 1 shows the
                                // server's own reason for a refusal.
                                msgs = jsonObject.getString("message");
                                if (jsonObject.getBoolean("success")) {
                                    // On success the saved user info is re-read, given the new
                                    // password and saved back, so later readUserInfo calls return
                                    // it.
                                    UserInfoBean userInfoBean=myapp.readUserInfo();
                                    userInfoBean.setPassword(pwd);
                                    myapp.saveUserInfo(userInfoBean);
                                    stringObjectMap = parsingData(jsonObject);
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
     * Flattens the reply into one map: top-level success and message, the src, width and height of
     * data.handImg, and the phone, name, sex and city of data. Missing objects come back empty, so
     * any missing field maps to "".
     */
    private Map<String, Object> parsingData(JSONObject jsonObject) throws JSONException {
        Map<String, Object> data_map = new HashMap<>();
        data_map.put("success", checkString(jsonObject, "success"));
        data_map.put("message", checkString(jsonObject, "message"));
        //获取对象
        JSONObject data = checkJsonObject(jsonObject, "data");
        JSONObject header = checkJsonObject(data, "handImg");
        data_map.put("src", checkString(header, "src"));
        data_map.put("width", checkString(header, "width"));
        data_map.put("height", checkString(header, "height"));
        data_map.put("phone", checkString(data, "phone"));
        data_map.put("name", checkString(data, "name"));
        data_map.put("sex", checkString(data, "sex"));
        data_map.put("city", checkString(data, "city"));
        return data_map;
    }
    /**
     * Non-string values are returned in their string form, so a boolean success of true becomes
     * "true".
     */
    private static String checkString(JSONObject child, String key) throws JSONException {// 有该key时取字符串，否则返回空串
        if (child.has(key)) {
            return child.getString(key);
        }
        return "";
    }
    /**
     * Returns 0 when the key is absent; when present it uses getInt, which throws if the value
     * cannot be read as a number.
     */
    private static int checkInt(JSONObject child, String key) throws JSONException {
        if (child.has(key)) {
            return child.getInt(key);
        }
        return 0;
    }
    /**
     * Returns a fresh empty object when the key is missing or holds another type, so chained
     * lookups such as handImg inside data never see null.
     */
    private static JSONObject checkJsonObject(JSONObject child, String key) throws JSONException {
        if (child.has(key) && child.get(key) instanceof JSONObject) {
            return child.getJSONObject(key);
        }
        return new JSONObject();
    }
    /**
     * A missing or non-array value gives an empty JSONArray, so a loop over the result runs zero
     * times.
     */
    private static JSONArray checkJsonArray(JSONObject child, String key) throws JSONException {
        if (child.has(key) && child.get(key) instanceof JSONArray) {
            return child.getJSONArray(key);
        }
        return new JSONArray();
    }
    /**
     * Click handler bound from the layout; it closes the screen without sending anything.
     */
    public void back(View view){
        finish();
    }
}
