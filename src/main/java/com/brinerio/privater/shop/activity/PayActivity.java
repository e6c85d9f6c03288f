/*
 * Takes an order summary from the launching intent, shows it, and pays for it with one of two
 * methods chosen by mutually exclusive check boxes. Tapping submit runs SubmitAsyncTask, whose
 * HTTP callback stores the server's payment fields in activity fields and reports the outcome
 * through publishProgress. For ALI, onProgressUpdate runs PayTask on a new thread and hands the
 * result to mHandler, which opens the success or failed screen. For WX it sends a PayReq through
 * the registered IWXAPI and closes. CheckOrderAsyncTask queries the order by orderId and retries
 * each second until the server reports success.
 */
package com.brinerio.privater.shop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.utils.DialogCreator;
import com.brinerio.privater.shop.utils.PayResult;
import com.brinerio.privater.shop.view.DialogRemend;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseShopActivity {
    /**
     * Order values taken from the intent map in onCreate and kept as strings. payMethod is reset
     * and set to ALI or WX on each submit.
     */
    String userYellowDiamond, sumYellowDiamond, sumRmb, productOrderId, payMethod = "";
    private DialogRemend dialogRemend;
    private JGApplication myapp;
    private LinearLayout ll_ali, ll_wx;
    private CheckBox cb_ali, cb_wx;
    private Button cart_shopp_moular;//提交
    /**
     * Extra passed in the intent. Its string entries fill the fields above and the labels set in
     * initView.
     */
    private Map<String, Object> map;
    private IWXAPI api;
    private TextView tv_title, tv_describ, tv_num, tv_diamen, tv_all_diamen, cart_money;
    private boolean isGetSuccess;
    private Dialog dialog;
    ImageView iv_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        dialogRemend = new DialogRemend(PayActivity.this);
        myapp = (JGApplication) getApplication();
        // The launcher must put a Serializable Map under the key map. Without it, map is null and
        // the lookups below throw.
        map = (Map<String, Object>) getIntent().getSerializableExtra("map");
        userYellowDiamond = (String) map.get("userYellowDiamond");
        sumYellowDiamond = (String) map.get("sumYellowDiamond");
        sumRmb = (String) map.get("sumRmb");
        productOrderId = (String) map.get("productOrderId");

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(PayActivity.this, "WX_APP_ID_PLACEHOLDER");
//将该app注册到微信
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        // initView reads map again, so it must run after map is assigned above.
        initView();
    }

    public void initView() {
        iv_order = (ImageView) findViewById(R.id.iv_order);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_describ = (TextView) findViewById(R.id.tv_describ);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_diamen = (TextView) findViewById(R.id.tv_diamen);
        tv_all_diamen = (TextView) findViewById(R.id.tv_all_diamen);
        cart_money = (TextView) findViewById(R.id.cart_money);

        ll_ali = (LinearLayout) findViewById(R.id.ll_ali);
        cb_ali = (CheckBox) findViewById(R.id.cb_ali);
        ll_wx = (LinearLayout) findViewById(R.id.ll_wx);
        cb_wx = (CheckBox) findViewById(R.id.cb_wx);

        cart_shopp_moular = (Button) findViewById(R.id.cart_shopp_moular);
        cart_shopp_moular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int myYellow = Integer.parseInt(userYellowDiamond);
                int sumYellow = Integer.parseInt(sumYellowDiamond);
                // A total that starts with 0, such as "0.00", skips payment and the tap does
                // nothing.
                if (!sumRmb.startsWith("0")) {
                    payMethod = "";
                    // The boxes are tested in turn, so if both were checked WX would win. The
                    // listeners below keep at most one box checked.
                    if (cb_ali.isChecked()) {
                        payMethod = "ALI";
                    }
                    if (cb_wx.isChecked()) {
                        payMethod = "WX";
                    }
                    // If neither box is checked, the user sees a toast and no request is sent.
                    if (payMethod.length() < 1) {
                        myapp.showToast("请选择支付方式");
                        return;
                    }
                    SubmitAsyncTask task = new SubmitAsyncTask();
                    Integer a = 100;
                    task.execute(a);
                }
            }
        });

        // Tapping a row can only check its box. A box is unchecked only by the other box's
        // listener or by tapping the box itself.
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


        // Checking one box unchecks the other, so they act like radio buttons. Unchecking a box
        // changes nothing else, so both can end up clear.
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

        String src = (String) map.get("src");
        Glide.with(PayActivity.this).load(src).into(iv_order);
        String title = (String) map.get("title");
        tv_title.setText(title);
        String productSpecsText = (String) map.get("productSpecsText");
        tv_describ.setText(productSpecsText);
        String totleProductNum = (String) map.get("totleProductNum");
        // Labels are built from the raw strings; a count of 3 gives 等3件商品.
        tv_num.setText("等" + totleProductNum + "件商品");
        tv_diamen.setText(sumYellowDiamond + "颗");
        tv_all_diamen.setText("共" + userYellowDiamond + "颗");
        cart_money.setText("¥ " + sumRmb);
    }

    /**
     * Creates the loading dialog on the first call and reuses it after that. A new
     * CheckOrderAsyncTask is made on each call because an AsyncTask instance can run only once.
     */
    public void checkOrder() {
        if (dialog == null) {
            dialog = DialogCreator.createLoadingDialog(PayActivity.this, "正在查询结果");
        }
        dialog.show();
        CheckOrderAsyncTask checkOrderAsyncTask = new CheckOrderAsyncTask();
        Integer a = 100;
        checkOrderAsyncTask.execute(a);
    }

    public class CheckOrderAsyncTask extends AsyncTask<Integer, Boolean, String> {

        @Override
        protected String doInBackground(Integer... params) {
            Map<String, String> param = new HashMap<String, String>();
            // orderId is assigned only by a successful SubmitAsyncTask reply. Before that it is
            // null.
            param.put("orderId", orderId);
            NetworkConnection.getNetworkConnection(PayActivity.this).post("CheckOrderTag", "https://api.example/shopProductOrder.do?method=pay",param,
                    new com.squareup.okhttp.Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // A network failure reports false, which onProgressUpdate handles like
                            // an unpaid order and retries.
                            isGetSuccess = false;
                            publishProgress(false);
                        }

                        @Override
                        public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                            isGetSuccess = true;
                            String res = response.body().string();
                            System.out.println("是否成功json&&&&&&&&&&&&&&&&&&&&&" + res);
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                boolean success = jsonObject.getBoolean("success");
                                publishProgress(success);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                publishProgress(false);
                            }
                        }
                    });
            return null;
        }


        @Override
        protected void onProgressUpdate(Boolean... values) {
            // True means the server reports success: the dialog closes, a toast shows and the
            // screen finishes. Anything else waits 1000 ms, dismisses the dialog and calls
            // checkOrder again, which shows it again, so polling repeats each second until a true
            // result.
            if (values[0]) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        checkOrder();
                    }
                }, 1000);

            }
        }

        @Override
        protected void onPostExecute(String string) {
        }
    }

    /**
     * Payment fields written by SubmitAsyncTask's callback and read in its onProgressUpdate;
     * CheckOrderAsyncTask also reads orderId. The ALI branch fills only orderString, and the WX
     * branch fills the other seven.
     */
    String orderId, orderString, appId, partnerid, prepayid, packageValue, noncestr, timestamp, sign;

    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        ArrayList<String> productId = new ArrayList<>();
        /**
         * Error text shown on failure. It is a fixed message for network or parse errors,
         * otherwise the server's message field.
         */
        String msg = "";

        @Override
        protected String doInBackground(Integer... params) {
            Map<String, Object> values = new HashMap<String, Object>();
            String userId = myapp.readUserInfo().getUserId();
            values.put("payMethod", payMethod);
            values.put("productOrderId", productOrderId);

            NetworkConnection.getNetworkConnection(PayActivity.this).postValues(null, "https://api.example/shopProductOrder.do?method=pay", values,
                    new com.squareup.okhttp.Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            msg = "提交失败";
                            publishProgress(false);
                        }

                        @Override
                        public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                            String res = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                boolean success = jsonObject.getBoolean("success");
                                // A missing key throws JSONException. The request is then reported
                                // as failed with the fixed message, even when success was true.
                                if (success) {
                                    orderId = jsonObject.getString("orderId");
                                    // Any payMethod other than ALI is parsed as WX.
                                    if (payMethod.equals("ALI")) {
                                        orderString = jsonObject.getString("orderString");
                                    } else {
                                        appId = jsonObject.getString("appid");
                                        partnerid = jsonObject.getString("partnerid");
                                        prepayid = jsonObject.getString("prepayid");
                                        packageValue = jsonObject.getString("package");
                                        noncestr = jsonObject.getString("noncestr");
                                        timestamp = jsonObject.getString("timestamp");
                                        sign = jsonObject.getString("sign");
                                    }
                                } else {
                                    msg = jsonObject.getString("message");
                                }
                                publishProgress(success);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg = "提交失败";
                                publishProgress(false);
                            }
                        }
                    });
            return null;
        }


        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]) {
                if (payMethod.equals("ALI")) {
                    // 必须异步调用
                    final String orderInfo = orderString;   // 订单信息

                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // The result map from payV2 is sent as a message tagged SDK_PAY_FLAG,
                            // so mHandler handles it on the thread that created it.
                            PayTask alipay = new PayTask(PayActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    // Copies the seven stored server fields into PayReq unchanged. The request is
                    // sent and the screen closes right away, without waiting here for a payment
                    // result.
                    PayReq req = new PayReq();
                    req.appId = appId;
                    req.partnerId = partnerid;
                    req.prepayId = prepayid;
                    req.packageValue = packageValue;
                    req.nonceStr = noncestr;
                    req.timeStamp = timestamp;
                    req.sign = sign;
                    api.sendReq(req);
                    finish();
                }
            } else {
                // A failure only shows msg. The screen stays open, so the user can submit again.
                myapp.showToast(msg);
            }
        }


        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Message tag that links the payment thread to mHandler. Messages with any other what value
     * are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created when the activity is constructed, so it runs on the main thread and can start
     * activities and show toasts.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only resultStatus decides the outcome. Any status other than 9000 leads to
                    // PayFailedActivity.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
