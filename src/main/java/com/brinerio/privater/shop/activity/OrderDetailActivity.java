/*
 * Displays one shop order fetched from the server and offers the actions the server allows on it.
 * loadData sends the order id, the order type and the current user id, parses the JSON reply with
 * Gson into the nested OrderDetail model, keeps its data in db and fills the screen from it. The
 * filled screen includes the status, address and logistics, a QR code of the first product's code,
 * totals and a product list adapter. The menu and the pay, complete, hide, unhide and delete
 * handlers each post a request carrying the same shopProductOrderId and, on a successful reply,
 * close this screen or open the next one. Hide, unhide and complete also set static flags on other
 * activity classes so those screens reload their order data when shown again.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.adapter.OrderDetailProductAdapter;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.IntentUtils;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.shop.view.DialogRemend;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class OrderDetailActivity extends BaseShopActivity {
    /**
     * Taken from the launching intent, re-read on every loadData, and reused by each action
     * request and by toMail, so the actions always target the order that was loaded.
     */
    private String shopProductOrderId;
    private RecyclerView recycler_view_product;
    /**
     * Holds the data of the last reply whose success flag was true and stays null until then. The
     * menu button's click handler checks for null before opening the menu, and openMenu reads its
     * action list. A later reply with success false leaves the earlier data in place.
     */
    private OrderDetail.DataBean db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        recycler_view_product = findViewById(R.id.recycler_view_product);
        // Starts the first fetch as soon as the views exist, because the reply handler looks views
        // up by id.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so a fresh launch posts the request from both places and
        // each reply repaints the same views. When the user returns from a screen opened here,
        // such as payment, Backbuy or logistics, this fetches the order again so its state and
        // allowed actions are current.
        loadData();
    }

    private void loadData() {
        shopProductOrderId = getIntent().getStringExtra("shopProductOrderId");
        Map<String, Object> params = new HashMap<>();
        // The user id comes from the application object's stored user info and is sent with every
        // request in this class.
        params.put("userId", ((JGApplication) getApplication()).readUserInfo().getUserId());
        params.put("shopProductOrderId", shopProductOrderId);
        params.put("orderType", getIntent().getStringExtra("orderType"));

        // The no-argument Handler binds to the looper of the thread calling loadData, which is the
        // main thread here, so handleMessage may touch views. Only NET_CONNECTION_SUCCESS is
        // handled; any other message code falls through and leaves the screen unchanged.
        HttpConnectionManager.getManager().asynRequest("https://api.example/shopProductOrder.do?method=info", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HttpEventHandler.NET_CONNECTION_SUCCESS://访问成功的回调
                        // The string form of msg.obj is the response body. Gson fills OrderDetail
                        // by matching JSON keys to the field names of the nested classes.
                        OrderDetail detail = new Gson().fromJson(msg.obj.toString(), OrderDetail.class);
                        // When success is false, none of the views below change. Only the menu
                        // listener further down is still set.
                        if (detail.isSuccess()) {
                            db = detail.getData();
                            ((TextView) findViewById(R.id.productOrderStateText)).setText(db.getOrderStateText());
                            // A truck image is shown for RECEIVED and a box image for every other
                            // state.
                            if (db.getOrderState().equals("RECEIVED")) {
                                ((ImageView) findViewById(R.id.order_detail_icon)).setImageResource(R.mipmap.order_topimage_kache);
                            } else {
                                ((ImageView) findViewById(R.id.order_detail_icon)).setImageResource(R.mipmap.order_topimage_xiangzi);
                            }

                            // isVip is read as a field directly, which is allowed because DataBean
                            // is nested inside this activity class.
                            if (db.isVip) {
                                // The gift count is each product's returnYellow times its num,
                                // summed. For example, products with returnYellow 5 × num 2 and
                                // returnYellow 3 × num 1 give 10 + 3 = 13.
                                int sumReturn = 0;
                                for (OrderDetail.DataBean.OrderInfoBean.ProductsBean p : db.getOrderInfo().getProducts()
                                ) {
                                    sumReturn = sumReturn + p.getReturnYellow() * p.getNum();
                                }
                                // The wording depends on the state: past tense once the order is
                                // COMPLETED, otherwise a promise of the same sumReturn on
                                // completion.
                                if ("COMPLETED".equals(db.getOrderState())) {
                                    ((TextView) findViewById(R.id.return_yellow)).setText("您已获得赠送黄钻" + sumReturn + "颗");
                                } else {
                                    ((TextView) findViewById(R.id.return_yellow)).setText("完成订单后您将获得黄钻" + sumReturn + "颗");

                                }
                            } else {
                                // Non-VIP orders hide the whole gift row instead of showing zero.
                                findViewById(R.id.return_yellow_view).setVisibility(View.GONE);
                            }

                            // Only SHOP_PRODUCT orders carry a delivery address and logistics.
                            // address_view is set to VISIBLE here explicitly because the same
                            // views are reused on every reload.
                            if (db.getOrderType().equals("SHOP_PRODUCT")) {
                                findViewById(R.id.address_view).setVisibility(View.VISIBLE);
                                // A null logistics object hides the whole logistics row. Otherwise
                                // the row shows one entry's content and time.
                                if (db.getLogistics() != null) {
                                    findViewById(R.id.logistics_layout).setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(R.id.logistics_content)).setText(db.getLogistics().getContent());
                                    ((TextView) findViewById(R.id.logistics_createTime)).setText(db.getLogistics().getCreateTime());
                                } else {
                                    findViewById(R.id.logistics_layout).setVisibility(View.GONE);
                                }
                                ((TextView) findViewById(R.id.city)).setText(db.getAddress().getCity());
                                ((TextView) findViewById(R.id.address)).setText(db.getAddress().getAddress());
                                ((TextView) findViewById(R.id.name_phone)).setText(db.getAddress().getName() + "    " + db.getAddress().getPhone());

                            } else {
                                findViewById(R.id.address_view).setVisibility(View.GONE);
                            }

                            // Only the first product's cdKey is checked, drawn and printed. get(0)
                            // expects the products list to hold at least one entry.
                            if (db.getOrderInfo().getProducts().get(0).getCdKey() != null && !db.getOrderInfo().getProducts().get(0).getCdKey().equals("")) {
                                findViewById(R.id.qrcode_view).setVisibility(View.VISIBLE);
                                // qrcode_view has just become visible and may not have a size yet,
                                // so createQRcodeImage may put off drawing until the next layout
                                // pass.
                                createQRcodeImage(db.getOrderInfo().getProducts().get(0).getCdKey());
                                ((TextView) findViewById(R.id.cdkey)).setText("消费码：" + db.getOrderInfo().getProducts().get(0).getCdKey());
                            } else {
                                findViewById(R.id.qrcode_view).setVisibility(View.GONE);
                            }
                            ((TextView) findViewById(R.id.name)).setText(db.getOrderInfo().getName());
                            ((TextView) findViewById(R.id.sumYellowDiamond1)).setText(db.getOrderInfo().getSumYellowDiamond() + "");
                            ((TextView) findViewById(R.id.sumYellowDiamond2)).setText(db.getOrderInfo().getSumYellowDiamond() + "");
                            ((TextView) findViewById(R.id.createTime)).setText(db.getCreateTime());
                            // An empty finish time sets an empty string, so a value from an
                            // earlier reload does not stay on screen.
                            if (StringUtil.isEmpty(db.getFinishTime())) {
                                ((TextView) findViewById(R.id.finishTime)).setText("");
                            } else {
                                ((TextView) findViewById(R.id.finishTime)).setText(db.getFinishTime());
                            }
                            ((TextView) findViewById(R.id.no)).setText(db.getNo());
                            // A new adapter built over the whole DataBean replaces the previous
                            // one on each reload.
                            initProductList(db);

                            // Both buttons are hidden first and shown again only for actions
                            // listed in this reply. A reload after paying or completing therefore
                            // drops buttons that no longer apply.
                            findViewById(R.id.pay).setVisibility(View.GONE);
                            findViewById(R.id.completed).setVisibility(View.GONE);
                            for (String action : db.getAction()
                            ) {
                                if (action.equals("COMPLETED")) {
                                    findViewById(R.id.completed).setVisibility(View.VISIBLE);
                                }
                                if (action.equals("PAY")) {
                                    findViewById(R.id.pay).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // This listener is installed after every NET_CONNECTION_SUCCESS reply,
                        // including those whose success flag is false. The db null check keeps the
                        // menu closed until an order has loaded.
                        findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (db != null) {
                                    openMenu(v);
                                }

                            }
                        });
                        break;
                }
            }
        });

    }

    /**
     * Opens the product behind the clicked row, using the id stored as a tag under
     * R.id.dispUserProductId on that view. The choice comes from the orderType intent extra, not
     * from db: SHOP_PRODUCT orders open a PRODUCT target, and any other type opens a
     * DISP_USER_PRODUCT target through IntentUtils.
     */
    public void toProduct(View view) {
        if (getIntent().getStringExtra("orderType").equals("SHOP_PRODUCT")) {
            String prodcutId = view.getTag(R.id.dispUserProductId).toString();
            new IntentUtils("PRODUCT", prodcutId, this).run();
        } else {
            String prodcutId = view.getTag(R.id.dispUserProductId).toString();
            new IntentUtils("DISP_USER_PRODUCT", prodcutId, this).run();
        }
    }


    /**
     * Attaches a new adapter over db with a vertical LinearLayoutManager. RecyclerView lays out
     * its rows once both adapter and layout manager are set, so the order of these calls does not
     * matter.
     */
    private void initProductList(OrderDetail.DataBean db) {
        OrderDetailProductAdapter adapter = new OrderDetailProductAdapter(this, db);
        recycler_view_product.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recycler_view_product.setLayoutManager(llm);
    }

    /**
     * Click handler that closes this screen.
     */
    public void toBack(View view) {
        finish();
    }

    /**
     * Inflates R.menu.order_detail, then removes the items the order does not allow. action_1
     * (delete) stays only when the server listed DEL. Exactly one of action_2 (hide) and action_3
     * (unhide) remains, chosen by the isPrivate intent extra. Each remaining item starts its own
     * confirm-and-request flow.
     */
    public void openMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        //menu布局
        popupMenu.inflate(R.menu.order_detail);
        // flag stays true unless db's action list contains DEL, and a true flag removes the delete
        // item below.
        boolean flag = true;
        for (String action : db.getAction()
        ) {
            if (action.equals("DEL")) {
                flag = false;
            }
        }
        //强制显示菜单图标
        try {
            // Scans PopupMenu's declared fields for mPopup and calls setForceShowIcon(true) on it
            // through reflection. If the field or method is absent or cannot be reached, the
            // exception is printed and the menu still shows, just without icons.
            for (Field field : popupMenu.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object object2 = field.get(popupMenu);//获取PopupMenu中定义的变量mPopup
                    // Class.forName on the object's own class name gives its runtime class, where
                    // setForceShowIcon is looked up by name with a boolean parameter.
                    Class<?> class2 = Class.forName(object2.getClass().getName());
                    class2.getMethod("setForceShowIcon", boolean.class).invoke(object2, true);//设置mPopup的setForceshowicon方法的参数值为true，显示图标
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (flag) {
            popupMenu.getMenu().removeItem(R.id.action_1);
        }
        // isPrivate defaults to false. Without the extra, the hide item is offered and the unhide
        // item is removed.
        if (getIntent().getBooleanExtra("isPrivate", false)) {
            popupMenu.getMenu().removeItem(R.id.action_2);
        } else {
            popupMenu.getMenu().removeItem(R.id.action_3);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks the click as handled, and any other item id returns false.
                switch (item.getItemId()) {
                    case R.id.action_1:
                        onRemove();
                        return true;
                    case R.id.action_2:
                        toYincang();
                        return true;
                    case R.id.action_3:
                        onUnYincang();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popupMenu.show();
    }

    /**
     * Asks for confirmation, then posts the user and order ids to the waybill endpoint's
     * removeHide method. The No button only dismisses the dialog.
     */
    public void onUnYincang() {
        DialogRemend dialogRemend = new DialogRemend(this);
        dialogRemend.show();
        dialogRemend.setText("您确认要取消该订单的隐藏吗？", "是", "否");
        dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
            @Override
            public void onCancelClick() {
                dialogRemend.dismiss();
            }

            @Override
            public void onSureClick() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", ((JGApplication) getApplication()).readUserInfo().getUserId());
                params.put("shopProductOrderId", shopProductOrderId);
                // Any reply delivered as NET_CONNECTION_SUCCESS counts as done, and the body is
                // not read. The screen finishes, and the three static flags make the MyOrder,
                // MyOrderSearch and TabMy screens reload their order data when they are next
                // shown.
                HttpConnectionManager.getManager().asynRequest("https://api.example/shopProductOrderWaybill.do?method=removeHide", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case HttpEventHandler.NET_CONNECTION_SUCCESS://访问成功的回调
                                finish();
                                MyOrderActivity.isReLoad = true;
                                MyOrderSearchActivity.isReLoad = true;
                                TabMyActivity.isLoadOrderCount = true;
                                dialogRemend.dismiss();
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks for confirmation, then posts the user and order ids to the order endpoint's delete
     * method. On a NET_CONNECTION_SUCCESS reply this screen finishes without reading the body, and
     * unlike hide and unhide it sets no reload flags.
     */
    public void onRemove() {
        DialogRemend dialogRemend = new DialogRemend(this);
        dialogRemend.show();
        dialogRemend.setText("您确认要删除订单吗？", "是", "否");
        dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
            @Override
            public void onCancelClick() {
                dialogRemend.dismiss();
            }

            @Override
            public void onSureClick() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", ((JGApplication) getApplication()).readUserInfo().getUserId());
                params.put("shopProductOrderId", shopProductOrderId);
                HttpConnectionManager.getManager().asynRequest("https://api.example/shopProductOrder.do?method=delete", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case HttpEventHandler.NET_CONNECTION_SUCCESS://访问成功的回调
                                finish();
                                dialogRemend.dismiss();
                                break;
                        }
                    }
                });

            }


        });
    }


    /**
     * Shows a custom dialog whose text field (id et_phone) takes the privacy password. Submitting
     * non-empty text posts that password with the user and order ids to the waybill endpoint's
     * addHide method.
     */
    public void toYincang() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.layout_yincang_dialog, null);
        MaterialButton yincangSubmit = view.findViewById(R.id.yincangSubmit);
        final EditText et = view.findViewById(R.id.et_phone);
        // The result of create() is not kept. builder.show() builds and shows a dialog and returns
        // it as show, which is the one dismissed after a successful hide.
        builder.setView(view).create();
        final AlertDialog show = builder.show();
        yincangSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passwd = et.getText().toString();
                // Empty input sends no request and shows a prompt toast instead, leaving the
                // dialog open for another try.
                if (StringUtil.isNotEmpty(passwd)) {

                    Map<String, Object> params = new HashMap<>();
                    params.put("userId", ((JGApplication) getApplication()).readUserInfo().getUserId());
                    params.put("password", et.getText().toString());
                    params.put("shopProductOrderId", shopProductOrderId);
                    HttpConnectionManager.getManager().asynRequest("https://api.example/shopProductOrderWaybill.do?method=addHide", params, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case HttpEventHandler.NET_CONNECTION_SUCCESS://访问成功的回调
                                    try {
                                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                                        // Unlike unhide, the body's success flag decides here.
                                        // True dismisses the dialog, sets the three reload flags,
                                        // shows a success toast and finishes. False means the
                                        // server refused the password. getBoolean throws
                                        // JSONException when the key is missing or not a boolean;
                                        // that is caught and printed, and the dialog stays open.
                                        if (jsonObject.getBoolean("success")) {
                                            show.dismiss();
                                            MyOrderActivity.isReLoad = true;
                                            MyOrderSearchActivity.isReLoad = true;
                                            TabMyActivity.isLoadOrderCount = true;
                                            ((JGApplication) getApplication()).showToast("隐藏成功");
                                            finish();
                                        } else {
                                            // The wrong-password toast goes through a new Handler
                                            // on this main-thread callback and an empty message 0,
                                            // so it appears on a later pass of the message loop.
                                            // The dialog stays open for a new attempt.
                                            final Handler handler = new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    ((JGApplication) getApplication()).showToast("隐私密码错误");
                                                }
                                            };
                                            handler.sendEmptyMessage(0);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                    break;
                            }
                        }
                    });
                } else {
                    ((JGApplication) getApplication()).showToast("请指定隐私密码");
                }
            }
        });

    }

    /**
     * Opens BackbuyActivity for one product line. Both ids come from tags on the clicked view
     * under R.id.shopProductOrderId and R.id.detailOrderId, and toString() needs both tags to be
     * set.
     */
    public void toBackbuy(View view) {
        Intent intent = new Intent(this, BackbuyActivity.class);

        intent.putExtra("shopProductOrderId", view.getTag(R.id.shopProductOrderId).toString());
        intent.putExtra("detailOrderId", view.getTag(R.id.detailOrderId).toString());
        startActivity(intent);
    }

    /**
     * Opens BackbuyDetailActivity for the product line whose detailOrderId is tagged on the
     * clicked view. Unlike toBackbuy, it passes no order id.
     */
    public void toBackbuying(View view) {
        Intent intent = new Intent(this, BackbuyDetailActivity.class);

        intent.putExtra("detailOrderId", view.getTag(R.id.detailOrderId).toString());
        startActivity(intent);
    }

    /**
     * Asks for confirmation, then posts the user and order ids to the order endpoint's completed
     * method. A NET_CONNECTION_SUCCESS reply sets only TabMyActivity.isLoadOrderCount, finishes
     * this screen and closes the dialog.
     */
    public void toCompleted(View view) {
        DialogRemend dialogRemend = new DialogRemend(this);
        dialogRemend.show();
        dialogRemend.setText("您确认要完成订单吗？", "是", "否");
        dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
            @Override
            public void onCancelClick() {
                dialogRemend.dismiss();
            }

            @Override
            public void onSureClick() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", ((JGApplication) getApplication()).readUserInfo().getUserId());
                params.put("shopProductOrderId", shopProductOrderId);
                HttpConnectionManager.getManager().asynRequest("https://api.example/shopProductOrder.do?method=completed", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case HttpEventHandler.NET_CONNECTION_SUCCESS://访问成功的回调
                                TabMyActivity.isLoadOrderCount = true;
                                finish();
                                dialogRemend.dismiss();
                                break;
                        }
                    }
                });
            }
        });


    }

    /**
     * Posts the user and order ids to orderPay with no confirmation step. The reply is parsed into
     * PayYellowFinalBean, and when success is false nothing visible happens.
     */
    public void toPay(View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", ((JGApplication) getApplication()).readUserInfo().getUserId());
        params.put("shopProductOrderId", shopProductOrderId);
        HttpConnectionManager.getManager().asynRequest("https://api.example/shopProductOrder.do?method=orderPay", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HttpEventHandler.NET_CONNECTION_SUCCESS://访问成功的回调
                        Gson gson = new Gson();
                        PayYellowFinalActivity.PayYellowFinalBean dataBean = gson.fromJson(msg.obj.toString(), PayYellowFinalActivity.PayYellowFinalBean.class);
                        if (dataBean.isSuccess()) {
                            // The parsed bean is handed over through PayYellowFinalActivity's
                            // static dataBean field, not as an intent extra, so it must be stored
                            // before startActivity.
                            PayYellowFinalActivity.dataBean = dataBean;
                            Intent intent = new Intent(context, PayYellowFinalActivity.class);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }


    /**
     * Gson model of the info reply: a success flag plus the order data. Gson maps JSON keys to
     * these field names, so renaming a field changes which key it reads.
     */
    public static class OrderDetail {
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
         * The order itself. The values this class compares are RECEIVED and COMPLETED for
         * orderState, SHOP_PRODUCT for orderType, and COMPLETED, PAY and DEL among the action
         * entries.
         */
        public static class DataBean {
            private String no;
            private String createTime;
            private String finishTime;
            private String shopProductOrderId;
            /**
             * Read only for SHOP_PRODUCT orders. For those orders its name, phone, city and
             * address fill the address block.
             */
            private AddressBean address;
            private OrderInfoBean orderInfo;
            private String orderState;
            private String orderStateText;
            private String orderType;
            /**
             * Null when the server sends no logistics entry, in which case logistics_layout is
             * hidden.
             */
            private LogisticsBean logistics;
            /**
             * Gson fills this from the JSON key isVip by field name, not through the
             * isVip()/setVip() accessors.
             */
            private boolean isVip;
            /**
             * Actions the server permits on the whole order. They drive the pay and complete
             * buttons and the delete menu item.
             */
            private List<String> action;

            public String getOrderType() {
                return orderType;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }

            public boolean isVip() {
                return isVip;
            }

            public void setVip(boolean vip) {
                isVip = vip;
            }

            public AddressBean getAddress() {
                return address;
            }

            public void setAddress(AddressBean address) {
                this.address = address;
            }

            public LogisticsBean getLogistics() {
                return logistics;
            }

            public void setLogistics(LogisticsBean logistics) {
                this.logistics = logistics;
            }

            public OrderInfoBean getOrderInfo() {
                return orderInfo;
            }

            public void setOrderInfo(OrderInfoBean orderInfo) {
                this.orderInfo = orderInfo;
            }

            public String getNo() {
                return no;
            }

            public void setNo(String no) {
                this.no = no;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getFinishTime() {
                return finishTime;
            }

            public void setFinishTime(String finishTime) {
                this.finishTime = finishTime;
            }

            public String getShopProductOrderId() {
                return shopProductOrderId;
            }

            public void setShopProductOrderId(String shopProductOrderId) {
                this.shopProductOrderId = shopProductOrderId;
            }

            public String getOrderStateText() {
                return orderStateText;
            }

            public void setOrderStateText(String orderStateText) {
                this.orderStateText = orderStateText;
            }

            public String getOrderState() {
                return orderState;
            }

            public void setOrderState(String orderState) {
                this.orderState = orderState;
            }

            public List<String> getAction() {
                return action;
            }

            public void setAction(List<String> action) {
                this.action = action;
            }

            public static class AddressBean {
                private String name;
                private String phone;
                private String city;
                private String address;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public String getCity() {
                    return city;
                }

                public void setCity(String city) {
                    this.city = city;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }
            }

            public static class LogisticsBean {

                private String content;
                private String createTime;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }
            }

            public static class OrderInfoBean {
                /**
                 * Shown unchanged in two separate text views, sumYellowDiamond1 and
                 * sumYellowDiamond2.
                 */
                private int sumYellowDiamond;
                private String manufacturerId;
                private String name;
                private int express;
                /**
                 * The first entry's cdKey drives the QR code, and all entries feed the gift total
                 * and the product list adapter.
                 */
                private List<ProductsBean> products;

                public int getSumYellowDiamond() {
                    return sumYellowDiamond;
                }

                public void setSumYellowDiamond(int sumYellowDiamond) {
                    this.sumYellowDiamond = sumYellowDiamond;
                }

                public int getExpress() {
                    return express;
                }

                public void setExpress(int express) {
                    this.express = express;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getManufacturerId() {
                    return manufacturerId;
                }

                public void setManufacturerId(String manufacturerId) {
                    this.manufacturerId = manufacturerId;
                }

                public List<ProductsBean> getProducts() {
                    return products;
                }

                public void setProducts(List<ProductsBean> products) {
                    this.products = products;
                }

                public static class ProductsBean {
                    /**
                     * Gift per unit. Multiplied by num when the VIP total is computed.
                     */
                    private int returnYellow;
                    private String title;
                    private String productId;
                    private String productSpecs;
                    private int num;
                    private int yellowDiamond;
                    /**
                     * Only the first product's cdKey is drawn as a QR code and printed after its
                     * label.
                     */
                    private String cdKey;
                    private ListImgBean listImg;
                    private String productOrderStateText;
                    private String productOrderState;
                    /**
                     * Per-product actions, separate from the order-level action list in DataBean.
                     */
                    private List<String> action;

                    /**
                     * Line id of this product within the order, passed on by the Backbuy click
                     * handlers through view tags.
                     */
                    private String detailOrderId;

                    public String getCdKey() {
                        return cdKey;
                    }

                    public void setCdKey(String cdKey) {
                        this.cdKey = cdKey;
                    }

                    public String getProductOrderStateText() {
                        return productOrderStateText;
                    }

                    public void setProductOrderStateText(String productOrderStateText) {
                        this.productOrderStateText = productOrderStateText;
                    }

                    public String getProductOrderState() {
                        return productOrderState;
                    }

                    public void setProductOrderState(String productOrderState) {
                        this.productOrderState = productOrderState;
                    }

                    public List<String> getAction() {
                        return action;
                    }

                    public void setAction(List<String> action) {
                        this.action = action;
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

                    public String getProductSpecs() {
                        return productSpecs;
                    }

                    public void setProductSpecs(String productSpecs) {
                        this.productSpecs = productSpecs;
                    }

                    public int getNum() {
                        return num;
                    }

                    public void setNum(int num) {
                        this.num = num;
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

                    public String getProductId() {
                        return productId;
                    }

                    public void setProductId(String productId) {
                        this.productId = productId;
                    }


                    public String getDetailOrderId() {
                        return detailOrderId;
                    }

                    public void setDetailOrderId(String detailOrderId) {
                        this.detailOrderId = detailOrderId;
                    }

                    /**
                     * Product image given as a src string with a width and a height.
                     */
                    public static class ListImgBean {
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
        }
    }

    //生成二维码
    public void createQRcodeImage(String cdKey) {
        // Draws cdKey as a QR code sized exactly to the qrcode ImageView, so one matrix cell maps
        // to one bitmap pixel.
        ImageView bc_imageView = findViewById(R.id.qrcode);
        int bc_width = bc_imageView.getWidth();
        int bc_height = bc_imageView.getHeight();
        // A view that has not been laid out reports a width or height of 0, as happens right after
        // qrcode_view becomes visible. The listener waits for a layout with a positive size,
        // removes itself so it fires only once, and calls this method again, which then finds a
        // size and draws.
        if (bc_width <= 0 || bc_height <= 0) {
            bc_imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (right - left > 0 && bottom - top > 0) {
                        v.removeOnLayoutChangeListener(this);
                        createQRcodeImage(cdKey);
                    }
                }
            });
            return;
        }
        Bitmap bitmap = null;
        // A null or empty key draws nothing and leaves whatever image the view already had. The
        // length check adds nothing beyond the empty check.
        if (cdKey != null && !"".equals(cdKey) && cdKey.length() >= 1) {
            try {
                Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
                // The UTF-8 hint makes QRCodeWriter encode any non-ASCII characters in the key as
                // UTF-8 bytes.
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // QRCodeWriter scales the code, with its margin, to the requested size, so the
                // matrix is bc_width by bc_height and can be copied pixel for pixel.
                BitMatrix bitMatrix = new QRCodeWriter().encode(cdKey, BarcodeFormat.QR_CODE, bc_width, bc_height, hst);
                int[] pixels = new int[bc_width * bc_height];

                // Row-major copy: cell (x, y) goes to index y * bc_width + x. With a width of 300,
                // cell (5, 2) lands at 605. Set cells become opaque black and clear cells opaque
                // white.
                for (int y = 0; y < bc_height; y++) {
                    for (int x = 0; x < bc_width; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * bc_width + x] = 0xff000000;
                        } else {
                            pixels[y * bc_width + x] = 0xffffffff;
                        }
                    }
                }
                // ARGB_8888 matches the packed 32-bit ARGB ints above. setPixels with stride
                // bc_width reads one row per bc_width entries.
                bitmap = Bitmap.createBitmap(bc_width, bc_height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, bc_width, 0, 0, bc_width, bc_height);

                bc_imageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                // If encoding fails, the exception is printed and the view gets no new bitmap.
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens LogisticsActivity for this order, using the id read from the intent during loadData.
     */
    public void toMail(View view) {
        Intent intent = new Intent(this, LogisticsActivity.class);
        intent.putExtra("shopProductOrderId", shopProductOrderId);
        startActivity(intent);
    }
}
