/*
 * Shows a checkout for one or more product orders paid with yellow diamonds, compares the order
 * total with the user's balance, and submits the payment. Everything on screen comes from the
 * static dataBean, which must be set before the activity starts and which finish clears. onResume
 * and pull-to-refresh both call loadUserYellow, which fetches the current balance, recomputes the
 * surplus and redraws through initView. toPay sends the order ids to the server and, on success,
 * flags the order lists to reload and closes.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.bean.HTTPBean.UserYellowInfo;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class PayYellowFinalActivity extends BaseShopActivity {
    private SmartRefreshLayout erl_tab_shop;
    /**
     * Shared input for this screen. initView reads it without a null check, so the caller fills it
     * before launching.
     */
    public static PayYellowFinalBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_yellow_final);
        initView();
        // initScroll runs before the first onResume because the callback in loadUserYellow calls
        // finishRefresh on erl_tab_shop.
        initScroll();
    }

    private void initView() {
        TextView yellow = findViewById(R.id.yellow);
        yellow.setTypeface(Typeface.createFromAsset(getAssets(), "font/Stencil.ttf"));
        yellow.setText("￥" + dataBean.getData().getSumYellowDiamond());
        ((TextView) findViewById(R.id.title)).setText(dataBean.getData().getTitle());
        // Joins the ids with "\r" and then drops the trailing separator; for example, [11, 22]
        // becomes "11\r22\r" and then "11\r22".
        StringBuilder sb = new StringBuilder("");
        for (Long i : dataBean.getData().getProductOrderId()) {
            sb.append(i).append("\r");
        }
        String s = sb.toString();
        s = s.substring(0, s.length() - 1);
        ((TextView) findViewById(R.id.productOrderId)).setText(s);
        ((TextView) findViewById(R.id.userYellowDiamond)).setText(dataBean.getData().getUserYellowDiamond() + "");
        ((TextView) findViewById(R.id.surplus)).setText(dataBean.getData().getSurplus() + "");
        ((TextView) findViewById(R.id.login)).setText(dataBean.getData().getLogin());
        LinearLayout yuerbuzu_layout = findViewById(R.id.yuerbuzu_layout);
        // The shortfall block shows only when balance minus total is negative. For example, a
        // balance of 20 and a total of 30 give −10, so the block is visible; equal values hide it.
        if ((dataBean.getData().getUserYellowDiamond() - dataBean.getData().getSumYellowDiamond()) >= 0) {
            yuerbuzu_layout.setVisibility(View.GONE);
        } else {
            yuerbuzu_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUserYellow();
    }

    private void loadUserYellow() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", ((JGApplication) getApplication()).readUserInfo().getUserId());
        HttpConnectionManager.getManager().asynRequest("https://shop.example/yellowDiamond.do?method=info", map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The null check covers a response that arrives after finish has cleared dataBean.
                // The surplus is the new balance minus the order total, for example 50 − 30 = 20.
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS && dataBean != null) {
                    UserYellowInfo userYellowInfo = new Gson().fromJson(msg.obj.toString(), UserYellowInfo.class);
                    dataBean.getData().setUserYellowDiamond(userYellowInfo.getData().getYellowDiamond());
                    dataBean.getData().setSurplus(userYellowInfo.getData().getYellowDiamond() - dataBean.getData().getSumYellowDiamond());
                    initView();
                }
                // Called for every outcome so the pull-to-refresh spinner always stops.
                erl_tab_shop.finishRefresh();
            }
        });
    }

    private void initScroll() {
        erl_tab_shop = findViewById(R.id.srl_cart);
        // Only pull-down refresh is enabled on this list.
        erl_tab_shop.setEnableLoadMore(false); //是否启用上拉加载功能
        erl_tab_shop.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadUserYellow();
            }
        });
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setBackgroundColor(Color.parseColor("#E0DDE0"));
        erl_tab_shop.setRefreshHeader(classicsHeader);
    }

    public void toBack(View view) {
        finish();
    }

    @Override
    public void finish() {
        // Once the bean is cleared, a late balance response is ignored by loadUserYellow.
        dataBean = null;
        super.finish();
    }

    public void payYellow(View view) {
        // Returning here after a top-up triggers onResume, which reloads the balance.
        startActivity(new Intent(this, PayYellowActivity.class));
    }

    /**
     * Gson target for the response that fills dataBean, so its field names must match the JSON
     * keys.
     */
    public static class PayYellowFinalBean {

        /**
         * success : true
         * data : {"userYellowDiamond":20,"surplus":-10,"sumYellowDiamond":30,"totleProductNum":2,"productOrderId":[1694010916269568],"title":"\"时髦精十二月清货礼包\"等2件商品"}
         */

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
         * loadUserYellow rewrites userYellowDiamond and surplus locally after each balance fetch.
         * login is shown as-is in its text view.
         */
        public static class DataBean {
            /**
             * userYellowDiamond : 20
             * surplus : -10
             * sumYellowDiamond : 30
             * totleProductNum : 2
             * productOrderId : [1694010916269568]
             * title : ""时髦精十二月清货礼包"等2件商品"
             */

            private int userYellowDiamond;
            private int surplus;
            private String login;
            private int sumYellowDiamond;
            private int totleProductNum;
            private String title;
            private List<Long> productOrderId;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getTotleProductNum() {
                return totleProductNum;
            }

            public void setTotleProductNum(int totleProductNum) {
                this.totleProductNum = totleProductNum;
            }

            public int getSumYellowDiamond() {
                return sumYellowDiamond;
            }

            public void setSumYellowDiamond(int sumYellowDiamond) {
                this.sumYellowDiamond = sumYellowDiamond;
            }

            public String getLogin() {
                return login;
            }

            public void setLogin(String login) {
                this.login = login;
            }

            public int getUserYellowDiamond() {
                return userYellowDiamond;
            }

            public void setUserYellowDiamond(int userYellowDiamond) {
                this.userYellowDiamond = userYellowDiamond;
            }

            public int getSurplus() {
                return surplus;
            }

            public void setSurplus(int surplus) {
                this.surplus = surplus;
            }

            public List<Long> getProductOrderId() {
                return productOrderId;
            }

            public void setProductOrderId(List<Long> productOrderId) {
                this.productOrderId = productOrderId;
            }
        }
    }

    public void toPay(View view) {
        /**
         * 一键支付productOrderId
         * {
         * productOrderId：[]
         * }
         */
        Map<String, Object> map = new HashMap<>();
        // The ids are sent as a list under the key "productOrderId[]". Only a successful
        // connection is handled, so a network failure gives no feedback.
        map.put("productOrderId[]", dataBean.getData().getProductOrderId());
        HttpConnectionManager.getManager().asynRequest("https://shop.example/shopProductOrder.do?method=pay", map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    PayBean payBean = new Gson().fromJson(msg.obj.toString(), PayBean.class);
                    // On success, MyOrderActivity and MyOrderSearchActivity are flagged to reload.
                    // On failure, the server's message is shown and the screen stays open.
                    if (payBean.isSuccess()) {
                        ((JGApplication) getApplication()).showToast("恭喜，支付成功");
                        MyOrderActivity.isReLoad = true;
                        MyOrderSearchActivity.isReLoad = true;
                        finish();
                    } else {
                        ((JGApplication) getApplication()).showToast(payBean.getMessage());
                    }

                }
            }
        });
    }

    /**
     * Gson target for the pay response, holding a success flag and the message shown on failure.
     */
    public static class PayBean {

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
