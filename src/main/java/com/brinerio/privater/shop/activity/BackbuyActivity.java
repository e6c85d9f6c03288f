/*
 * Lets the user ask for a refund of one order item. onCreate lays out the page and calls loadData.
 * loadData sends the user id and the shopProductOrderId and detailOrderId intent extras to the
 * refund endpoint, parses the JSON reply with Gson into the nested BackBuy beans and fills in the
 * item picture, title, quantity, specs and diamond amounts. submitBackbuy posts the same two ids,
 * the user id and the typed reason to the refund-status endpoint, and closes the page once that
 * request succeeds. Both requests go through HttpConnectionManager and report back through an
 * anonymous Handler.
 */
package com.brinerio.privater.shop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

/**
 * 退货页
 */
public class BackbuyActivity extends BaseShopActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because BaseShopActivity sets the context field there,
        // and loadData's reply handler passes context to Glide.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backbuy);
        // Loading starts at once, and the views keep their layout defaults until a reply arrives;
        // they stay that way if the request fails or the success flag is false.
        loadData();
    }

    public void toBack(View view) {
        finish();
    }

    /**
     * Sends the refund request. It reads the reason from the reason view, and when
     * StringUtil.isEmpty reports it empty it shows a toast and returns without sending anything.
     */
    public void submitBackbuy(View view) {
        TextView reason = findViewById(R.id.reason);
        String reason1 = reason.getText().toString();
        final JGApplication app = (JGApplication) getApplication();
        if (StringUtil.isEmpty(reason1)) {
            app.showToast("请填写退款原因");
            return;
        }
        // Request body: both order ids are read from the intent extras, so either is null when the
        // opening screen did not put it; the user id comes from the stored user info.
        Map<String, Object> contentMapshou = new HashMap<>();
        contentMapshou.put("shopProductOrderId", getIntent().getStringExtra("shopProductOrderId"));
        contentMapshou.put("detailOrderId", getIntent().getStringExtra("detailOrderId"));
        contentMapshou.put("userId", app.readUserInfo().getUserId());
        contentMapshou.put("reason", reason1);
        // The Handler is created on the main thread, so handleMessage runs there and may update
        // views and finish the activity.
        HttpConnectionManager.getManager().asynRequest("https://shop.example/shopProductOrder.do?method=refundStatus", contentMapshou, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // request succeeded
                    case HttpEventHandler.NET_CONNECTION_SUCCESS:
                        app.showToast("申请退款成功");
                        // Sets the static flag TabMyActivity.isLoadOrderCount, then closes this
                        // page; any other message code falls to default and is ignored, so a
                        // failed request leaves the page open with no message.
                        TabMyActivity.isLoadOrderCount = true;
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Fetches the item to be refunded and fills the page, but only when the connection succeeded
     * and the parsed success flag is true.
     */
    public void loadData() {
        Map<String, Object> contentMap = new HashMap<>();
        final JGApplication app = (JGApplication) getApplication();
        contentMap.put("userId", app.readUserInfo().getUserId());
        contentMap.put("shopProductOrderId", getIntent().getStringExtra("shopProductOrderId"));
        contentMap.put("detailOrderId", getIntent().getStringExtra("detailOrderId"));
        HttpConnectionManager.getManager().asynRequest("https://shop.example/shopProductOrder.do?method=refund", contentMap, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // request succeeded
                    case HttpEventHandler.NET_CONNECTION_SUCCESS:
                        // Gson fills BackBuy by matching JSON keys to the private field names, so
                        // renaming a field breaks the mapping; msg.obj is expected to carry the
                        // reply text.
                        BackBuy productDetail = new Gson().fromJson(msg.obj.toString(), BackBuy.class);
                        if (productDetail.isSuccess()) {
                            BackBuy.DataBean data = productDetail.getData();
                            Glide.with(context).load(data.getListImg().getSrc()).into((ImageView) findViewById(R.id.listImg));
                            TextView title = findViewById(R.id.title);
                            title.setText(data.getTitle());
                            TextView num = findViewById(R.id.num);
                            // The quantity gets a multiplication sign in front, e.g. num 2 shows
                            // as ×2.
                            num.setText("×" + data.getNum());
                            TextView productSpecs = findViewById(R.id.productSpecs);
                            productSpecs.setText(data.getProductSpecs());

                            TextView yellowDiamond = findViewById(R.id.yellowDiamond);
                            yellowDiamond.setText(data.getYellowDiamond() + "");

                            TextView returnYellow = findViewById(R.id.returnYellow);
                            // The deducted amount gets a leading minus, e.g. returnYellow 30 shows
                            // as -30.
                            returnYellow.setText("-" + data.getReturnYellow());

                            TextView final_num = findViewById(R.id.final_num);
                            // The final figure is computed here rather than read from the reply:
                            // yellowDiamond 100 and returnYellow 30 give 70.
                            final_num.setText((data.getYellowDiamond() - data.getReturnYellow()) + "");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Gson target for the refund reply: a success flag plus a data object with the item's picture,
     * text and diamond amounts.
     */
    private static class BackBuy {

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

            private ListImgBean listImg;
            private String title;
            private int num;
            private String productSpecs;
            private int yellowDiamond;
            private int returnYellow;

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

            /**
             * Picture bean; this page reads only src, and width and height are parsed but never
             * used.
             */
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
