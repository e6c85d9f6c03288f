/*
 * Lets the user buy or renew a membership and set a privacy password, paying through Alipay or
 * WeChat Pay. On creation it asks the server for the user's VIP and renewal status, which decides
 * which input cards show and whether a password is required. toPAY checks the form, stores the
 * chosen values in activity fields, and starts PayAsyncTask. That task posts the order and fills
 * the order fields, then onProgressUpdate hands them to the chosen payment SDK. Alipay results
 * come back through mHandler, and a local FINISH broadcast or a PaySuccessActivity result closes
 * the page.
 */
package com.brinerio.privater.shop.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.brinerio.privater.R;
import com.brinerio.privater.activity.CommonScanActivity;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.DateUtil;
import com.brinerio.privater.shop.utils.PayResult;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.shop.view.DialogRemend;
import com.brinerio.privater.shop.view.LoadingDialogN;
import com.brinerio.privater.utils.DialogCreator;
import com.brinerio.privater.utils.dialog.LoadDialog;
import com.brinerio.privater.wxapi.WXPayEntryActivity;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

/**
 * 私密密码支付页面
 */

public class PrivatePayActivity extends BaseShopActivity {

    private EditText et_people, et_pwd;
    private LinearLayout ll_ali, ll_wx;
    private CheckBox cb_ali, cb_wx;
    private LoadingDialogN loadingDialogN;
    private DialogRemend dialogRemend;
    /**
     * Value of Message.what for the Alipay result that the payment thread posts to mHandler, so
     * handleMessage can tell it apart from other messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Both are filled by checkUser's response; while either is true, toPAY does not require a
     * privacy password.
     */
    private boolean isContinue, isVip;
    private JGApplication myapp;

    /**
     * Gson target for the status response: Gson matches JSON keys to the field names success,
     * data, isContinue, isVip and endDate, so renaming a field breaks the mapping.
     */
    public class userVip {

        private boolean success;
        private DataBean data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * endDate arrives as a "yyyy-MM-dd" string and checkUser parses it into the activity's
         * endDate.
         */
        public class DataBean {

            private boolean isContinue;
            private boolean isVip;
            private String endDate;

            public boolean isIsContinue() {
                return isContinue;
            }

            public void setIsContinue(boolean isContinue) {
                this.isContinue = isContinue;
            }

            public boolean isIsVip() {
                return isVip;
            }

            public void setIsVip(boolean isVip) {
                this.isVip = isVip;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_pay);
        myapp = (JGApplication) getApplication();
        loadingDialogN = new LoadingDialogN(this);
        // The WeChat API object must be created and registered before toPAY can reach api.sendReq
        // in onProgressUpdate.
        api = WXAPIFactory.createWXAPI(PrivatePayActivity.this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        initView();
        // Runs after initView because its callback changes the visibility of cards and the time
        // label that the layout has already inflated.
        checkUser();

        // The receiver registered here must be unregistered in onDestroy, or the
        // LocalBroadcastManager keeps a reference to the finished activity.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brinerio.privater.shop.activity.PrivatePayActivity.FINISH");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;

    /**
     * Closes the page when any local broadcast with the FINISH action arrives, whatever extras it
     * carries.
     */
    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrivatePayActivity.this.finish();
        }
    }

    /**
     * Kept as a field so the password callback in mHandler can dismiss the loading dialog it
     * shows.
     */
    Dialog dialog;

