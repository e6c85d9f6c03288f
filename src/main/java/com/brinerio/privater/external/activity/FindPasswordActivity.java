/*
 * Screen for resetting a password with an SMS code. On setup it reads the device id and asks the
 * server whether this device may request a code. The reply either enables the get-code button or
 * starts a countdown, and it wires that button to a captcha dialog. A passed captcha sends the
 * typed number, ticket and randstr to request an SMS, which starts another countdown. The confirm
 * button sends number, new password, code and device id, and closes the screen on success. Each
 * AsyncTask fills fields in a network callback and hands the result to the UI thread through
 * publishProgress.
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

public class  FindPasswordActivity extends OtherBaseActivity {
    /**
     * Filled by FindPasswordActivity$$ViewBinder, which writes them directly, so they cannot be
     * private.
     */
    ImageView ivReturn;
    ImageView ivSearch;
    TextView tvTitle;
    TextView tvEdit;
    TextView tvCancel;
    EditText etEmailFindpassword;
    TextView tvGetcodeFindpassword;
    EditText etCodeRegister;
    EditText etPasswordFindpassword;
    RelativeLayout rlSureFindpassword;
    /**
     * Device id read once in initView and sent as deviceOnlyCode by every request on this screen.
     */
    private String androidId;
    /**
     * Holds the latest countdown started by either the device check or the SMS request; onDestroy
     * cancels whichever one it holds.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_find_password);
        // Must follow setContentView, since binding looks the views up in the content view. It
        // must also precede the lines below, which would hit null fields otherwise.
        ButterKnife.bind(this);
        etEmailFindpassword.setHintTextColor(getResources().getColor(R.color.gray));
        etPasswordFindpassword.setHintTextColor(getResources().getColor(R.color.gray));
        etCodeRegister.setHintTextColor(getResources().getColor(R.color.gray));
        ivSearch.setVisibility(View.GONE);
        androidId = Settings.System.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        // Starts the device check at once; the get-code button gets no click listener until that
        // check succeeds. The 100 argument is never read.
        new VerifyDeviceAsyncTask(androidId).execute(100);
    }

    @Override
    protected void initData() {
        tvTitle.setText("找回密码");
    }

    @Override
    protected void initEvent() {
        rlSureFindpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed but not checked, so empty fields reach the server as empty
                // strings; the email field's text is sent as the login.
                new FindPasswordAsyncTask(etEmailFindpassword.getText().toString().trim(),etPasswordFindpassword.getText().toString().trim(),etCodeRegister.getText().toString().trim(),androidId).execute(100);
            }
        });
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Checks this device with the server and, on success, sets up the get-code button. result,
     * time and msg are written in the callback before publishProgress, so onProgressUpdate on the
     * UI thread reads them after they are set.
     */
    public class VerifyDeviceAsyncTask extends AsyncTask<Integer,Boolean,String>{
        String deviceOnlyCode,jsonStr,msg;
        int time,result;
        public VerifyDeviceAsyncTask(String androidId){
            this.deviceOnlyCode = androidId;
        }

        @Override
        protected String doInBackground(Integer... params) {
            Map<String,String> mapParams = new HashMap<String, String>();
            mapParams.put("deviceOnlyCode",deviceOnlyCode);

            // The outcome comes back only through this callback; doInBackground returns null and
            // onPostExecute does nothing.
            NetworkConnection.getNetworkConnection(FindPasswordActivity.this).post("", "https://api.example/userPhoneCode.do?method=verifyDevice", mapParams, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // onProgressUpdate ignores false, so after a network failure or a server error
                    // the get-code button gets no listener; msg is stored but not shown.
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    jsonStr = response.body().string();
                    try {
                        JSONObject object = new JSONObject(jsonStr);
                        if (object.getBoolean("success")){
                            JSONObject objectData = object.getJSONObject("data");
                            result = objectData.getInt("result");
                            // time keeps its default 0 when absent; a 0-second timer below
                            // finishes at once and enables the button.
                            if (objectData.has("time")){
                                time = objectData.getInt("time");
                            }
                        }else {
                            msg = object.getString("message");
                        }
                        publishProgress(object.getBoolean("success"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(final Boolean... values) {
            if (values[0]){
                // result 0 locks the button for time seconds. Any other result enables the button
                // at once. Either way the button is wired to the captcha.
                if (result ==0){
                    // Example: time 60 gives a 60000 ms timer ticking every 1000 ms. Integer
                    // division shows about 59s, 58s and so on down to the end, and then onFinish
                    // enables the button again.
                    countDownTimer = new CountDownTimer(time*1000,1000){
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvGetcodeFindpassword.setText(millisUntilFinished/1000+"s");
                            tvGetcodeFindpassword.setClickable(false);
                            tvGetcodeFindpassword.setEnabled(false);
                            tvGetcodeFindpassword.setTextColor(getResources().getColor(R.color.gray));
                        }

                        @Override
                        public void onFinish() {
                            tvGetcodeFindpassword.setClickable(true);
                            tvGetcodeFindpassword.setEnabled(true);
                            tvGetcodeFindpassword.setText("重新获取验证码");
                            tvGetcodeFindpassword.setTextColor(getResources().getColor(R.color.red));
                        }
                    }.start();
                }else {
                    tvGetcodeFindpassword.setClickable(true);
                    tvGetcodeFindpassword.setEnabled(true);
                    tvGetcodeFindpassword.setText("获取验证码");
                    tvGetcodeFindpassword.setTextColor(getResources().getColor(R.color.red));
                }
                // Set on both branches. While the countdown runs the button is disabled, so clicks
                // reach this listener only after onFinish, or straight away when result is not 0.
                tvGetcodeFindpassword.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new TCaptchaDialog(context, "YOUR_CAPTCHA_APP_ID", new TCaptchaVerifyListener() {
                                @Override
                                public void onVerifyCallback(JSONObject json) {
                                    try {
                                        int ret = json.getInt("ret");
                                        // Captcha passed: the button is disabled before the
                                        // request so it cannot be pressed again meanwhile.
                                        // SendSMSAsyncTask enables it again on failure or when its
                                        // own countdown ends.
                                        if (ret == 0) {
                                            tvGetcodeFindpassword.setClickable(false);
                                            tvGetcodeFindpassword.setEnabled(false);
                                            tvGetcodeFindpassword.setTextColor(getResources().getColor(R.color.gray));
                                            String ticket = json.getString("ticket");
                                            String randstr = json.getString("randstr");
                                            String phoneNumber = etEmailFindpassword.getText().toString().trim();
                                            new SendSMSAsyncTask(androidId,phoneNumber,ticket,randstr).execute(100);
                                        }else if (ret ==-1001){
                                            sToast(json.getString("info"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, null).show();
                        }
                    });
            }
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }
    /**
     * Requests the SMS code using the captcha ticket and randstr. Like the device check, it fills
     * its fields in the network callback and reports through publishProgress.
     */
    public class SendSMSAsyncTask extends AsyncTask<Integer,Boolean,String>{
        String deviceOnlyCode,phoneNumber,randstr,ticket,jsonStr,msg,sucmsg;
        int time;
        public SendSMSAsyncTask(String deviceOnlyCode,String phoneNumber,String ticket, String randstr){
            this.deviceOnlyCode = deviceOnlyCode;
            this.phoneNumber = phoneNumber;
            this.ticket = ticket;
            this.randstr =randstr;
        }
        @Override
        protected String doInBackground(Integer... params) {
            Map<String,String> mapParams = new HashMap<String, String>();
            mapParams.put("deviceOnlyCode",deviceOnlyCode);
            mapParams.put("phoneNumber",phoneNumber);
            mapParams.put("ticket",ticket);
            mapParams.put("randstr",randstr);

            NetworkConnection.getNetworkConnection(FindPasswordActivity.this).post("registerTag", "https://api.example/userPhoneCode.do?method=sendSMS", mapParams, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A network failure shows a fixed message, while a failure reported by the
                    // server shows the server's own message.
                    msg = "网络请求失败";
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    jsonStr = response.body().string();
                    try {
                        JSONObject object = new JSONObject(jsonStr);
                        if (object.getBoolean("success")){
                            JSONObject objectData = object.getJSONObject("data");
                            sucmsg = objectData.getString("msg");
                            // Both msg and time must be present; a missing key is caught below and
                            // nothing is published.
                            time = objectData.getInt("time");
                        }else {
                            msg = object.getString("message");
                        }
                        publishProgress(object.getBoolean("success"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]){
                sToast(sucmsg);
                // Replaces the timer reference, so onDestroy cancels only this newest countdown.
                // The button was already disabled at the captcha step, so onTick only updates the
                // text.
                countDownTimer = new CountDownTimer(time*1000,1000){
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvGetcodeFindpassword.setText(millisUntilFinished/1000+"s");
                    }
                    @Override
                    public void onFinish() {
                        tvGetcodeFindpassword.setClickable(true);
                        tvGetcodeFindpassword.setEnabled(true);
                        tvGetcodeFindpassword.setText("重新获取验证码");

                        tvGetcodeFindpassword.setTextColor(getResources().getColor(R.color.red));
                    }
                }.start();
            }else {
                // The button is enabled again so the user can repeat the captcha and the request.
                sToast(msg);
                tvGetcodeFindpassword.setClickable(true);
                tvGetcodeFindpassword.setEnabled(true);
                tvGetcodeFindpassword.setText("重新获取验证码");

                tvGetcodeFindpassword.setTextColor(getResources().getColor(R.color.red));
            }
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }
    /**
     * Submits the reset with login, new password, SMS code and device id, then closes the screen
     * on success or shows the reason on failure.
     */
    public class FindPasswordAsyncTask extends AsyncTask<Integer,Boolean,String>{
        String login,password,code,deviceOnlyCode,msg;
        public FindPasswordAsyncTask(String login,String password,String code,String deviceOnlyCode){
            this.login = login;
            this.password = password;
            this.code = code;
            this.deviceOnlyCode = deviceOnlyCode;
        }

        @Override
        protected String doInBackground(Integer... params) {
            Map<String,String> mapParams = new HashMap<String, String>();
            mapParams.put("login",login);
            mapParams.put("password",password);
            mapParams.put("code",code);
            mapParams.put("deviceOnlyCode",deviceOnlyCode);

            NetworkConnection.getNetworkConnection(FindPasswordActivity.this).post("findpasswordTag", "https://api.example/user.do?method=comeLoginPassword", mapParams, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    msg = "网络请求失败";
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String jsonStr = response.body().string();
                    try {
                        JSONObject object = new JSONObject(jsonStr);
                        // On success no message is read; only the success flag decides the
                        // outcome.
                        if (!object.getBoolean("success")){
                            msg = object.getString("message");
                        }
                        publishProgress(object.getBoolean("success"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]){
                Toast.makeText(FindPasswordActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
                // Closes the screen after a successful reset, and onDestroy then cancels any
                // running countdown.
                finish();
            }else {
                sToast(msg);
            }
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the view fields again after super.onCreate; a second bind reassigns the same
        // fields with the views found in the current content view.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Null when no countdown was ever started, for example when the device check failed or
        // returned a nonzero result. Cancelling stops further ticks from touching the views after
        // the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
