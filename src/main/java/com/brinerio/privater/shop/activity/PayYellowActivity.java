/*
 * Shows the user's yellow diamond balance and VIP progress, and lets them buy more diamonds with
 * Alipay or WeChat Pay. onResume calls loadData, which fetches the balance and level figures, then
 * draws the progress bar and the VIP hint. payYellow checks the typed amount and opens a bottom
 * sheet for choosing a payment method. The sheet's button calls submit, which asks the server for
 * an order and passes the returned data to aliPay or wxPay. The Alipay result comes back from a
 * worker thread through mHandler, which opens the success or failure screen and closes this one.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.shehuan.niv.NiceImageView;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.VipLevel;
import com.brinerio.privater.shop.bean.HTTPBean.PayInfo;
import com.brinerio.privater.shop.bean.HTTPBean.UserYellowInfo;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.PayResult;
import com.brinerio.privater.shop.utils.StringUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class PayYellowActivity extends BaseShopActivity {
    private JGApplication app;
    /**
     * Holds the live instance while this screen is open; finish sets it back to null.
     */
    public static PayYellowActivity mPayYellowActivity;
    private boolean needResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_yellow);
        app = (JGApplication) getApplication();
        // Read from the launching Intent's "needResult" extra, and false when that extra is
        // absent.
        needResult=getIntent().getBooleanExtra("needResult",false);
        initview();
        mPayYellowActivity=this;
    }

    private void initview() {
        // Avatar and name come from the locally stored user info, so they are set once here and
        // not on every resume.
        Glide.with(this).load(app.readUserInfo().getHeadImgSrc()).into((NiceImageView) findViewById(R.id.listImg));//头像
        ((TextView)findViewById(R.id.name)).setText(app.readUserInfo().getName());
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", app.readUserInfo().getUserId());
        // The Handler is built on the main thread during onResume, so its callback can update
        // views directly.
        HttpConnectionManager.getManager().asynRequest("https://shop.example/yellowDiamond.do?method=info", map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only a success message is handled; any other outcome leaves the previous figures
                // on screen.
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    UserYellowInfo userYellowInfo = new Gson().fromJson(msg.obj.toString(), UserYellowInfo.class);
                    ((TextView) findViewById(R.id.yellowDiamond)).setText(userYellowInfo.getData().getYellowDiamond() + "");
                    ((TextView) findViewById(R.id.levelText)).setText(userYellowInfo.getData().getLevelText());

                    // The filled bar is scaled against the full-width bar. Pixels per point are
                    // the full width divided by maxLevelNum, kept to 8 decimals, and the filled
                    // width is nowLevelNum times that, truncated by intValue. Example: a 300 px
                    // bar with maxLevelNum 50000 gives 0.00600000 px per point, so nowLevelNum
                    // 12000 fills 72 px.
                    View jinduMax = findViewById(R.id.jindu_max);
                    View jinduGuo = findViewById(R.id.jindu_guo);
                    // 每个等级数值对应的进度条像素宽度
                    BigDecimal pixPerNumBigDecimal = new BigDecimal(jinduMax.getWidth()).divide(new BigDecimal(userYellowInfo.getData().getMaxLevelNum()), 8, RoundingMode.HALF_UP);
                    ViewGroup.LayoutParams layoutParams = jinduGuo.getLayoutParams();
                    layoutParams.width = new BigDecimal(userYellowInfo.getData().getNowLevelNum()).multiply(pixPerNumBigDecimal).intValue();
                    jinduGuo.setLayoutParams(layoutParams);

                    TextView vip_text = findViewById(R.id.vip_text);
                    ImageView vip_img = findViewById(R.id.vip_img);
                    // Levels 0 to 2 show the points still needed to reach the next threshold of
                    // 10000, 30000 or 50000. For example, 12000 points at level 1 shows 30000 −
                    // 12000 = 18000. Level 3 shows the top-level message. Any other value leaves
                    // the icon and text unchanged.
                    switch (VipLevel.getLevel(userYellowInfo.getData().getNowLevelNum())) {
                        case 0:
                            vip_img.setImageResource(R.mipmap.v0);
                            vip_text.setText("距离V1还差" + (10000 - userYellowInfo.getData().getNowLevelNum() + "颗黄钻"));
                            break;
                        case 1:
                            vip_img.setImageResource(R.mipmap.v1);
                            vip_text.setText("距离V2还差" + (30000 - userYellowInfo.getData().getNowLevelNum() + "颗黄钻"));
                            break;
                        case 2:
                            vip_img.setImageResource(R.mipmap.v2);
                            vip_text.setText("距离V3还差" + (50000 - userYellowInfo.getData().getNowLevelNum() + "颗黄钻"));
                            break;
                        case 3:
                            vip_img.setImageResource(R.mipmap.v3);
                            vip_text.setText("您现在已是最高V3等级");
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the balance after the user returns from a purchase
        // screen.
        loadData();
    }

    public void toBack(View view) {
        finish();
    }

    public void toPay(View view) {
        startActivity(new Intent(this, PrivatePayActivity.class));
    }

    private CheckBox cb_ali;
    private CheckBox cb_wx;
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Turns the typed text into an int, giving 0 for text that is not a number or is out of int
     * range, so the caller's "< 1" check rejects it.
     */
    private static int parseAmount(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Text that is empty, cannot be parsed, or is below 1 shows a toast and stops before any
     * dialog is built. Each tap builds a new sheet and replaces cb_ali, cb_wx and
     * bottomSheetDialog, so the listeners always refer to the sheet now showing.
     */
    public void payYellow(View view) {
        EditText yellow = findViewById(R.id.yellow);
        if (yellow.getText() == null || StringUtil.isEmpty(yellow.getText().toString()) || parseAmount(yellow.getText().toString()) < 1) {
            app.showToast("请填写购买金额");
            return;
        }
        bottomSheetDialog = new BottomSheetDialog(PayYellowActivity.this);
        View inflate = LayoutInflater.from(PayYellowActivity.this).inflate(R.layout.layout_pay_yellow_ali_wei, null);
        LinearLayout ll_ali = inflate.findViewById(R.id.ll_ali);
        cb_ali = inflate.findViewById(R.id.cb_ali);
        LinearLayout ll_wx = inflate.findViewById(R.id.ll_wx);
        cb_wx = inflate.findViewById(R.id.cb_wx);

        // Tapping a row only ever checks its box; it never unchecks it.
        ll_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_ali.isChecked())
                    cb_ali.setChecked(true);
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_wx.isChecked())
                    cb_wx.setChecked(true);
            }
        });
        // These two change listeners keep the choices exclusive: checking one box unchecks the
        // other, so at most one is checked. Tapping a checked box directly can uncheck it and
        // leave neither checked, and the confirm button handles that case.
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
        // The earlier check guarantees this text parses to at least 1. Example: an amount of 5
        // shows ¥5 and 50 diamonds, at ten diamonds per unit.
        int amount = Integer.parseInt(yellow.getText().toString());
        ((TextView) inflate.findViewById(R.id.rmb)).setText("支付金额￥" + amount);
        ((TextView) inflate.findViewById(R.id.yellow)).setText("支付成功后您将获得" + (10 * amount) + "枚黄钻");
        ((MaterialButton) inflate.findViewById(R.id.button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the raw typed text, not the parsed amount, as the price. The sheet stays
                // open while the order is requested, and finish dismisses it.
                if (cb_ali.isChecked())
                    submit("ALI", yellow.getText().toString());
                else if (cb_wx.isChecked())
                    submit("WX", yellow.getText().toString());
                else {
                    app.showToast("请选择支付方式");
                    return;
                }
            }
        });

        bottomSheetDialog.setContentView(inflate);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();
    }

    /**
     * {
     * userId:Long,
     * payMethod:String //WX微信 ALI支付宝
     * payPrice:int
     * }
     */
    private void submit(String ali, String s) {
        // The first parameter is the payment method code, "ALI" or "WX", and the second is the
        // price text, matching the request shape in the doc comment above.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", app.readUserInfo().getUserId());
        map.put("payMethod", ali);
        map.put("payPrice", s);
        HttpConnectionManager.getManager().asynRequest("https://shop.example/yellowDiamond.do?method=pay", map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    PayInfo payInfo = new Gson().fromJson(msg.obj.toString(), PayInfo.class);
                    PayInfo.DataBean data = payInfo.getData();
                    // The branch uses the method echoed in the response, not the one that was
                    // sent. Only a non-null "ALI" goes to Alipay; anything else, including null,
                    // goes to WeChat Pay.
                    if (payInfo.isSuccess()) {
                        if (data.getPayMethod() != null && data.getPayMethod().equals("ALI"))
                            aliPay(data);
                        else
                            wxPay(data);
                    } else {
                        app.showToast("下单失败，请重试");
                    }
                } else {
                    // A failed connection and a server-side failure show the same toast.
                    app.showToast("下单失败，请重试");
                }
            }
        });

    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * is posted to mHandler under SDK_PAY_FLAG and handled on the main thread.
     */
    private void aliPay(PayInfo.DataBean data) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayYellowActivity.this);
                Map<String, String> result = alipay.payV2(data.getOrderString(), true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Message code that marks Alipay results inside mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Copies the server-signed fields into a WeChat PayReq unchanged, and registers the app id
     * with the API before sendReq. The outcome of this request does not pass through mHandler.
     */
    private void wxPay(PayInfo.DataBean data) {
        PayReq request = new PayReq();
        //和商户申请的appid
        request.appId = data.getAppid();
        // 商户号
        request.partnerId = data.getPartnerid();
        //预支付交易会话ID
        request.prepayId = data.getPrepayid();
        // 扩展字段
        request.packageValue = data.getPackageX();
        //随机字符换
        request.nonceStr = data.getNoncestr();
        //时间戳
        request.timeStamp = data.getTimestamp();
        //签名
        request.sign = data.getSign();
        IWXAPI api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        api.sendReq(request);
    }

    /**
     * Created during field initialisation, so it is bound to the main thread that constructs the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success, TabMyActivity.isReLoad is set so that screen reloads, then
                        // PaySuccessActivity starts and this screen closes. Any other status opens
                        // PayFailedActivity instead.
                        app.showToast("支付成功");
                        Intent intent = new Intent(PayYellowActivity.this, PaySuccessActivity.class);
                        startActivity(intent);
                        TabMyActivity.isReLoad = true;
                        finish();
                    } else {
                        Intent intent = new Intent(PayYellowActivity.this, PayFailedActivity.class);
                        startActivity(intent);
                        finish();
                        Toast.makeText(PayYellowActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void finish() {
        // Clearing the static reference and dismissing a sheet that is still showing keeps neither
        // attached to the finished activity.
        mPayYellowActivity = null;
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing())
            bottomSheetDialog.dismiss();
        super.finish();
    }
}