    /**
     * Posts the user id to the status endpoint and, on the main-thread Handler, switches the page
     * to renewal mode for VIPs and renewing users. In renewal mode the password and referral cards
     * are hidden and the time card shows endDate plus one year. A failed request only dismisses
     * the loading dialog, which leaves the flags false.
     */
    private void checkUser() {
        LoadDialog.show(context);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", myapp.readUserInfo().getUserId());
        HttpConnectionManager.getManager().asynRequest("https://api.shop.example/order.do?method=promptly", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoadDialog.dismiss(context);
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    // Reading u.getData() assumes the response carries a data object; the fields
                    // are read directly because inner-class private members are visible here.
                    userVip u = new Gson().fromJson(msg.obj.toString(), userVip.class);
                    isVip = u.getData().isVip;
                    isContinue = u.getData().isIsContinue();
                    if (u.getData().isVip) {
                        findViewById(R.id.yinsimima_cardview).setVisibility(View.GONE);
                        findViewById(R.id.tuijianma_cardview).setVisibility(View.GONE);
                        findViewById(R.id.time_cardview).setVisibility(View.VISIBLE);
                        // An empty endDate keeps the default from field initialisation, the moment
                        // the activity was created, so the label then shows one year from now.
                        if (StringUtil.isNotEmpty(u.getData().endDate))
                            endDate = DateUtil.parse(u.getData().endDate, "yyyy-MM-dd");
                        ((TextView) findViewById(R.id.time)).setText(
                                "邀您续费至：" + DateUtil.format(DateUtil.addYear(endDate, 1)));
                    } else if (u.getData().isIsContinue()) {
                        // Renewing users who are not VIP never get endDate parsed, so their target
                        // date is always counted from the creation time.
                        findViewById(R.id.yinsimima_cardview).setVisibility(View.GONE);
                        findViewById(R.id.tuijianma_cardview).setVisibility(View.GONE);
                        findViewById(R.id.time_cardview).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.time)).setText(
                                "邀您续费至：" + DateUtil.format(DateUtil.addYear(endDate, 1)));
                    }
                }
            }
        });
    }

    /**
     * Binds the views and wires the listeners that keep the payment choice and the renewal period
     * in step with the activity fields.
     */
    public void initView() {
        // 绑定控件
        et_people = (EditText) findViewById(R.id.et_people);
        // A referral code already held by the application is copied into both the field and
        // cpsCode, and its card is hidden; onProgressUpdate shows it again when the server flags a
        // code error.
        if (!StringUtil.isEmpty(((JGApplication) getApplication()).getCpsCode())) {
            et_people.setText(((JGApplication) getApplication()).getCpsCode());
            cpsCode = ((JGApplication) getApplication()).getCpsCode();
            findViewById(R.id.tuijianma_cardview).setVisibility(View.GONE);
        }
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        ll_ali = (LinearLayout) findViewById(R.id.ll_ali);
        cb_ali = (CheckBox) findViewById(R.id.cb_ali);
        ll_wx = (LinearLayout) findViewById(R.id.ll_wx);
        cb_wx = (CheckBox) findViewById(R.id.cb_wx);
        // Tapping the row only ever checks its box and never unchecks it, so a tapped row stays
        // selected.
        ll_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_ali.isChecked())
                    cb_ali.setChecked(true);
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cb_wx.isChecked())
                    cb_wx.setChecked(true);
            }
        });
        // These two listeners make the boxes mutually exclusive. Checking Alipay unchecks WeChat,
        // whose own listener then gets false and does nothing, so the calls do not ping-pong.
        cb_ali.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    cb_wx.setChecked(false);
            }
        });
        cb_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    cb_ali.setChecked(false);
            }
        });

        // Selecting the month button sets payType to MONTH and shows endDate plus one month. Any
        // other button sets YEAR, the field's default, and shows endDate plus one year.
        RadioGroup rg_service_recharge = (RadioGroup) findViewById(R.id.rg_service_recharge);
        rg_service_recharge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_month_recharge) {
                    ((TextView) findViewById(R.id.time)).setText(
                            "邀您续费至：" + DateUtil.format(DateUtil.addMonth(endDate, 1)));
                    payType = "MONTH";
                } else {
                    ((TextView) findViewById(R.id.time)).setText(
                            "邀您续费至：" + DateUtil.format(DateUtil.addYear(endDate, 1)));
                    payType = "YEAR";
                }
            }
        });
    }


    String payMethod = "";
    private String payType = "YEAR"; // MONTH:按月续费   YEAR:按年续费
    private String password = "";
    private String cpsCode = "";
    String pt = "-1";
    /**
     * Base date for the renewal labels, replaced only when checkUser receives a non-empty endDate
     * from a VIP response.
     */
    private Date endDate = new Date();

    /**
     * 退出该页面
     *
     * @param view
     */
    public void toFinish(View view) {
        finish();
    }

    /**
     * Returns the key's value as a string, or "" when the key is absent.
     */
    private static String checkString(JSONObject json, String key) throws JSONException {
        if (json.has(key))
            return json.getString(key);
        return "";
    }

    /**
     * Returns an empty JSONObject when the key is missing or not an object. A later getString on
     * it then throws JSONException, which onResponse turns into the "提交失败" toast.
     */
    private static JSONObject checkJsonObject(JSONObject json, String key) throws JSONException {
        if (json.has(key) && (json.get(key) instanceof JSONObject))
            return json.getJSONObject(key);
        return new JSONObject();
    }

    /**
     * 支付
     *
     * @param view
     */
    public void toPAY(View view) {
        // Checks run in order: agreement checkbox, then the password (for non-VIP, non-renewing
        // users only), then the payment method. The first failure shows a toast and returns before
        // any request is sent.
        if (!((CheckBox) findViewById(R.id.pay_xieyi)).isChecked()) {
            myapp.showToast("请同意会员使用协议");
            return;
        }
        if (!isContinue && !isVip) {
            if (et_pwd.getText().toString().length() < 1) {
                myapp.showToast("请输入隐私密码");
                return;
            }
        }
        // Reset on every attempt; since the checkboxes are exclusive, at most one of the two
        // assignments applies, and neither leaves it empty.
        payMethod = "";
        if (cb_ali.isChecked()) {
            payMethod = "ALI";
        }
        if (cb_wx.isChecked()) {
            payMethod = "WX";
        }
        if (payMethod.length() < 1) {
            myapp.showToast("请选择支付方式");
            return;
        }
        password = et_pwd.getText().toString();
        cpsCode = et_people.getText().toString();
        // The form values are copied into fields first because the task reads them from its worker
        // and callback threads instead of from the views.
        new PayAsyncTask().execute(100);
    }

    /**
     * 获取推荐码
     *
     * @param view
     */
    public void toCode(View view) {
        // With both camera and storage already granted, the scanner opens at once with request
        // code 2312; otherwise the permissions are requested first.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(context, CommonScanActivity.class);
            intent.putExtra("ScanMode", 512);
            intent.putExtra("needResult", true);
            startActivityForResult(intent, 2312);
        } else {
            // requestEach emits one Permission per requested permission, so accept runs separately
            // for camera and for storage.
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.requestEach(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            // A denial that can no longer show the system prompt, where
                            // shouldShowRequestPermissionRationale is false, gets a toast pointing
                            // to app settings. An ordinary denial stays silent.
                            if (permission.granted) {
                                Intent intent = new Intent(context, CommonScanActivity.class);
                                intent.putExtra("ScanMode", 512);
                                intent.putExtra("needResult", true);
                                startActivityForResult(intent, 2312);
                            } else if (!permission.shouldShowRequestPermissionRationale) {
                                Toast.makeText(context, "请在应用管理中打开“读写存储”和“相机”访问权限！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner path needs both the request code and the result code to be 2312. A result
        // equal to PAYSUCCESSACTIVITY_RESULT from any request closes this page instead.
        if (requestCode == 2312 && resultCode == 2312) {
            String result = data.getStringExtra("RESULT_TEXT");
            // Link-style codes give the referral code through the magic query parameter; a link
            // without it leaves the field unchanged.
            if (result.startsWith("http://scan.vendor.example/")) {
                Uri uri = Uri.parse(result);
                String magic = uri.getQueryParameter("magic");
                if (magic != null)
                    et_people.setText(magic);
            } else if (result.startsWith("{\"type")) {
                // JSON payloads fill the field only when type is "user". Malformed JSON or missing
                // keys are swallowed and the field keeps its text.
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("type").equals("user"))
                        et_people.setText(json.getJSONObject("user").getString("username"));
                } catch (JSONException e) {
                }
            }
        } else if (resultCode == PaySuccessActivity.PAYSUCCESSACTIVITY_RESULT) {
            finish();
        }
    }


    /**
     * Sends the order request and relays the outcome to the UI thread through publishProgress. The
     * first value is success; the second, sent only on a parsed response, is codeError.
     */
    public class PayAsyncTask extends AsyncTask<Integer, Boolean, String> {
        ArrayList<String> productId = new ArrayList<String>();
        /**
         * Error text set by the HTTP callbacks and shown by onProgressUpdate when the first
         * progress value is false.
         */
        String msg = "";

        @Override
        protected String doInBackground(Integer... params) {
            // 准备请求参数
            Map<String, Object> params2 = new HashMap<String, Object>();
            String userID = myapp.readUserInfo().getUserId();
            params2.put("payMethod", payMethod);// 支付方式
            params2.put("userId", userID);// 用户id
            params2.put("payType", payType);// 续费类型
            params2.put("payObjective", "NEWLY");// 支付目标
            params2.put("password", password);// 设置隐私密码
            params2.put("cpsCode", cpsCode);// 会员推荐码

            // 请求服务器
            NetworkConnection.getNetworkConnection(PrivatePayActivity.this).postValues(
                    null, "https://api.shop.example/order.do?method=pay", params2,
                    new com.squareup.okhttp.Callback() {

                        // The server's data object is read before success is checked. For ALI only
                        // orderString is taken; any other method reads the seven WeChat fields,
                        // and a missing key throws into the catch.
                        @Override
                        public void onResponse(Response arg0) throws IOException {
                            // 拿到服务器返回的数据
                            String res = arg0.body().string();

                            try {
                                JSONObject root = new JSONObject(res);
                                JSONObject data = checkJsonObject(root, "data");
                                if (root.getBoolean("success")) {
                                    // orderId/订单id
                                    orderId = data.getString("orderId");
                                    if (payMethod.equals("ALI"))
                                        orderString = data.getString("orderString");
                                    else {
                                        appId = data.getString("appid");
                                        partnerid = data.getString("partnerid");
                                        prepayid = data.getString("prepayid");
                                        packageValue = data.getString("package");
                                        noncestr = data.getString("noncestr");
                                        timestamp = data.getString("timestamp");
                                        sign = data.getString("sign");
                                    }
                                } else {
                                    msg = root.getString("message");
                                }
                                // Example: {"success":false,"message":"m","codeError":true} sets
                                // msg to "m" and publishes (false, true), so the toast shows "m"
                                // and the referral card reappears.
                                publishProgress(root.getBoolean("success"), root.optBoolean("codeError", false));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg = "提交失败";
                                publishProgress(false);
                            }

                        }

                        // A network failure publishes a single value, so onProgressUpdate skips
                        // the codeError check.
                        @Override
                        public void onFailure(Request arg0, IOException arg1) {
                            msg = "提交失败";
                            publishProgress(false);
                        }

                    });

            // Returns as soon as the request is queued; the result arrives later through the
            // callback, not as this return value.
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // Runs on the UI thread with the order fields the callback filled. Alipay is started
            // on a new thread, while WeChat is called directly through api.sendReq.
            if (values[0]) {
                if (payMethod.equals("ALI")) {
                    final String orderInfo = orderString;

                    // payV2 blocks until the Alipay flow ends, so it must stay off the main
                    // thread; its result map reaches the UI only by the message posted to
                    // mHandler.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PrivatePayActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    // Each PayReq field is copied from the matching server value, so any change to
                    // the server's key names has to be mirrored in onResponse.
                    PayReq req = new PayReq();
                    req.appId = appId;
                    req.partnerId = partnerid;
                    req.prepayId = prepayid;
                    req.packageValue = packageValue;
                    req.nonceStr = noncestr;
                    req.timeStamp = timestamp;
                    req.sign = sign;
                    api.sendReq(req);
                    WXPayEntryActivity.isLoadPrivatePassword = true;
                }
            } else {
                myapp.showToast(msg);
            }
            // length == 2 holds only for a response that parsed; failure paths publish a single
            // false.
            if (values.length == 2 && values[1])
                findViewById(R.id.tuijianma_cardview).setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private IWXAPI api;
    String appId, partnerid, prepayid, packageValue, noncestr, timestamp, sign,
            orderId, // 订单id
            orderString;//支付宝需要的

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {

                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                // Only status "9000" counts as success; every other status, including an empty
                // one, opens PayFailedActivity.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    myapp.showToast("支付成功");
                    // The dialog is made non-cancellable so the user cannot leave before
                    // setPasswordAsyncTask calls back.
                    dialog = DialogCreator.createLoadingDialog(PrivatePayActivity.this, "获取数据中...");
                    dialog.show();
                    dialog.setCancelable(false);

                    // Only in the callback does the page open PaySuccessActivity, dismiss the
                    // dialog and finish, in that order.
                    myapp.setPasswordAsyncTask(new JGApplication.GetPasswordCallBack() {
                        @Override
                        public void callBack() {
                            Intent intent = new Intent(PrivatePayActivity.this, PaySuccessActivity.class);
                            intent.putExtra("sumYellowDiamond", "");
                            startActivity(intent);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            finish();
                        }
                    });
                } else {
                    Intent intent = new Intent(PrivatePayActivity.this, PayFailedActivity.class);
                    startActivity(intent);
                    Toast.makeText(PrivatePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Opens the membership agreement page that the pay_xieyi checkbox refers to.
     */
    public void toHuiyuanxieyi(View view) {
        startActivity(new Intent(this, HuiyuanxieyiActivity.class));
    }
}
