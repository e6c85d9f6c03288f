/*
 * Drives a phone-number sign-in screen: the user requests an SMS verification code, types it, and
 * the activity posts phone and code to the shop server. A successful reply with status "20000"
 * starts a chain on the main thread: LoginAsyncTask logs into JMessageClient with the returned IM
 * credentials and caches the account locally, then PushAsyncTask saves a PrivaterUser and waits
 * for the application's password step before the activity closes. Status "20001" sends the user to
 * LoginRegisterActivity instead. The dialog field is shared by all these steps, and several
 * branches dismiss it when the flow stops. A background thread drives the 60-second resend
 * countdown by posting messages to mhandler, and a broadcast with the FINISH action closes the
 * screen from elsewhere.
 */
package com.brinerio.privater.shop.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.database.UserEntry;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterUser;
import com.brinerio.privater.shop.bean.HTTPBean.Login;
import com.brinerio.privater.shop.bean.UserInfoBean;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.shop.view.LoadingDialogN;
import com.brinerio.privater.utils.DialogCreator;
import com.brinerio.privater.utils.SharePreferenceManager;
import com.brinerio.privater.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class LoginShopActivity extends BaseShopActivity {
    private LinearLayout code_button_layout;
    private TextView code_text;
    /**
     * Loading dialog created by login(String,String); it stays up across the server call, IM login
     * and local saves, and is dismissed by whichever step ends the flow, or in onDestroy.
     */
    Dialog dialog;
    EditText et_phone, et_pwd;
    /**
     * Seconds left before another code may be requested; message 1 resets it to 60, the counter
     * thread decrements it and message 3 reads it on the UI thread.
     */
    int count = 60;
    /**
     * Volatile because the counter thread polls it while the UI thread clears it in onDestroy;
     * false ends the countdown loop.
     */
    volatile boolean isCounting = true;
    /**
     * Created on the main thread, so its messages run there: 1 disables the button and starts a
     * fresh countdown, 3 shows the remaining seconds, 2 re-enables the button, 4 shows the loading
     * dialog if it is hidden. It is separate from mHandler, which only reports SMS results.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    code_button_layout.setEnabled(false);
                    code_text.setText("60秒后重发");
                    // Resetting before numbercount() makes each new countdown start from 60, even
                    // after an earlier one reached 0.
                    count = 60;
                    isCounting = true;
                    numbercount();
                    break;
                case 2:
                    code_button_layout.setEnabled(true);
                    code_text.setText("获取验证码");
                    break;
                case 3:
                    code_button_layout.setEnabled(false);
                    code_text.setText(count + "秒后重发");
                    break;
                case 4:
                    if (loadingDialogN != null && !loadingDialogN.isShowing()) {
                        loadingDialogN.show();
                    }

            }

        }
    };
    /**
     * SMSSDK calls afterEvent for code requests; the event and result codes are copied into a
     * Message and forwarded to mHandler, so the toast is shown on the main thread.
     */
    EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int arg1, int arg2, Object obj) {
            Log.e("baby", arg1 + "---" + arg2 + "---" + obj);
            Message msg = new Message();
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }
    };
    private CheckBox login_xieyi;
    private LoadingDialogN loadingDialogN;
    /**
     * Set to true once a network-success reply has been parsed, whatever the reply says.
     */
    private Boolean isLoginSuccess;
    private String msg;
    /**
     * Holds the phone and entered code from login(View), then the IM account, user id, name,
     * avatar and sex after IM login, before it is saved through myapp.saveUserInfo.
     */
    private UserInfoBean userInfoBean = new UserInfoBean();
    private JGApplication myapp;
    private LocalReceiver localReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_shop);
        loadingDialogN = new LoadingDialogN(LoginShopActivity.this,"loading");
        myapp = (JGApplication) getApplication();
        // Paired with unregisterEventHandler in onDestroy.
        SMSSDK.registerEventHandler(smsEventHandler);
        initView();
        initCode();
        // Any broadcast with this action finishes the screen through LocalReceiver; the receiver
        // is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brinerio.privater.shop.activity.LoginShopActivity.FINISH");
        localReceiver = new LocalReceiver();
        registerReceiver(localReceiver,intentFilter);
    }

    public void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        login_xieyi = (CheckBox) findViewById(R.id.login_xieyi);

    }

    public void initCode() {
        code_text = (TextView) findViewById(R.id.code_text);
        code_button_layout = (LinearLayout) findViewById(R.id.code_button_layout);
        code_button_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // A phone shorter than 11 characters is rejected before SMSSDK is called;
                    // longer input is passed through unchanged.
                    if (StringUtil.isEmpty(et_phone.getText().toString()) || et_phone.getText().toString().length() < 11) {
                        myapp.showToast("请正确输入手机号");
                        return;
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Requests the code with country code 86; the result arrives later through
                    // smsEventHandler.
                    SMSSDK.getVerificationCode("86", et_phone.getText().toString());
                    // The countdown starts at once, before SMSSDK reports the send result, so the
                    // button stays locked for the full countdown whatever that result is.
                    mhandler.sendEmptyMessage(1);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    // Counts the resend timer down once per second
    private void numbercount() {
        // Runs the countdown off the main thread so the sleep does not block the UI. Each tick
        // posts message 3: starting from 60, the button reads 59 after one second, and message 2
        // follows the tick that reaches 0, about 60 seconds in all.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The loop also stops when onDestroy clears isCounting; an interrupted sleep is
                // swallowed and the loop goes round again.
                while (isCounting) {
                    try {
                        if (count > 0) {
                            Thread.sleep(1000);
                            count--;
                            mhandler.sendEmptyMessage(3);
                        } else {
                            isCounting = false;
                            mhandler.sendEmptyMessage(2);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    public void back(View v) {
        LoginShopActivity.this.finish();
    }

    public void toRegistersPage(View v) {
        startActivity(new Intent(LoginShopActivity.this, LoginRegisterActivity.class));
    }

    /**
     * Checks, in order, the terms checkbox, a phone of at least 11 characters and a non-empty
     * code, and stops at the first failure with a toast.
     */
    public void login(View v) {
        if (!login_xieyi.isChecked()) {
            myapp.showToast("请同意我们的使用条款");
            return;
        }
        if (StringUtil.isEmpty(et_phone.getText().toString()) || et_phone.getText().toString().length() < 11) {
            myapp.showToast("请填入您的手机号码");
            return;
        }
        if (StringUtil.isEmpty(et_pwd.getText().toString())) {
            myapp.showToast("请填入验证码");
            return;
        }
        // The verification code is stored in the password field of userInfoBean.
        this.userInfoBean.setPhone(et_phone.getText().toString());
        this.userInfoBean.setPassword(et_pwd.getText().toString());
        this.login(et_phone.getText().toString(), et_pwd.getText().toString());
    }

    /**
     * Shows a non-cancelable loading dialog, then posts the login, the code and a device marker to
     * the server asynchronously; the reply handler below picks the next step.
     */
    private void login(final String phone, String code) {
        dialog = DialogCreator.createLoadingDialog(LoginShopActivity.this, "正在登录");
        dialog.show();
        dialog.setCancelable(false);
        String url = "https://api.shop.example/user.do?method=loginKeep";
        Map<String, Object> params = new HashMap<>();
        params.put("login", phone);
        params.put("code", code);
        params.put("lastDevice", "ANDROID");
        // This Handler is created on the main thread, so handleMessage runs there and may touch
        // views and start AsyncTasks.
        HttpConnectionManager.getManager().asynRequest(url, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    Gson gson = new Gson();
                    // Parses the whole reply body into Login; a parse error would be thrown here,
                    // outside the try below.
                    Login loginGson = gson.fromJson(msg.obj.toString(), Login.class);
                    isLoginSuccess = true;
                    try {
                        // An unsuccessful reply shows the server's own message; a successful one
                        // branches on the status string.
                        if (!loginGson.isSuccess()) {
                            if (dialog != null){
                                dialog.dismiss();
                            }
                            myapp.showToast(loginGson.getMessage());
                        } else {
                            // Status "20000": the TabMyActivity flags make that screen reload,
                            // push is set up for the IM user and IM login begins, with the dialog
                            // left up until that chain ends.
                            if (loginGson.getStatus().equals("20000")) {
                                Log.e("baby", "userId:" + String.valueOf(loginGson.getUserId()));
                                String ImUser = loginGson.getImUser();
                                TabMyActivity.isReLoad = true;
                                TabMyActivity.isLoadOrderCount = true;
                                myapp.setPush(ImUser);
                                new LoginAsyncTask(loginGson).execute(100);
                            } else if (loginGson.getStatus().equals("20001")) {
                                Intent intent = new Intent(LoginShopActivity.this, LoginRegisterActivity.class);
                                intent.putExtra("login", phone);
                                intent.putExtra("uuid", loginGson.getUuid());
                                startActivity(intent);
                                if (dialog != null)
                                    dialog.dismiss();
                                return;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any non-success network event dismisses the dialog and shows a generic
                    // failure toast.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    myapp.showToast("登录失败");
                }

            }
        });

    }

    /**
     * Receives forwarded SMSSDK events; an arg2 of -1 is treated as a sent code and any other
     * value as a failure.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg2 == -1) {
                myapp.showToast("发送成功");
            } else {
                myapp.showToast("发送失败，请稍候再试");
            }
        }
    };


    /**
     * Returns the string for key, or an empty string when the key is absent, so callers need not
     * call has() first.
     */
    private static String checkString(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.has(key)) {
            return jsonObject.getString(key);
        } else {
            return "";
        }
    }

    @Override
    public void onDestroy() {
        // Stops the counter thread at its next check and drops pending countdown messages, so no
        // UI updates arrive after destruction.
        isCounting = false;
        mhandler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Undoes the registrations made in onCreate.
        SMSSDK.unregisterEventHandler(smsEventHandler);
        super.onDestroy();
        if (localReceiver != null){
            unregisterReceiver(localReceiver);
        }
    }

    public void openFuwu(View v) {
        startActivity(new Intent(LoginShopActivity.this, FuwuxieyiActivity.class));
    }

    public void openYinsi(View v) {
        startActivity(new Intent(LoginShopActivity.this, YinsixieyiActivity.class));
    }

    /**
     * doInBackground only publishes true, so onProgressUpdate runs JMessageClient.login on the UI
     * thread with the credentials from the server reply.
     */
    public class LoginAsyncTask extends AsyncTask<Integer, Boolean, String> {


        Login gson;

        public LoginAsyncTask(Login loginGson) {
            gson = loginGson;
        }

        @Override
        protected String doInBackground(Integer... params) {
            publishProgress(true);
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]) {
                // A response code of 0 continues the chain; any other code ends it with a toast
                // carrying the response message.
                JMessageClient.login(gson.getImUser(), gson.getImPassword(), new BasicCallback() {
                    @Override
                    public void gotResult(final int responseCode, final String responseMessage) {
                        if (responseCode == 0) {
                            // Caches the IM password and the avatar path, storing null when the
                            // account has no avatar file.
                            SharePreferenceManager.setCachedPsw(gson.getImPassword());
                            final UserInfo myInfo = JMessageClient.getMyInfo();
                            File file = myInfo.getAvatarFile();
                            if (file != null) {
                                SharePreferenceManager.setCachedAvatarPath(file.getAbsolutePath());
                            } else {
                                SharePreferenceManager.setCachedAvatarPath(null);
                            }
                            String userName = myInfo.getUserName();
                            String appKey = myInfo.getAppKey();
                            // A UserEntry row for this user name and app key is added only when
                            // none exists, so repeat logins do not duplicate it.
                            UserEntry user = UserEntry.getUser(userName, appKey);
                            if (user == null) {
                                UserEntry entry = new UserEntry(userName, appKey);
                                entry.save();
                            }
                            userInfoBean.setImUser(gson.getImUser());
                            userInfoBean.setImPassword(gson.getImPassword());
                            userInfoBean.setUserId(String.valueOf(gson.getUserId()));
                            userInfoBean.setName(gson.getName());
                            userInfoBean.setHeadImgSrc(gson.getFile().getSrc());
                            // Only the exact value "WOMAN" maps to 女; any other value maps to 男.
                            if (gson.getSex().equals("WOMAN")) {
                                userInfoBean.setSex("女");
                            } else {
                                userInfoBean.setSex("男");
                            }
                            myapp.saveUserInfo(userInfoBean);
                            Console console = new Console();
                            // The three Console entries end up holding this login's values either
                            // way; when USER already exists, all three keys are deleted first and
                            // then rewritten.
                            if (console.get(LoginShopActivity.this, "USER") == null) {
                                console.write(LoginShopActivity.this, String.valueOf(gson.getUserId()), "USER");
                                console.write(LoginShopActivity.this, gson.getImUser(), "imUser");
                                console.write(LoginShopActivity.this, gson.getImPassword(), "imPassword");
                            } else {
                                console.del(LoginShopActivity.this, "USER");
                                console.del(LoginShopActivity.this, "imUser");
                                console.del(LoginShopActivity.this, "imPassword");
                                console.write(LoginShopActivity.this, String.valueOf(gson.getUserId()), "USER");
                                console.write(LoginShopActivity.this, gson.getImUser(), "imUser");
                                console.write(LoginShopActivity.this, gson.getImPassword(), "imPassword");
                            }
                            // Hands the profile to PushAsyncTask, which saves it and then closes
                            // the activity.
                            new PushAsyncTask(gson.getName(), gson.getImPassword(), gson.getImUser(), gson.getFile().getSrc(), String.valueOf(gson.getUserId())).execute(100);
                        } else {
                            if (dialog != null)
                                dialog.dismiss();
                            ToastUtil.shortToast(LoginShopActivity.this, "登录失败" + responseMessage);
                        }
                    }
                });
            } else {
                // Handles a false progress value, choosing the toast by whether the server reply
                // was parsed.
                if (!isLoginSuccess){
                    if (dialog != null){
                        dialog.dismiss();
                    }
                    myapp.showToast("登录失败");
                }else {
                    if (dialog != null)
                        dialog.dismiss();
                    myapp.showToast("JMessageClient"+msg);
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }
    /**
     * Saves the logged-in profile as a PrivaterUser on a worker thread, then, back on the main
     * thread, waits for the application's password step before closing the screen.
     */
    public class PushAsyncTask extends AsyncTask<Integer, Boolean, String> {
        public String imUser;
        public String name;
        public String file;
        public String userId;
        public String imPassword;
        public PushAsyncTask(String name, String imPassword, String imUser, String src, String userId) {
            this.userId = userId;
            this.imUser = imUser;
            this.imPassword = imPassword;
            this.name = name;
            this.file = src;
        }
        String msg;

        @Override
        protected String doInBackground(Integer... integers) {
            // Every login here saves the user with safe set to true and shake set to false.
            PrivaterUser privaterUser = new PrivaterUser();
            privaterUser.setImUser(imUser);
            privaterUser.setName(name);
            privaterUser.setSafe(true);
            privaterUser.setShake(false);
            privaterUser.setUserId(userId);
            privaterUser.setImPassword(imPassword);
            privaterUser.setFile(file);
            privaterUser.save();
            // Publishing true moves the rest of the work to onProgressUpdate on the main thread.
            publishProgress(true);
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]) {
                // The activity closes only when the application invokes this callback, so the
                // loading dialog stays up until then.
                myapp.setPasswordAsyncTask(new JGApplication.GetPasswordCallBack() {
                    @Override
                    public void callBack() {
                        myapp.showToast("登陆成功");
                        if (dialog != null)
                            dialog.dismiss();
                        LoginShopActivity.this.finish();
                    }
                });

            } else {
                if (dialog != null)
                    dialog.dismiss();
                ToastUtil.shortToast(LoginShopActivity.this,msg);
            }
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }
    /**
     * Finishes the activity when the FINISH broadcast registered in onCreate arrives, so other
     * screens can close it.
     */
    private class LocalReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            LoginShopActivity.this.finish();
        }
    }
}
