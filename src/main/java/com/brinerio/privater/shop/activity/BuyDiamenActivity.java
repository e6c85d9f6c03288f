/*
 * Lets a signed-in user buy diamonds through one of two payment SDKs. On start, SubmitAsyncTask
 * posts the user id to the info endpoint. Its OkHttp callback stores the parsed fields in
 * stringObjectMap and signals myHandler, which fills the balance, level text and seek bar, and
 * sets the ratio that the amount field's TextWatcher multiplies by. toChage takes the payment
 * method from two mutually exclusive check boxes and runs SubmitAsyncTask1. That task hands the
 * response fields through onProgressUpdate either to Alipay's PayTask on a worker thread or to a
 * WeChat PayReq. The Alipay outcome comes back through mHandler and opens a success or failure
 * page.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.shop.utils.PayResult;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.shop.view.DialogRemend;
import com.brinerio.privater.shop.view.LoadingDialogN;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买钻石界面
 */
public class BuyDiamenActivity extends BaseShopActivity {
    /**
     * Diamonds per unit of the entered amount, as sent by the server; unset until myHandler
     * handles a successful info response, and the TextWatcher only multiplies while it is
     * non-empty.
     */
    private String ratio;
    private TextView tv_my_diamen;
    private TextView tv_diamen_time;
    private TextView tv_grade;
    private SeekBar sb_grade;//等级进度条
    private LinearLayout ll_ali;
    private LinearLayout ll_wx;
    private CheckBox cb_ali;
    private CheckBox cb_wx;
    private EditText et_num;
    private TextView tv_percent;
    private IWXAPI api;
    private DialogRemend dialogRemend;

    /**
     * Fallback text for both the amount field and the diamond count whenever no ratio is known.
     */
    private String percent = "1";
    /**
     * Mirrors the amount field after each edit; toChage refuses values starting with "0", and the
     * success page receives it as the "sumRmb" extra.
     */
    private String sumRmb = "1";//总花费人民币
    /**
     * Either "ALI" or "WX" once chosen; set in toChage and read by SubmitAsyncTask1, both for the
     * request and to pick the payment path.
     */
    private String payMethod = "";//支付方式
    private String price = "";//人民币价格
    /**
     * Payment parameters written on the OkHttp callback thread from the pay response and read
     * later in onProgressUpdate; these seven are only filled when the method is not "ALI".
     */
    String appId;
    String partnerid;
    String prepayid;
    String packageValue;
    String noncestr;
    String timestamp;
    String sign;
    String orderId;
    String orderString;
    /**
     * Parsed info response, written by SubmitAsyncTask's callback and read by myHandler; null
     * until the first response has been parsed.
     */
    Map<String, Object> stringObjectMap;
    private JGApplication myapp;

