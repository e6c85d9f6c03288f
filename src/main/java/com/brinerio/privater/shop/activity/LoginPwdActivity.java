/*
 * Runs the forgot-password screen, where the user resets a password using a phone number and an
 * SMS verification code. Tapping the code button validates the phone number, asks SMSSDK for a
 * code, and starts a 60-second countdown. The countdown runs on a background thread that posts
 * ticks to mhandler, sharing the count and isCounting fields with it. SMSSDK results come back
 * through eh and are shown by mHandler. register validates the form, then registersQuest sends the
 * reset request, and myhandler handles the server's reply.
 */
package com.brinerio.privater.shop.activity;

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
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.DeviceUtils;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.shop.view.LoadingDialogN;
import com.tencent.captchasdk.TCaptchaDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

/**
 * 忘记密码
 */
public class LoginPwdActivity extends BaseShopActivity {

      /**
       * Inputs in order: phone number, verification code, new password and its confirmation;
       * registersQuest sends the code field's text as "code".
       */
      private EditText et_phone_register;
      private EditText et_num_register;
      private EditText et_pwd_register;
      private EditText et_pwd_register_sure;
      private TextView tv_get_yzm;
      private JGApplication myapp;
      private LoadingDialogN loadingDialogN;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pwd);
        // One loading dialog for the whole activity: registersQuest and message 4 show it, and
        // myhandler dismisses it when any reply arrives.
        loadingDialogN = new LoadingDialogN(LoginPwdActivity.this, "数据加载中...");
        myapp = (JGApplication)getApplication();
        // Registered here and unregistered in onDestroy, so SMS callbacks reach eh only while the
        // activity exists.
        SMSSDK.registerEventHandler(eh);
        initView();
    }

    public void initView(){
        et_phone_register = (EditText)findViewById(R.id.et_phone_register);
        et_num_register = (EditText)findViewById(R.id.et_num_register);
        et_pwd_register = (EditText)findViewById(R.id.et_pwd_register);
        et_pwd_register_sure = (EditText)findViewById(R.id.et_pwd_register_sure);
        tv_get_yzm = (TextView)findViewById(R.id.tv_get_yzm);
        tv_get_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empty or too-short numbers are rejected: "1380013800" (10 chars) fails,
                // while any text of 11 or more characters passes.
                try {
                    //发送验证码
                    if(StringUtil.isEmpty(et_phone_register.getText().toString()) ||
                            et_phone_register.getText().toString().length()<11){
                        myapp.showToast("请正确输入手机号");
                        return;
                    }
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    // The result arrives asynchronously through eh, not as a return value here.
                    SMSSDK.getVerificationCode("86", et_phone_register.getText().toString());
                    // Starts the countdown at once, whether or not sending the code later
                    // succeeds.
                    mhandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Message codes: 1 starts the countdown, 3 shows one tick, 2 re-enables the button as a
     * resend, 4 shows the loading dialog.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    tv_get_yzm.setEnabled(false);
                    tv_get_yzm.setText("60s");
                    // Reset before numbercount so that a new countdown starts from 60 and its loop
                    // actually runs.
                    count = 60;
                    isCounting = true;
                    numbercount();
                    break;
                case 2:
                    tv_get_yzm.setEnabled(true);
                    tv_get_yzm.setText("重发");
                    break;
                case 3:
                    tv_get_yzm.setEnabled(false);
                    tv_get_yzm.setText(count+"s");
                    break;
                case 4:
                    if(loadingDialogN!=null&&!loadingDialogN.isShowing()){
                        loadingDialogN.show();
                    }
                    break;
            }
        }
    };

    /**
     * Each loop pass sleeps 1 s, decrements count and posts 3. Once count is 0, the next pass
     * stops the loop and posts 2 without sleeping. Starting from 60, the label goes 59s…0s, then
     * reads "重发" about 60 s after the tap.
     */
    private void numbercount(){
        new Thread(new Runnable() {
             public void run() {
                   while (isCounting) {
                         try {
                             if (count > 0) {
                                   Thread.sleep(1000);
                                   count--;
                                   mhandler.sendEmptyMessage(3);
                             } else {
                                   isCounting=false;
                                   mhandler.sendEmptyMessage(2);
                             }
                         } catch (Exception e) {
                         }
                   }
             }
         }).start();
    }

    public void back(View v){
        finish();
    }

      /**
       * Sends the phone number, new password, code and a device identifier. The reply is delivered
       * to myhandler, which closes the dialog shown here.
       */
      private void registersQuest(String login,String password,String code){
            String deviceOnlyCode = DeviceUtils.getUniqueId(this);
            Map<String, Object> loginMap = new HashMap<String, Object>();
            loginMap.put("login", login);
            loginMap.put("password", password);
            loginMap.put("code", code);
            loginMap.put("deviceOnlyCode",deviceOnlyCode);
            loadingDialogN.show();
            HttpConnectionManager.getManager().getFindPwdRequest(loginMap,myhandler);
      }

      /**
       * Checks run in order, and the first one that fails shows its toast and stops. The two
       * passwords must match exactly, case and spaces included.
       */
      public void register(View view){
            if(et_phone_register.getText().toString().length()<11){
                  myapp.showToast("手机号不正确");
                  return;
            }
            if(et_num_register.getText().toString().length()<1){
                  myapp.showToast("请输入验证码");
                  return;
            }
            if(et_pwd_register.getText().toString().length()<1){
                  myapp.showToast("请输入新密码");
                  return;
            }
            if(et_pwd_register_sure.getText().toString().length()<1){
                  myapp.showToast("请输入确认密码");
                  return;
            }
            if(!et_pwd_register.getText().toString().equals(et_pwd_register_sure.getText().toString())){
                  myapp.showToast("两次输入密码不一样");
                  return;
            }
            registersQuest(et_phone_register.getText().toString(),et_pwd_register.getText().toString(),et_num_register.getText().toString());
      }

    Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the reply is inspected, so the dialog closes on both success and
            // failure.
            if (loadingDialogN != null && loadingDialogN.isShowing())
                loadingDialogN.dismiss();
            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String success = (String) map.get("success");
                String message = (String) map.get("message");
                // Only the exact string "true" counts as success; the screen then closes.
                if (success != null && success.equals("true")) {
                    myapp.showToast("修改成功");
                    finish();
                } else {
                    // An empty server message is replaced so the toast is never blank.
                    if(message.length()<1){
                        message = "服务器未响应";
                    }
                    myapp.showToast(message);

                }
            } else {
                // Any result code other than success gets the same generic toast.
                myapp.showToast("服务器未响应");
            }

        }
    };

    /**
     * Returns "" for an absent key rather than letting getString throw.
     */
    private static String checkString(JSONObject object, String str) throws JSONException {
        if (object.has(str))
            return object.getString(str);
        else
            return "";
    }

      private TCaptchaDialog dialog;
      @Override
      public void onDestroy() {
            if (dialog != null) {
                  dialog.dismiss();
                  dialog = null;
            }
            // Without this, SMSSDK would keep calling back into a destroyed activity.
            SMSSDK.unregisterEventHandler(eh);
            super.onDestroy();
      }
      private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                  // eh puts the SDK result in arg2. Failures append the SDK's data object to the
                  // toast text.
                  int result = msg.arg2;
                  if (result == SMSSDK.RESULT_COMPLETE) {
                        myapp.showToast("发送成功");
                  }else{
                        myapp.showToast("失败" + msg.obj);
                  }
            }
      };
      /**
       * Copies the event, result and data into a Message so that the toast runs through mHandler's
       * looper rather than inside the SDK callback.
       */
      EventHandler eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                  Message msg = new Message();
                  msg.arg1 = event;
                  msg.arg2 = result;
                  msg.obj = data;
                  mHandler.sendMessage(msg);
            }
      };
      /**
       * Shared by the counter thread and mhandler. The thread decrements count, message 3 displays
       * it, and isCounting ends the loop.
       */
      int count = 60;
      boolean isCounting = true;
}
