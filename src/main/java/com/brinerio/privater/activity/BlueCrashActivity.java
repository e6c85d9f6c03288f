/*
 * Shows the user's blue diamond balance and WeChat binding, converts a typed diamond count to
 * yuan, and submits withdrawal requests. Every server call goes through
 * HttpConnectionManager.asynRequest with a main-thread Handler. Each response is parsed with Gson
 * into the nested BlueDiamond or Carry models. Binding starts a WeChat auth request. The balance
 * is reloaded on each resume, after each submission, and when the balance text is tapped.
 */
package com.brinerio.privater.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.shehuan.niv.NiceImageView;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.utils.dialog.LoadDialog;
import com.brinerio.privater.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class BlueCrashActivity extends AppCompatActivity {

    private TextView tv_now_blue;
    private TextView tv_blue;
    private EditText et_money;
    private JGApplication myapp;
    /**
     * Created and registered in onCreate; toBind sends its auth request through it.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard from opening by itself when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_blue_crash);

        myapp = (JGApplication) getApplication();
        regToWx();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismissing first clears any dialog left open by toBind before getData shows a new one
        // for the reload.
        LoadDialog.dismiss(BlueCrashActivity.this);
        getData();
    }

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Clears the amount field and its yuan preview, then requests the balance. The views update
     * only when the response parses with success true.
     */
    private void getData() {
        LoadDialog.show(this);
        et_money.setText("");
        tv_blue.setText("");
        Map<String,Object> map=new HashMap<>();
        map.put("userId",myapp.readUserInfo().getUserId());
        // Holds the activity for use inside the anonymous Handler, where "this" is the Handler.
        BlueCrashActivity me=this;
        // A no-argument Handler binds to the calling thread's looper, so handleMessage runs on the
        // UI thread here. On a non-success message only the dialog is dismissed.
        HttpConnectionManager.getManager().asynRequest("https://backend.example/user.do?method=blueDiamond", map, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                LoadDialog.dismiss(me);
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    Gson gson = new Gson();
                    Object obj = msg.obj;
                    BlueDiamond blueDiamond = gson.fromJson(obj.toString(), BlueDiamond.class);
                    if (blueDiamond.isSuccess()) {
                        int blueDiamond1 = blueDiamond.getData().getBlueDiamond();
                        tv_now_blue.setText(blueDiamond1 + "");
                        // The name, avatar and binding label are written only when the account is
                        // bound; nothing resets them otherwise.
                        if (blueDiamond.getData().isIsBinding()) {
                            TextView name = findViewById(R.id.name);
                            name.setText(blueDiamond.getData().getNickname());
                            // This guards the getSrc call when the response has no headimgurl
                            // object.
                            if (blueDiamond.getData().getHeadimgurl()!=null){
                                Glide.with(me).load(blueDiamond.getData().getHeadimgurl().getSrc()).into((NiceImageView) findViewById(R.id.header));
                            }
                            TextView wx_bind = findViewById(R.id.wx_bind);
                            wx_bind.setText("已绑定(可更换)");
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts WeChat authorization with the userinfo scope. The state value from WXEntryActivity is
     * carried in the request. The loading dialog shown here is dismissed by onResume when the user
     * returns.
     */
    public void toBind(View view) {
        SendAuth.Req req=new SendAuth.Req();
        req.scope="snsapi_userinfo";
        req.state= WXEntryActivity.STATE;
        api.sendReq(req);
        LoadDialog.show(this);
    }

    private void initView() {
        tv_now_blue = findViewById(R.id.tv_now_blue);
        tv_blue = findViewById(R.id.tv_blue);
        et_money = findViewById(R.id.et_money);

        // Tapping the balance reloads it.
        tv_now_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The preview is ten diamonds per yuan. For example, 25 becomes 2.5 and shows "2.5
                // 元", and 30 becomes 3 and shows "3 元" because "#.#" drops a zero fraction.
                if (et_money.getText().toString().length()>0){
                    int money = Integer.parseInt(et_money.getText().toString());
                    DecimalFormat format=new DecimalFormat("#.#");
                    BigDecimal bigDecimal=new BigDecimal(10);
                    // Dividing by 10 always terminates, so BigDecimal.divide without a scale or
                    // rounding mode does not throw here.
                    BigDecimal moneyb=new BigDecimal(money).divide(bigDecimal);
                    double moneyd = moneyb.doubleValue();
                    tv_blue.setText(format.format(moneyd)+" 元");
                }else {
                    tv_blue.setText("");
                }
            }
        });
    }

    public void toFinish(View view) {
        finish();
    }

    /**
     * Validates the typed count, then posts it for a WeChat withdrawal.
     */
    public void toSubmit(View view) {
        if (et_money.getText().toString().length()<1){
            myapp.showToast("请输入提现的蓝钻数量");
            return;
        }
        int keshi = Integer.valueOf(et_money.getText().toString()).intValue();
        // Only counts of 10 or more pass this check.
        if (!(keshi > 9)) {
            myapp.showToast("请输入大于10的整数");
            return;
        }
        LoadDialog.show(this);
        Map<String,Object> map=new HashMap<>();
        map.put("userId",myapp.readUserInfo().getUserId());
        // The text is sent as typed, not the parsed int.
        map.put("number",et_money.getText().toString());
        BlueCrashActivity me=this;
        HttpConnectionManager.getManager().asynRequest("https://backend.example/blueDiamondByUser.do?method=carryWeiXin", map, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                LoadDialog.dismiss(me);
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    Gson gson = new Gson();
                    Object obj = msg.obj;
                    Carry carry = gson.fromJson(obj.toString(), Carry.class);
                    // The server's message is shown whatever its success flag, and the balance is
                    // then reloaded.
                    myapp.showToast(carry.message);
                    getData();
                }
            }
        });
    }

    /**
     * Gson maps response keys onto these field names, so renaming a field breaks parsing of that
     * key.
     */
    private static class BlueDiamond{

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
         * The "data" object: balances, binding state and profile. Gson fills it by field name,
         * including headimgurl, which can be absent.
         */
        public static class DataBean {

            private int blueDiamond;
            private int yellowDiamond;
            private boolean isBinding;
            private String nickname;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            private HeadimgurlBean headimgurl;

            public HeadimgurlBean getHeadimgurl() {
                return headimgurl;
            }

            public void setHeadimgurl(HeadimgurlBean headimgurl) {
                this.headimgurl = headimgurl;
            }

            public int getBlueDiamond() {
                return blueDiamond;
            }

            public void setBlueDiamond(int blueDiamond) {
                this.blueDiamond = blueDiamond;
            }

            public int getYellowDiamond() {
                return yellowDiamond;
            }

            public void setYellowDiamond(int yellowDiamond) {
                this.yellowDiamond = yellowDiamond;
            }

            /**
             * The getter is named from the boolean field isBinding; Gson reads the field and not
             * this method.
             */
            public boolean isIsBinding() {
                return isBinding;
            }

            public void setIsBinding(boolean isBinding) {
                this.isBinding = isBinding;
            }

            /**
             * Avatar object, of which only src is read.
             */
            public static class HeadimgurlBean {

                private String src;
                private int width;
                private int height;

                public String getSrc() {
                    return src;
                }

                public void setSrc(String src) {
                    this.src = src;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }
            }
        }
    }

    /**
     * Withdrawal response. Its message is read directly through the private field, which the
     * enclosing class can access.
     */
    private static class Carry{

        private boolean success;
        private String message;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