    private LoadingDialogN loadingDialogN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_diamen);
        loadingDialogN = new LoadingDialogN(this);
        // The same app id is used to create and to register the API before any PayReq is sent
        // through it.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        dialogRemend = new DialogRemend(this);
        cb_ali = findViewById(R.id.cb_ali);
        cb_wx = findViewById(R.id.cb_wx);
        myapp = (JGApplication) getApplication();

        // Runs after the two check boxes are looked up, because the listeners set up in initView
        // call into both of them.
        initView();
    }

    private void initView() {
        tv_my_diamen = findViewById(R.id.tv_my_diamen);
        tv_diamen_time = findViewById(R.id.tv_diamen_time);
        tv_grade = findViewById(R.id.tv_grade);
        tv_percent = findViewById(R.id.tv_percent);
        sb_grade = findViewById(R.id.sb_grade);
        // Disabled so the bar only displays the level progress that myHandler sets and cannot be
        // dragged.
        sb_grade.setEnabled(false);

        ll_ali = findViewById(R.id.ll_ali);
        ll_wx = findViewById(R.id.ll_wx);
        et_num = findViewById(R.id.et_num);
        // Starts at "1", matching the default of sumRmb.
        et_num.setText(percent);

        // Tapping a row only checks its box and never unchecks it, so the rows alone cannot clear
        // a selection.
        ll_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_ali.isChecked()) {
                    cb_ali.setChecked(true);
                }
            }
        });

        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_wx.isChecked()) {
                    cb_wx.setChecked(true);
                }
            }
        });

        // The two listeners keep the boxes exclusive: checking one unchecks the other, while
        // unchecking does nothing, so tapping a checked box directly can leave both unchecked.
        cb_ali.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_wx.setChecked(false);
                }
            }
        });

        cb_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_ali.setChecked(false);
                }
            }
        });
        // Fires the info request before the TextWatcher is attached; the integer argument is not
        // read by the task.
        new SubmitAsyncTask().execute(100);

        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With text present and a ratio known, entering 5 with ratio "10" shows 50 and
                // sets sumRmb to "5".
                if (et_num.getText().toString().length()>0 && StringUtil.isNotEmpty(ratio)) {

                    BigInteger p = new BigInteger(et_num.getText().toString()).multiply(new BigInteger(ratio));
                    tv_percent.setText(p +
                            "");
                    sumRmb = et_num.getText().toString();

                } else {
                    // With an empty field or no ratio, the count reverts to "1" and the field is
                    // forced back to "1". That setText triggers this watcher once more, which then
                    // finds "1" and leaves the text alone.
                    tv_percent.setText(percent);
                    if (!et_num.getText().toString().equals("1")) et_num.setText("1");
                    sumRmb = et_num.getText().toString();
                }
            }
        });

    }


    /**
     * Loads the user's diamond balance and level. The task's own result is always null; outcomes
     * reach the UI only as myHandler codes: 0 when success is true, 1 for a network failure or
     * success false, and 2 for a body that is not valid JSON.
     */
    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {

        ArrayList<String> productId = new ArrayList<>();
        String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... integers) {
            // Empties the previous response map before asking again; the callback later replaces
            // the reference with a fresh map.
            if (stringObjectMap != null) {
                stringObjectMap.clear();
            }
            String userId = myapp.readUserInfo().getUserId();

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", userId);

            NetworkConnection.getNetworkConnection(BuyDiamenActivity.this).postValues(null, "https://shop" +
                            ".example/yellowDiamond" +
                            ".do?method=info"
                    , params, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            myHandler.sendEmptyMessage(1);
                            msg = "提交失败";
                            publishProgress(true);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {

                            String result = response.body().string();
                            JSONObject json = null;
                            try {
                                json = new JSONObject(result);
                                if (json.getBoolean("success")) {
                                    stringObjectMap = parsingData(json);
                                    myHandler.sendEmptyMessage(0);
                                } else {
                                    // A failed response is still parsed, so case 1 of myHandler
                                    // can read level numbers if the server sent any.
                                    stringObjectMap = parsingData(json);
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
        protected void onProgressUpdate(Boolean... values) {

        }

    }

    /**
     * Created without a Looper argument while the activity is being built on the main thread, so
     * these UI updates run on that thread even though the messages are sent from the network
     * callback.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tv_my_diamen.setText(stringObjectMap.get("yellowDiamond") + "颗");
                    tv_diamen_time.setText(stringObjectMap.get("levelText") + "");
                    tv_grade.setText(stringObjectMap.get("levelText") + "");
                    // Storing the ratio here is what enables the multiplication in the
                    // TextWatcher; tv_percent first shows the count for one unit.
                    ratio = (String) stringObjectMap.get("ratio");
                    tv_percent.setText(ratio + "");
                    String maxLevel = (String) stringObjectMap.get("maxLevelNum");
                    String nowLevel = (String) stringObjectMap.get("nowLevelNum");
                    // Missing level numbers fall back to a maximum of 100 and progress 0; for
                    // example, maxLevelNum "20" and nowLevelNum "5" give a quarter-filled bar.
                    sb_grade.setMax(StringUtil.isNotEmpty(maxLevel) ? Integer.parseInt(maxLevel) : 100);
                    sb_grade.setProgress(StringUtil.isNotEmpty(nowLevel) ? Integer.parseInt(nowLevel) : 0);

                    break;

                case 1:
                    tv_my_diamen.setText("0");
                    tv_diamen_time.setText("0");
                    tv_grade.setText("0");
                    // 请求失败时可能没有数据，使用默认值
                    String maxLevelN = stringObjectMap != null ? (String) stringObjectMap.get("maxLevelNum") : null;
                    String nowLevelN = stringObjectMap != null ? (String) stringObjectMap.get("nowLevelNum") : null;
                    sb_grade.setMax(StringUtil.isNotEmpty(maxLevelN) ? Integer.parseInt(maxLevelN) : 100);
                    sb_grade.setProgress(StringUtil.isNotEmpty(nowLevelN) ? Integer.parseInt(nowLevelN) : 0);
                    break;
                case 2:
                    tv_my_diamen.setText("0");
                    tv_diamen_time.setText("");
                    tv_grade.setText("");
                    // Reached when the body could not be parsed, so the map here is the emptied
                    // earlier map or null, and the bar normally ends up at the defaults of 100 and
                    // 0.
                    String maxLNMax = stringObjectMap != null ? (String) stringObjectMap.get("maxLevelNum") : null;
                    String nowLNMax = stringObjectMap != null ? (String) stringObjectMap.get("nowLevelNum") : null;
                    int max = 100;
                    if (StringUtil.isNotEmpty(maxLNMax)) {
                        max = Integer.parseInt(maxLNMax);
                    }
                    sb_grade.setMax(max);
                    int pro = 0;
                    if (StringUtil.isNotEmpty(nowLNMax)) {
                        pro = Integer.parseInt(nowLNMax);
                    }
                    sb_grade.setProgress(pro);

                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Asks for confirmation before leaving the page; only the "是" choice finishes the activity.
     */
    public void toBack(View view) {
        dialogRemend.show();
        dialogRemend.setText("确定要退出支付吗？", "是", "否");
        dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
            @Override
            public void onCancelClick() {
                dialogRemend.dismiss();
            }

            @Override
            public void onSureClick() {
                dialogRemend.dismiss();
                finish();
            }
        });

    }

    /**
     * Without a stored user or user id, the user is offered the login page; otherwise the grade
     * description page opens.
     */
    public void toGrade(View view) {

        if (StringUtil.isUserBeanEmpty(myapp.readUserInfo()) || StringUtil.isEmpty(myapp.readUserInfo().getUserId())) {
            DialogRemend dialogRemend;
            dialogRemend = new DialogRemend(BuyDiamenActivity.this);
            dialogRemend.show();
            dialogRemend.setText("还没有登录，是否去登录？","是","否");
            dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
                @Override
                public void onCancelClick() {
                    dialogRemend.dismiss();
                }

                @Override
                public void onSureClick() {
                    dialogRemend.dismiss();
                    Intent intent = new Intent(BuyDiamenActivity.this, LoginShopActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            startActivity(new Intent(this, GradeDescribActivity.class));
        }
    }

    /**
     * Every value is stored as a string. Absent keys become "", and an absent or non-object "data"
     * is replaced by an empty object, so all seven keys always exist in the returned map; for
     * example, a boolean success true becomes "true".
     */
    private Map<String, Object> parsingData(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("success", checkString(json, "success"));
        map.put("message", checkString(json, "message"));
        JSONObject data = checkJsonObject(json, "data");
        map.put("yellowDiamond", checkString(data, "yellowDiamond"));
        map.put("maxLevelNum", checkString(data, "maxLevelNum"));
        map.put("nowLevelNum", checkString(data, "nowLevelNum"));
        map.put("levelText", checkString(data, "levelText"));//级别（描述信息）
        map.put("ratio", checkString(data, "ratio"));//钻石兑换比率

        return map;
    }

    /* 判断json是否含有key所对应参数 */
    private static String checkString(JSONObject json, String str) throws JSONException {
        // getString also returns the text form of numbers and booleans, so numeric fields such as
        // maxLevelNum arrive as strings that myHandler parses.
        return json.has(str) ? json.getString(str) : "";
    }

    /* 判断json是否含有key所对应参数 */
    private static int checkInt(JSONObject json, String str) throws JSONException {
        return json.has(str) ? json.getInt(str) : 0;
    }

    /* 判断json是否含有key所对应参数 */
    private static JSONObject checkJsonObject(JSONObject json, String str) throws JSONException {
        // Returns a new empty object when the key is absent or holds something other than an
        // object, so callers can read fields from it without null checks.
        return (json.has(str) && json.get(str) instanceof JSONObject) ? json.getJSONObject(str) : new JSONObject();
    }

    /* 判断json是否含有key所对应参数 */
    private static JSONArray checkJsonArray(JSONObject json, String str) throws JSONException {
        return (json.has(str) && json.get(str) instanceof JSONArray) ? json.getJSONArray(str) : new JSONArray();
    }

    /**
     * Validates the amount and payment choice, then starts the pay request.
     */
    public void toChage(View view) {


        // An amount such as "0" or "05" returns here without any message.
        if (sumRmb.startsWith("0")) {
            return;
        }
        if (cb_ali.isChecked()) {
            payMethod = "ALI";
        }
        if (cb_wx.isChecked()) {
            // WX is checked second, so it would win if both boxes were checked; the check box
            // listeners prevent that state.
            payMethod = "WX";
        }
        // payMethod is not cleared between calls, so this check only applies until a method has
        // been chosen once.
        if (payMethod.length() < 1) {
            myapp.showToast("请选择支付方式");
            return;

        }
        // The raw text of the amount field is sent as payPrice.
        price = et_num.getText().toString();
        new SubmitAsyncTask1().execute(100);

    }

    /**
     * Creates an order on the server and starts the chosen payment. The parsed fields are kept in
     * the activity's fields so that onProgressUpdate can read them.
     */
    public class SubmitAsyncTask1 extends AsyncTask<Integer, Boolean, String> {

        ArrayList<String> productId = new ArrayList<>();
        String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... integers) {
            String userId = myapp.readUserInfo().getUserId();

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", userId);
            params.put("payMethod", payMethod);
            params.put("payPrice", price);

            NetworkConnection.getNetworkConnection(BuyDiamenActivity.this).postValues(null, "https://shop" +
                            ".example/yellowDiamond" +
                            ".do?method=pay"
                    , params, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            msg = "提交失败";
                            publishProgress(false);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {

                            String result = response.body().string();
                            JSONObject json = null;
                            try {
                                json = new JSONObject(result);
                                // On success, orderId is always read; "ALI" needs only
                                // orderString, while any other method reads the seven WeChat
                                // fields.
                                if (json.getBoolean("success")) {


                                    orderId = json.getString("orderId");
                                    if(payMethod.equals("ALI")){
                                        orderString = json.getString("orderString");
                                    }else {
                                        appId = json.getString("appid");
                                        partnerid = json.getString("partnerid");
                                        prepayid = json.getString("prepayid");
                                        packageValue = json.getString("package");
                                        noncestr = json.getString("noncestr");
                                        timestamp = json.getString("timestamp");
                                        sign = json.getString("sign");
                                    }
                                } else {
                                    msg = json.getString("message");
                                }
                                // Passes the server's success flag to onProgressUpdate on the main
                                // thread. A JSONException publishes nothing, and a network failure
                                // publishes false, which onProgressUpdate ignores.
                                publishProgress(json.getBoolean("success"));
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
                //提交成功
                if(payMethod.equals("ALI")){
                    final String orderInfo = orderString;   // 订单信息

                    // payV2 waits for the payment to finish, so it runs on its own thread and
                    // posts the result map to mHandler under SDK_PAY_FLAG.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(BuyDiamenActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }else {
                    PayReq req = new PayReq();

                        req.appId = appId;
                        req.partnerId = partnerid;
                        req.prepayId = prepayid;
                        req.packageValue = packageValue;
                        req.nonceStr = noncestr;
                        req.timeStamp = timestamp;
                        req.sign = sign;

                    api.sendReq(req);
                    // The activity finishes right after handing the request to WeChat, so no
                    // result for this path comes back to this class.
                    finish();
                }

            }

        }

    }

    /**
     * Message code that tells mHandler the object is an Alipay result map.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Bound to the main thread like myHandler; it turns the Alipay result status into the success
     * or failure page and finishes this activity in both cases.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        myapp.showToast("支付成功");
                        Intent intent =new Intent(BuyDiamenActivity.this,PaySuccessActivity.class);
                        // The success page receives the entered amount, not the diamond count.
                        intent.putExtra("sumRmb",sumRmb);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent =new Intent(BuyDiamenActivity.this,PayFailedActivity.class);
                        startActivity(intent);
                        finish();
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Toast.makeText(BuyDiamenActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


}
