/*
 * Lets the user replace their bound phone number after SMS verification. Tapping tv_get_yzm checks
 * that the number has at least 11 characters, asks SMSSDK for a code with country code 86, and
 * starts a 60-second countdown on the button. SMSSDK results pass through eh to mHandler, which
 * shows the send outcome. submit checks both fields and starts SubmitAsyncTask, which posts the
 * user id, phone, code and device id; on success it saves the new phone into the stored user info
 * before myHandler closes the screen. Three handlers split the work: mhandler drives the countdown
 * UI, mHandler reports SMS results, and myHandler reports submit results. onDestroy stops the
 * countdown and unregisters eh.
 */
package com.brinerio.privater.shop.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.shop.bean.UserInfoBean;
import com.brinerio.privater.shop.utils.DeviceUtils;
import com.brinerio.privater.shop.utils.StringUtil;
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

public class UpdatePhoneActivity extends BaseShopActivity {
    private EditText et_code;
    private EditText et_phone_register;
    private LoadingDialogN loadingDialogN;
    private JGApplication myapp;
    Map<String, Object> stringObjectMap;

    private TextView tv_get_yzm;
    /**
     * Countdown UI handler. Code 1 resets and starts the countdown, 3 shows the remaining seconds,
     * 2 re-enables the button with the resend text, and 4 shows the loading dialog.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    tv_get_yzm.setEnabled(false);
                    tv_get_yzm.setText("60s");
                    // count and counting are reset here on the main thread before numbercount
                    // starts its thread, so a new countdown always begins at 60 even if an earlier
                    // one ended at 0.
                    count = 60;
                    counting = true;
                    numbercount();
                    break;
                case 2:
                    tv_get_yzm.setEnabled(true);
                    tv_get_yzm.setText("重发");
                    break;
                case 3:
                    tv_get_yzm.setEnabled(false);
                    tv_get_yzm.setText(count + "s");
                    break;
                case 4:
                    if (loadingDialogN != null && !loadingDialogN.isShowing()) {
                        loadingDialogN.show();
                    }
                    break;
            }
        }
    };


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // arg2 carries the SMSSDK result code that eh copied. Only -1 is treated as a
            // successful send; any other value shows the failure text followed by msg.obj.
            if (msg.arg2 == -1) {//判断发送验证码的结果
                myapp.showToast("发送成功");
            } else {
                Object data = msg.obj;//获得error的message
                myapp.showToast("失败" + data);
            }
        }

    };
    /**
     * Copies the SMSSDK event, result and data into a Message so that mHandler, which runs on the
     * main thread, shows the toast.
     */
    EventHandler eh = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            //创建消息
            Message msg = new Message();
            //将data数据传递过去
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            //交给主线程处理
            mHandler.sendMessage(msg);
        }
    };


    /**
     * count is the seconds left. The countdown thread decrements it, and mhandler code 3 reads it
     * to set the button text. counting is volatile so the loop sees onDestroy clear it.
     */
    int count = 60;
    volatile boolean counting = true;

    /**
     * Submit-result handler with the same codes as the nickname screen. On success it sets only
     * MyMessageActivity.isReLode before closing.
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
                    finish();
                    break;
                case 1:
                    if (loadingDialogN != null && loadingDialogN.isShowing()) {
                        loadingDialogN.dismiss();
                    }
                    if (msgs.length() < 1) {
                        myapp.showToast("修改失败");
                    } else {
                        myapp.showToast(msgs);
                    }
                    break;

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
    String msgs = "";
    /**
     * Filled in doInBackground, so the number saved into user info on success is the one that was
     * sent, even if the field is edited during the request.
     */
    String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);
        myapp = (JGApplication) getApplication();
        SMSSDK.registerEventHandler(eh);
        loadingDialogN = new LoadingDialogN(this, "数据加载中...");
        et_code = (EditText) findViewById(R.id.et_code);
        et_phone_register = (EditText) findViewById(R.id.et_phone_register);
        tv_get_yzm = (TextView) findViewById(R.id.tv_get_yzm);
        tv_get_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only a minimum of 11 characters is enforced. A longer value, or one that
                    // contains non-digits, is still passed to SMSSDK.
                    if (StringUtil.isEmpty(et_phone_register.getText().toString()) || et_phone_register.getText().toString().length() < 11) {
                        myapp.showToast("请正确输入手机号");
                    } else {

                        SMSSDK.getVerificationCode("86", et_phone_register.getText().toString());
                        // The countdown starts as soon as the code is requested, without waiting
                        // for the SMS result, which arrives later through eh and mHandler.
                        mhandler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void toFinish(View view) {
        finish();
    }

    /**
     * Runs on its own thread. Each pass sleeps one second, decrements count and posts code 3. When
     * count reaches 0, it clears counting and posts code 2, which ends the loop. Starting from 60,
     * this gives sixty ticks down to "0s" and then the resend state.
     */
    private void numbercount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (counting) {
                    try {

                        if (count > 0) {
                            Thread.sleep(1000);
                            // If counting was cleared during the sleep, for example by onDestroy,
                            // the loop stops without decrementing or posting again.
                            if (!counting) {
                                break;
                            }
                            count--;
                            mhandler.sendEmptyMessage(3);
                        } else {
                            counting = false;
                            mhandler.sendEmptyMessage(2);
                        }

                    } catch (Exception e) {
                    }

                }
            }
        }).start();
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


    public void submit(View view) {
        // Only emptiness is checked here; the 11-character rule applies only when requesting a
        // code.
        if (et_phone_register.getText().toString().length() < 1) {
            myapp.showToast("手机号不能为空");
        } else if (et_code.getText().toString().length() < 1) {
            myapp.showToast("验证码不能为空");
        } else {
            new SubmitAsyncTask().execute(100);
        }
    }

    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        ArrayList<String> productId = new ArrayList<>();

        @Override
        protected String doInBackground(Integer... integers) {
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> params = new HashMap<>();
            phone = et_phone_register.getText().toString();
            params.put("userId", userId);
            params.put("login", phone);
            params.put("code", et_code.getText().toString());
            // The device identifier from DeviceUtils is sent along with the login and the
            // verification code.
            params.put("deviceOnlyCode", DeviceUtils.getUniqueId(UpdatePhoneActivity.this));
            NetworkConnection.getNetworkConnection(UpdatePhoneActivity.this).postValues(null, "https://shop.example/user.do?method=updatePhone",
                    params, new com.squareup.okhttp.Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // msgs is set before the code is sent, so the handler shows this text
                            // instead of the generic fallback.
                            msgs = "提交失败";
                            myHandler.sendEmptyMessage(1);
                            publishProgress(true);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {

                            String result = response.body().string();
                            try {
                                JSONObject mfjsons = new JSONObject(result);
                                msgs = StringUtil.optStringOrEmpty(mfjsons, "message");
                                // getBoolean throws when success is missing, which routes to code
                                // 2.
                                boolean success = mfjsons.getBoolean("success");

                                if (success) {
                                    // The locally stored user info takes the new phone before
                                    // myHandler finishes the screen, so later reads of
                                    // readUserInfo see it.
                                    UserInfoBean userInfoBean = myapp.readUserInfo();
                                    userInfoBean.setPhone(phone);
                                    myapp.saveUserInfo(userInfoBean);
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
     * Same flattening as the nickname screen. A missing data or handImg becomes an empty object,
     * so the affected fields come out as "".
     */
    private Map<String, Object> parsingData(JSONObject mfjsons) throws JSONException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("success", checkString(mfjsons, "success"));
        param.put("message", checkString(mfjsons, "message"));
        //data
        JSONObject data = checkJsonObject(mfjsons, "data");
        JSONObject handImg = checkJsonObject(data, "handImg");
        param.put("src", checkString(handImg, "src"));
        param.put("width", checkString(handImg, "width"));
        param.put("height", checkString(handImg, "height"));

        param.put("phone", checkString(data, "phone"));
        param.put("name", checkString(data, "name"));

        param.put("sex", checkString(data, "sex"));
        param.put("city", checkString(data, "city"));

        return param;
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
        // The type check avoids a JSONException when the key exists but holds something other than
        // an object.
        if (json.has(name) && json.get(name) instanceof JSONObject) {
            return json.getJSONObject(name);
        }
        return new JSONObject();
    }

    /**
     * 字段不存在或不是JSONArray时返回空的JSONArray
     */
    private static JSONArray checkJsonArray(JSONObject json, String name) throws JSONException {
        if (json.has(name) && json.get(name) instanceof JSONArray) {
            return json.getJSONArray(name);
        }
        return new JSONArray();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing counting stops the countdown thread at its next check. Removing every callback
        // and message drops queued countdown updates so none reach the destroyed views, and
        // unregistering eh stops SMSSDK callbacks into this activity.
        counting = false;
        mhandler.removeCallbacksAndMessages(null);
        SMSSDK.unregisterEventHandler(eh);
    }
}
