/*
 * Screen where the user changes the address on their account, gated by a device check and a
 * captcha-protected SMS code. On start, the device's Android ID is posted to a verify endpoint,
 * and the reply decides whether the get-code view starts in a countdown or ready state. In both
 * success cases the view is then wired to a captcha dialog, and a passed captcha sends the SMS
 * request with the captcha ticket. The confirm button posts the entered value, the code, the
 * device id and the stored user id to the update endpoint, and the screen closes on success. Each
 * of the three inner AsyncTasks posts through NetworkConnection and handles the outcome in
 * onProgressUpdate, and all of them share countDownTimer and the get-code view with the activity.
 */
package com.brinerio.privater.external.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brinerio.privater.R;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditEmailActivity extends OtherBaseActivity implements View.OnClickListener{

    /**
     * These view fields are assigned by the generated binder during ButterKnife.bind, which is why
     * they are package-visible rather than private.
     */
    ImageView ivReturn;
    ImageView ivSearch;
    TextView tvTitle;
    TextView tvEdit;
    TextView tvCancel;
    EditText etEmailEditemail;
    TextView tvGetcodeEditemail;
    EditText etCodeRegister;
    ImageView ivSureEditemail;
    private Console console;
    /**
     * Written by EditEmailAsyncTask's network callback and read in its onProgressUpdate; the other
     * two tasks declare their own jsonStr and msg, which shadow these.
     */
    private String jsonStr;
    private String msg;
    private String androidId;
    /**
     * True once any HTTP response arrives and false on a transport failure, so the update result
     * handler can tell a network failure from a refusal by the server.
     */
    private boolean isEditSuccess;
    /**
     * Holds the most recently started countdown; the verify and SMS tasks both overwrite it, and
     * onDestroy cancels whatever it holds at that moment.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_email);
        ButterKnife.bind(this);
        tvTitle.setText("修改手机号");
        etEmailEditemail.setHintTextColor(getResources().getColor(R.color.gray_bg_mine));
        etCodeRegister.setHintTextColor(getResources().getColor(R.color.gray_bg_mine));
        ivSearch.setVisibility(View.GONE);
        // The Android ID is read once here and reused as deviceOnlyCode by all three requests.
        androidId = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
        // Starts the device check right away; the get-code view gets its click handler only when
        // this check reports success.
        new VerifyDeviceAsyncTask(androidId).execute(100);
    }

    @Override
    protected void initData() {
        console = new Console();


    }

    @Override
    protected void initEvent() {
        ivReturn.setOnClickListener(this);
        ivSureEditemail.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                hideSoftWindow();
                finish();
                break;
            case R.id.iv_sure_editemail:
                // Both inputs are trimmed, and the user id is read from Console under the key
                // "USER" and cast to String; the 100 passed to execute is not read by
                // doInBackground.
                new EditEmailAsyncTask(etEmailEditemail.getText().toString().trim(),
                        etCodeRegister.getText().toString().trim(),
                        androidId,
                        (String) console.get(this, "USER")
                ).execute(100);
                break;
        }
    }

    /**
     * Hides the keyboard only when some view currently has focus and the input method is active;
     * otherwise nothing happens.
     */
    public void hideSoftWindow() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so the countdown does not keep updating the get-code view once the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    public class EditEmailAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String login;
        String code;
        String deviceOnlyCode;
        String userId;


        /**
         * The values are captured when the confirm button is clicked, so later edits to the inputs
         * do not change a request that has already been sent.
         */
        public EditEmailAsyncTask(String login, String code, String deviceOnlyCode, String userId) {
            this.login = login;
            this.code = code;
            this.deviceOnlyCode = deviceOnlyCode;
            this.userId = userId;
        }

        @Override
        protected String doInBackground(Integer... params) {
            Map<String, String> map = new HashMap<>();
            map.put("login", login);
            map.put("code", code);
            map.put("deviceOnlyCode", deviceOnlyCode);
            map.put("userId", userId);
            String tag = "";//本次请求的标识
            // The outcome arrives through this callback rather than the return value.
            // doInBackground returns null and onPostExecute is empty, so all UI work goes through
            // publishProgress into onProgressUpdate.
            NetworkConnection.getNetworkConnection(EditEmailActivity.this).post(tag, "https://api.example/user.do?method=updateEmail", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    isEditSuccess = false;
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // This is set to true for any received response, whatever its "success" flag
                    // says; it only marks that the server answered.
                    isEditSuccess = true;
                    jsonStr = response.body().string();
                    System.out.println("修改邮箱json&&&&&&&&&&&&&&&&&&&&&" + jsonStr);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject.getBoolean("success") == false) {
                            msg = jsonObject.getString("message");
                        }
                        // If the body is not valid JSON or lacks the "success" key, the
                        // JSONException is caught and nothing is published, so no toast appears.
                        publishProgress(jsonObject.getBoolean("success"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // There are three outcomes. True shows a success toast and closes the screen; false
            // after a transport failure shows a generic failure toast; false after a server reply
            // shows the server's message.
            if (values[0]) {
                sToast("修改成功");
                finish();
            } else {
                if (!isEditSuccess) {
                    sToast("修改失败");
                } else {
                    sToast(msg);
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }

    /**
     * Description:异步类  验证设备是否异常
     */
    public class VerifyDeviceAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String deviceOnlyCode;
        String jsonStr;
        String msg;
        int result;
        int time;

        /**
         * Runs once per screen start. It fills result and time from the response's "data" object
         * and, on success, wires the get-code view to the captcha flow.
         */
        public VerifyDeviceAsyncTask(String deviceOnlyCode) {
            this.deviceOnlyCode = deviceOnlyCode;
        }

        @Override
        protected String doInBackground(Integer... params) {
            Map<String, String> map = new HashMap<>();
            map.put("deviceOnlyCode", deviceOnlyCode);

            String tag = "";//本次请求的标识
            NetworkConnection.getNetworkConnection(EditEmailActivity.this).post(tag, "https://api.example/userPhoneCode.do?method=verifyDevice", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    msg = "获取验证码失败";
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    jsonStr = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // result and time are read only on success, and msg only on failure; time
                        // stays 0 when "data" has no "time" key.
                        if (jsonObject.getBoolean("success")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            result = data.getInt("result");
                            if (data.has("time")) {
                                time = data.getInt("time");
                            }
                        } else {
                            msg = jsonObject.getString("message");
                        }
                        publishProgress(jsonObject.getBoolean("success"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]) {
                // With a result of 0 the view starts disabled in a countdown. For example, a time
                // of 60 gives CountDownTimer(60000, 1000), which shows about "60s" down to "1s"
                // and then re-enables the view with red retry text. With a time of 0 the timer
                // finishes at once.
                if (result == 0) {
                    countDownTimer = new CountDownTimer(time * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            tvGetcodeEditemail.setText(millisUntilFinished / 1000 + "s");
                            tvGetcodeEditemail.setClickable(false);//防止重复点击
                            tvGetcodeEditemail.setEnabled(false);
                            tvGetcodeEditemail.setTextColor(getResources().getColor(R.color.gray));
                        }

                        @Override
                        public void onFinish() {
                            tvGetcodeEditemail.setClickable(true);
                            tvGetcodeEditemail.setEnabled(true);
                            tvGetcodeEditemail.setText("重新获取验证码");
                            tvGetcodeEditemail.setTextColor(getResources().getColor(R.color.red));
                        }
                    }.start();
                } else {
                    // Any result other than 0 leaves the view enabled and ready to request a code
                    // immediately.
                    tvGetcodeEditemail.setClickable(true);
                    tvGetcodeEditemail.setEnabled(true);
                    tvGetcodeEditemail.setText("获取验证码");
                    tvGetcodeEditemail.setTextColor(getResources().getColor(R.color.red));
                }
                    // The captcha handler is attached in both result cases, but only on the
                    // success path; after a failed check the view gets no click handler.
                    tvGetcodeEditemail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            TCaptchaDialog tCaptchaDialog = new TCaptchaDialog(context, "YOUR_CAPTCHA_APP_ID", new TCaptchaVerifyListener() {
                                @Override
                                /**
                                 * 验证结果回调
                                 * @param jsonObject 返回数据,结果判断 jsonObject.getInt("ret") = 0验证成功
                                 */
                                public void onVerifyCallback(JSONObject jsonObject) {

                                    try {
                                        int ret = jsonObject.getInt("ret");
                                        if (ret == 0) {

                                            // The view is disabled before the SMS request so it
                                            // cannot be tapped again; only SendSMSAsyncTask's
                                            // finish or failure handling re-enables it. The phone
                                            // number comes from the same input that the update
                                            // request sends as "login".
                                            tvGetcodeEditemail.setClickable(false);
                                            tvGetcodeEditemail.setEnabled(false);
                                            tvGetcodeEditemail.setTextColor(getResources().getColor(R.color.gray));
                                            String ticket = jsonObject.getString("ticket");
                                            String randstr = jsonObject.getString("randstr");
                                            String phone = etEmailEditemail.getText().toString().trim();
                                            //                                    异步类  发送验证码
                                            new SendSMSAsyncTask(androidId, phone, ticket, randstr).execute(100);
                                        } else if (ret == -1001) {
                                            // A ret of -1001 shows the captcha's info text; any
                                            // other nonzero ret does nothing.
                                            sToast(jsonObject.getString("info"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                            }, null);

                            tCaptchaDialog.show();
                        }
                    });


            } else if (msg != null) {
                // msg is set either by onFailure or by the server's "message" on a refused check;
                // when it is null, no toast is shown.
                sToast(msg);
            }
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }


    /**
     * Description:异步类 发送验证码
     */
    public class SendSMSAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String deviceOnlyCode;
        String phoneNumber;
        String jsonStr;
        String sucmsg;
        String msg;
        int time;
        String ticket;
        String randstr;

        /**
         * Created only after a captcha passes; ticket and randstr come from the captcha result and
         * are forwarded with the device id and phone number.
         */
        public SendSMSAsyncTask(String deviceOnlyCode, String phoneNumber, String ticket, String randstr) {
            this.deviceOnlyCode = deviceOnlyCode;
            this.phoneNumber = phoneNumber;
            this.ticket = ticket;
            this.randstr = randstr;


        }

        @Override
        protected String doInBackground(Integer... params) {
            Map<String, String> map = new HashMap<>();
            map.put("deviceOnlyCode", deviceOnlyCode);
            map.put("phoneNumber", phoneNumber);
            map.put("ticket", ticket);//第三方验证
            map.put("randstr", randstr);//全随机字符串
            String tag = "registerTag";//本次请求的标识
            NetworkConnection.getNetworkConnection(EditEmailActivity.this).post(tag, "https://api.example/userPhoneCode.do?method=sendSMS", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    msg = "获取验证码失败";
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    jsonStr = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // On success both "msg" and "time" are required. If either is missing, the
                        // JSONException means nothing is published and the view stays disabled.
                        if (jsonObject.getBoolean("success")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            sucmsg = data.getString("msg");
                            time = data.getInt("time");
                        } else {
                            msg = jsonObject.getString("message");
                        }
                        publishProgress(jsonObject.getBoolean("success"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]) {
                sToast(sucmsg);
                // Replaces any earlier stored timer. The ticks here only update the text, because
                // the captcha callback has already disabled the view, and onFinish re-enables it;
                // for example, a time of 30 counts down from about "30s".
                countDownTimer = new CountDownTimer(time * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvGetcodeEditemail.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        tvGetcodeEditemail.setClickable(true);
                        tvGetcodeEditemail.setEnabled(true);
                        tvGetcodeEditemail.setText("重新获取验证码");
                        tvGetcodeEditemail.setTextColor(getResources().getColor(R.color.red));
                    }
                }.start();
            } else {
                sToast(msg);

                // On failure the view is re-enabled right away so the user can retry through the
                // captcha again.
                tvGetcodeEditemail.setClickable(true);
                tvGetcodeEditemail.setEnabled(true);
                tvGetcodeEditemail.setText("重新获取验证码");
                tvGetcodeEditemail.setTextColor(getResources().getColor(R.color.red));

            }
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }
}
