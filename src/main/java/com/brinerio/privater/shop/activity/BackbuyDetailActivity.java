/*
 * Shows the progress and details of one refund request. onCreate lays out the page and calls
 * loadData. loadData sends only the detailOrderId intent extra to the refund-info endpoint, parses
 * the JSON reply with Gson into BackbuyDetail and fills in the views. The productState field
 * decides which time is shown and how many steps of the progress bar are highlighted. The other
 * fields fill in the item, the reason, the diamond amounts and the timestamps.
 */
package com.brinerio.privater.shop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;

import java.util.HashMap;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

/**
 * 退货页
 */
public class BackbuyDetailActivity extends BaseShopActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first because it sets context, which the reply handler passes to
        // Glide.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backbuy_detail);
        loadData();
    }

    public void toBack(View view) {
        finish();
    }

    /**
     * Fetches one refund's details by detailOrderId alone. The Handler is created on the main
     * thread, so handleMessage can update views. The page changes only on NET_CONNECTION_SUCCESS
     * with a true success flag; any other outcome leaves the layout defaults.
     */
    public void loadData() {
        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("detailOrderId", getIntent().getStringExtra("detailOrderId"));
        HttpConnectionManager.getManager().asynRequest("https://shop.example/shopProductOrder.do?method=refundInfo", contentMap, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // request succeeded
                    case HttpEventHandler.NET_CONNECTION_SUCCESS:
                        // Gson maps JSON keys onto BackbuyDetail's private field names, including
                        // the spelling totolYellow, so the fields must keep matching the reply's
                        // keys.
                        BackbuyDetail productDetail = new Gson().fromJson(msg.obj.toString(), BackbuyDetail.class);
                        if (productDetail.isSuccess()) {
                            BackbuyDetail.DataBean data = productDetail.getData();
                            ((TextView)findViewById(R.id.product_state_text)).setText(data.getProductStateText());
                            // The state picks the time shown and the progress. APPLY shows
                            // createTime and highlights nothing more. REFUND shows refundTime and
                            // highlights the first bar and the second step. Any other value shows
                            // backTime and highlights both bars and steps two and three. The
                            // comparison is exact and case-sensitive, so e.g. apply falls into the
                            // last branch.
                            if (data.getProductState().equals("APPLY")) {
                                ((TextView)findViewById(R.id.time)).setText(data.getCreateTime());
                            } else if (data.getProductState().equals("REFUND")) {
                                ((TextView)findViewById(R.id.time)).setText(data.getRefundTime());
                                // Highlights are only ever added, never cleared; each load starts
                                // from the layout's own colours because loadData runs once per
                                // onCreate.
                                findViewById(R.id.bu_tiao_1).setBackgroundColor(Color.parseColor("#2FB44A"));
                                findViewById(R.id.bu_2).setBackground(ContextCompat.getDrawable(context, R.drawable.blackground_5_lv));
                            } else {
                                ((TextView)findViewById(R.id.time)).setText(data.getBackTime());
                                // The last branch repeats the REFUND highlighting, then extends it
                                // to the second bar and the third step, using the same colour and
                                // drawable.
                                findViewById(R.id.bu_tiao_1).setBackgroundColor(Color.parseColor("#2FB44A"));
                                findViewById(R.id.bu_2).setBackground(ContextCompat.getDrawable(context, R.drawable.blackground_5_lv));
                                findViewById(R.id.bu_tiao_2).setBackgroundColor(Color.parseColor("#2FB44A"));
                                findViewById(R.id.bu_3).setBackground(ContextCompat.getDrawable(context, R.drawable.blackground_5_lv));
                            }
                            ((TextView)findViewById(R.id.yellowdiamond)).setText(data.getYellowDiamond() + "");
                            ((TextView)findViewById(R.id.returnyellow)).setText("-" + data.getReturnYellow());
                            ((TextView)findViewById(R.id.totolyellow)).setText(data.getTotolYellow() + "");

                            // The item picture is loaded from listImg.src; the width and height in
                            // ListImgBean are not read.
                            Glide.with(context).load(data.getListImg().getSrc()).into((ImageView) findViewById(R.id.listImg));
                            TextView title = findViewById(R.id.title);
                            title.setText(data.getTitle());
                            // Unlike the refund screen, num is shown bare, e.g. 2 rather than ×2,
                            // and the total comes from the reply's totolYellow instead of being
                            // computed. That total fills both totolyellow and totolYellow2, while
                            // createTime fills createTime2 and createTime3.
                            TextView productSpecs = findViewById(R.id.productSpecs);
                            productSpecs.setText(data.getProductSpecs());
                            ((TextView)findViewById(R.id.num)).setText(data.getNum() + "");
                            ((TextView) findViewById(R.id.reason)).setText(data.getReason());
                            ((TextView)findViewById(R.id.totolYellow2)).setText(data.getTotolYellow() + "");
                            ((TextView)findViewById(R.id.createTime2)).setText(data.getCreateTime());
                            ((TextView)findViewById(R.id.createTime3)).setText(data.getCreateTime());
                            // A null refundTime leaves the refundTime view's layout text in place
                            // instead of clearing it.
                            if (data.getRefundTime() != null) {
                                ((TextView) findViewById(R.id.refundTime)).setText(data.getRefundTime());
                            }
                            // Same null rule for backTime and its view.
                            if (data.getBackTime() != null) {
                                ((TextView) findViewById(R.id.backTime)).setText(data.getBackTime());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Gson target for the refund-info reply: a success flag and a data object holding the state,
     * the times, the item fields, the reason and the diamond amounts.
     */
    private static class BackbuyDetail {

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

        public static class DataBean {

            private String productStateText;
            private ListImgBean listImg;
            private String title;
            private int num;
            private String productSpecs;
            private int yellowDiamond;
            private int returnYellow;
            private int totolYellow;
            private String reason;
            /**
             * Raw state code that loadData compares against; productStateText, by contrast, is
             * displayed as received.
             */
            private String productState;
            /**
             * The three time fields stay as the reply's strings and are displayed unformatted.
             */
            private String refundTime;
            private String backTime;
            private String createTime;

            public String getProductStateText() {
                return productStateText;
            }

            public void setProductStateText(String productStateText) {
                this.productStateText = productStateText;
            }

            public ListImgBean getListImg() {
                return listImg;
            }

            public void setListImg(ListImgBean listImg) {
                this.listImg = listImg;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getProductSpecs() {
                return productSpecs;
            }

            public void setProductSpecs(String productSpecs) {
                this.productSpecs = productSpecs;
            }

            public int getYellowDiamond() {
                return yellowDiamond;
            }

            public void setYellowDiamond(int yellowDiamond) {
                this.yellowDiamond = yellowDiamond;
            }

            public int getReturnYellow() {
                return returnYellow;
            }

            public void setReturnYellow(int returnYellow) {
                this.returnYellow = returnYellow;
            }

            public int getTotolYellow() {
                return totolYellow;
            }

            public void setTotolYellow(int totolYellow) {
                this.totolYellow = totolYellow;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getProductState() {
                return productState;
            }

            public void setProductState(String productState) {
                this.productState = productState;
            }

            public String getRefundTime() {
                return refundTime;
            }

            public void setRefundTime(String refundTime) {
                this.refundTime = refundTime;
            }

            public String getBackTime() {
                return backTime;
            }

            public void setBackTime(String backTime) {
                this.backTime = backTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public static class ListImgBean {

                private int width;
                private int height;
                private String src;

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
}
