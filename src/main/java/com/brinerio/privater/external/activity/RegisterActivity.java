/*
 * Runs a registration screen in three network steps that share the activity's fields. On start it
 * reads the device id and sends a device check. The reply either starts a countdown on the
 * get-code button or sets it to open a captcha dialog; a passed captcha requests an SMS code and
 * starts a second countdown. The register button checks the two passwords, posts email, password,
 * code and device id, and closes the screen on success. Each task reports through publishProgress
 * from its callback, so network results reach the screen only in onProgressUpdate; all three tasks
 * write jsonStr, msg and isRegisterSuccess.
 */
package com.brinerio.privater.external.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brinerio.privater.R;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.shop.utils.StringUtil;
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

/**
 * 注册
 */

public class RegisterActivity extends OtherBaseActivity implements View.OnClickListener {

    /**
     * Package-private so the binder in this package can assign them; they are null until binding
     * and again after unbind.
     */
    ImageView ivReturn;
    ImageView ivSearch;
    TextView tvTitle;
    TextView tvEdit;
    TextView tvCancel;
    EditText etEmailRegister;
    TextView tvGetcodeRegister;
    EditText etCodeRegister;
    EditText etPasswordRegister;
    EditText etAgainRegister;
    RelativeLayout rlRegister;
    /**
     * Read once in initView and sent as deviceOnlyCode by the device check, the SMS request and
     * registration.
     */
    private String androidId;
    /**
     * Raw body of whichever response arrived last; every response callback overwrites it.
     */
    private String jsonStr;
    /**
     * Set true as soon as a registration reply arrives, before parsing, and false on network or
     * parse failure; the registration result uses it to choose between the server message and the
     * generic failure text. The other two tasks also write false here on network failure.
     */
    private boolean isRegisterSuccess;
    /**
     * Server failure message, or a fixed failure text set by the SMS task; shown when a task
     * reports false.
     */
    private String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The layout is set before binding because every bound view is required and must already
        // be inflated.
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.register_name));
        etCodeRegister.setHintTextColor(getResources().getColor(R.color.gray));
        etEmailRegister.setHintTextColor(getResources().getColor(R.color.gray));
        etPasswordRegister.setHintTextColor(getResources().getColor(R.color.gray));
        etAgainRegister.setHintTextColor(getResources().getColor(R.color.gray));
        androidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The get-code button gets no listener until this check replies, so until then it keeps
        // the state the layout gives it.
        new VerifyDeviceAsyncTask(androidId).execute(100);
    }

    @Override
    protected void initEvent() {
        ivReturn.setOnClickListener(this);
        rlRegister.setOnClickListener(this);
        // Only return and register get listeners here; the get-code button's listener is attached
        // by the device-check reply.
        ivSearch.setVisibility(View.GONE);
    }

    //判断能否提交
    private boolean isCanSubmit() {
        // Mismatch is tested first, so two empty fields count as equal and reach the empty check:
        // "abc" and "abd" give the mismatch toast, "" and "" give the confirm-password toast.
        // Since the two already match by then, testing only the confirmation covers the password
        // too; email and code are not checked here.
        boolean isCanSubmit = true;
        String password = etPasswordRegister.getText().toString().trim();
        String againPassword = etAgainRegister.getText().toString().trim();
        //判断两次密码是否一致
        if (!password.equals(againPassword)) {
            isCanSubmit = false;
            sToast("两次密码不一致");
            return isCanSubmit;
        } else {
            //再次确认密码不能为空
            if (StringUtil.isEmpty(etAgainRegister.getText().toString().trim())) {
                isCanSubmit = false;
                sToast("请确认密码");
                return isCanSubmit;
            }
        }
        return isCanSubmit;
    }

    @Override
    public void onClick(View v) {
        // Only the return and register ids are handled; a failed check sends nothing and leaves
        // the screen as is.
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.rl_register:
                if (!isCanSubmit()) {
                    break;
                }
                // The trimmed field values are copied into the task at click time, so later edits
                // do not change the request.
                new RegisterAsyncTask(etEmailRegister.getText().toString().trim(), etPasswordRegister.getText().toString().trim(),
                        etCodeRegister.getText().toString().trim(), androidId).execute(100);
                break;
        }
    }

    /**
     * 注册逻辑
     */
    public class RegisterAsyncTask extends AsyncTask<Integer, Boolean, String> {

        String login;
        String password;
        String code;
        String deviceOnlyCode;

        public RegisterAsyncTask(String login, String password, String code, String deviceOnlyCode) {
            this.login = login;
            this.password = password;
            this.code = code;
            this.deviceOnlyCode = deviceOnlyCode;
        }

        @Override
        protected String doInBackground(Integer... params) {
            // The form values go out together with the fixed value lastDevice=ANDROID.
            Map<String, String> param = new HashMap<>();
            param.put("login", login);
            param.put("password", password);
            param.put("code",code);
            param.put("deviceOnlyCode", deviceOnlyCode);
            param.put("lastDevice", "ANDROID");
            // The outcome reaches the screen through publishProgress in these callbacks; the
            // task's return value is null and onPostExecute is empty.
            NetworkConnection.getNetworkConnection(RegisterActivity.this).post("registerTag", "https://app.example/user.do?method=registered", param, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    isRegisterSuccess = false;
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // A true value here only means a reply arrived; the catch below sets it back
                    // to false so an unreadable body shows the generic failure.
                    isRegisterSuccess = true;
                    jsonStr = response.body().string();
                    System.out.println("注册json&&&&&&&&&&&&&&&&&&&&&" + jsonStr);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(jsonStr);
                        // message is read only when success is false. If it is missing, a
                        // JSONException is thrown and the generic failure text is shown.
                        if (!jsonObject.getBoolean("success")) {
                            msg = jsonObject.getString("message");
                        }
                        // Example: {"success":false,"message":M} stores M and publishes false
                        // while isRegisterSuccess is true, so M is shown; {"success":true}
                        // publishes true and the screen closes.
                        publishProgress(jsonObject.getBoolean("success"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isRegisterSuccess = false;
                        publishProgress(false);
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // values[0] carries the server's success flag; on false, isRegisterSuccess tells a
            // network or parse failure apart from a server refusal.
            if (values[0]) {
                Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                if (!isRegisterSuccess) {
                    sToast("注册失败");
                } else {
                    sToast(msg);
                }
            }
        }
    }

    /**
     * 验证设备获取验证码
     */
    public class VerifyDeviceAsyncTask extends AsyncTask<Integer, Boolean, String> {

        /**
         * result and time come from the device-check reply: result 0 starts a countdown of time
         * seconds, and any other value sets up the captcha button. time stays 0 if the reply omits
         * it.
         */
        String deviceOnlyCode;
        int result;
        int time;

        public VerifyDeviceAsyncTask(String deviceOnlyCode) {
            this.deviceOnlyCode = deviceOnlyCode;
        }

        @Override
        protected String doInBackground(Integer... params) {
            Map<String, String> param = new HashMap<>();
            param.put("deviceOnlyCode", deviceOnlyCode);
            NetworkConnection.getNetworkConnection(RegisterActivity.this).post("registerTag", "https://app.example/userPhoneCode.do?method=verifyDevice", param, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Publishing false changes nothing on screen, because this task's
                    // onProgressUpdate acts only on true.
                    isRegisterSuccess = false;
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    jsonStr = response.body().string();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(jsonStr);
                        // On success data.result is required and data.time optional; on failure
                        // only message is read. A parse error is only logged and nothing is
                        // published, so the button stays as it was.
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
        protected void onPostExecute(String s) {
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]) {
               // Example: with result 0 and time 30 the button is locked and shows the remaining
               // whole seconds each tick (29,500 ms left shows "29s"), then onFinish switches to
               // the captcha branch. With time 0 the timer finishes at once and the captcha branch
               // runs immediately.
               if (result == 0) {
                   new CountDownTimer(time * 1000, 1000) {
                       @Override
                       public void onTick(long millisUntilFinished) {
                           tvGetcodeRegister.setText(millisUntilFinished / 1000 + "s");
                           tvGetcodeRegister.setClickable(false);
                           tvGetcodeRegister.setEnabled(false);
                           tvGetcodeRegister.setTextColor(getResources().getColor(R.color.gray));
                       }

                       @Override
                       public void onFinish() {
                           // A nonzero result takes the captcha path, which attaches the click listener.
                           result = 1;
                           // Calling onProgressUpdate directly on the main thread reuses the
                           // captcha branch; the lines after it overwrite that branch's label with
                           // the retry text, so this order decides which text stays.
                           VerifyDeviceAsyncTask.this.onProgressUpdate(true);
                           tvGetcodeRegister.setClickable(true);
                           tvGetcodeRegister.setEnabled(true);
                           tvGetcodeRegister.setText("重新获取验证码");
                           tvGetcodeRegister.setTextColor(getResources().getColor(R.color.red));

                       }
                   }.start();

                } else {
                   // The button is unlocked and labelled before its listener is set, and each
                   // click builds a new captcha dialog.
                   tvGetcodeRegister.setClickable(true);
                   tvGetcodeRegister.setEnabled(true);
                   tvGetcodeRegister.setText("获取验证码");
                   tvGetcodeRegister.setTextColor(getResources().getColor(R.color.red));
                   tvGetcodeRegister.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           TCaptchaDialog tCaptchaDialog = new TCaptchaDialog(context, "YOUR_CAPTCHA_APP_ID", new TCaptchaVerifyListener() {
                               @Override
                               public void onVerifyCallback(JSONObject jsonObject) {
                                   // Only ret 0 and -1001 are acted on; any other ret value, or a
                                   // reply without ret, leaves the button as it was.
                                   try {
                                       int ret = jsonObject.getInt("ret");
                                       switch (ret) {
                                           case 0:  // 验证成功。
                                               // The button is disabled before the SMS request so
                                               // it cannot be tapped again; the SMS task's reply
                                               // enables it again, at once on failure or after the
                                               // countdown on success.
                                               tvGetcodeRegister.setClickable(false);
                                               tvGetcodeRegister.setEnabled(false);
                                               tvGetcodeRegister.setTextColor(getResources().getColor(R.color.gray));
                                               String ticket = jsonObject.getString("ticket");
                                               String randstr = jsonObject.getString("randstr");
                                               // The value sent as phoneNumber is read from the
                                               // email field.
                                               String phoneNumber = etEmailRegister.getText().toString().trim();
                                               new SendSMSAsyncTask(androidId, phoneNumber, ticket, randstr).execute(100);
                                               break;
                                           case -1001:
                                               sToast(jsonObject.getString("info"));
                                               break;
                                       }
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }

                               }
                           }, null);
                           tCaptchaDialog.show();
                       }
                   });
               }
           }
        }
    }

    /**
     * 发送验证码
     */
    public class SendSMSAsyncTask extends AsyncTask<Integer, Boolean, String> {

        String deviceOnlyCode;
        String phoneNumber;
        String ticket;
        String randstr;
        /**
         * sucmsg and time are filled from a successful reply and read only in onProgressUpdate.
         */
        String sucmsg;
        int time;

        public SendSMSAsyncTask(String deviceOnlyCode, String phoneNumber, String ticket, String randstr) {
            this.deviceOnlyCode = deviceOnlyCode;
            this.phoneNumber = phoneNumber;
            this.ticket = ticket;
            this.randstr = randstr;
        }

        @Override
        protected String doInBackground(Integer... params) {
            Map<String, String> param = new HashMap<>();
            param.put("deviceOnlyCode", deviceOnlyCode);
            param.put("phoneNumber", phoneNumber);
            param.put("ticket", ticket);
            param.put("randstr", randstr);
            NetworkConnection.getNetworkConnection(RegisterActivity.this).post("registerTag", "https://app.example/userPhoneCode.do?method=sendSMS", param, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // There is no server text on a network failure, so a fixed message is stored
                    // for the toast.
                    msg = "获取验证码失败";
                    isRegisterSuccess = false;
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    jsonStr = response.body().string();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(jsonStr);
                        if (jsonObject.getBoolean("success")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            sucmsg = data.getString("msg");
                            // Unlike the device check, time is required here. If it is missing the
                            // parse throws and a failure is published, which unlocks the button.
                            time = data.getInt("time");
                        } else {
                            msg = jsonObject.getString("message");
                        }
                        publishProgress(jsonObject.getBoolean("success"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg = "获取验证码失败";
                        publishProgress(false);
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // On success the button stays locked from the captcha step and only its label counts
            // down; with time 60 it shows the remaining seconds for about a minute, then the retry
            // text. On failure the button is enabled again at once so the user can retry.
            if (values[0]) {
                sToast(sucmsg);
                new CountDownTimer(time * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvGetcodeRegister.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        tvGetcodeRegister.setClickable(true);
                        tvGetcodeRegister.setEnabled(true);
                        tvGetcodeRegister.setText("重新获取验证码");
                        tvGetcodeRegister.setTextColor(getResources().getColor(R.color.red));
                    }
                }.start();
            } else {
                sToast(msg);
                tvGetcodeRegister.setClickable(true);
                tvGetcodeRegister.setEnabled(true);
                tvGetcodeRegister.setText("重新获取验证码");
                tvGetcodeRegister.setTextColor(getResources().getColor(R.color.red));
            }
        }
    }
}