// 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        myapp.showToast("支付成功");
                        Intent intent = new Intent(PayActivity.this, PaySuccessActivity.class);
                        // PaySuccessActivity reads sumRmb from these extras to show the amount
                        // paid.
                        intent.putExtra("sumYellowDiamond",sumYellowDiamond);
                        intent.putExtra("sumRmb",sumRmb);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(PayActivity.this, PayFailedActivity.class);
                        startActivity(intent);
                        finish();
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The back arrow and the hardware back key show the same confirmation. Confirming opens
     * MyOrderActivity and closes this screen; cancelling only dismisses the dialog.
     */
    public void toBack(View view) {
        dialogRemend.show();
        dialogRemend.setText("确定要退出支付吗？", "是", "否");
        dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
            @Override
            public void onSureClick() {
                dialogRemend.dismiss();
                Intent intent = new Intent(PayActivity.this, MyOrderActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancelClick() {
                dialogRemend.dismiss();
            }
        });
    }


    /**
     * Keys other than back get the default handling. Back is consumed by returning true, so the
     * screen closes only through the dialog's confirm.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        dialogRemend.show();
        dialogRemend.setText("确定要退出支付吗？", "是", "否");
        dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
            @Override
            public void onSureClick() {
                dialogRemend.dismiss();
                Intent intent = new Intent(PayActivity.this, MyOrderActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancelClick() {
                dialogRemend.dismiss();
            }
        });
        return true;
    }
}
