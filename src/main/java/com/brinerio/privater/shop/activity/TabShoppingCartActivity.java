/*
 * Shows the current user's shopping cart as an expandable list of merchant groups, each holding
 * product rows, where the user can tick rows, change quantity or spec, delete rows and place an
 * order. The data list is shared with CarListAdapter. Every reload rebuilds it in place and
 * notifies the adapter, then jisuanYellow recomputes the yellow-diamond total at the bottom.
 * Adapter callbacks go to saveUpdateNum or updateSpecs, which send one change and reload the whole
 * cart only when the request fails or the server rejects it. goToPay and removeShoppingCar both
 * collect the cart ids of ticked rows and stop with a toast when none is ticked.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.adapter.CarListAdapter;
import com.brinerio.privater.shop.bean.HTTPBean.CreateOrder;
import com.brinerio.privater.shop.bean.HTTPBean.ShoppingCar;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.IntentUtils;
import com.brinerio.privater.shop.view.DialogRemend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class TabShoppingCartActivity extends BaseShopActivity {
    private CarListAdapter carListAdapter;
    /**
     * Backs the adapter by reference. It is only ever filled with clear and add, never reassigned,
     * so the adapter built in initList keeps seeing the current groups.
     */
    private List<ShoppingCar.DataBean.ProductsBean> data = new ArrayList<>();
    private SmartRefreshLayout erl_tab_shop;
    private ExpandableListView expand_list_id;
    private TextView car_edit;
    private LinearLayout car_del;
    private LinearLayout car_done;
    private JGApplication app;
    /**
     * Public and static, so it can be set from outside this class. When it is true, the next
     * onResume clears it and reloads the cart once.
     */
    public static boolean isReLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset before anything else so that a flag left true earlier does not cause an extra load
        // on the first onResume. The first load is left to autoRefresh in initView.
        isReLoad = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_shopping_cart);
        // The back button is made visible only when the launching intent passes showBack as true.
        // Otherwise its visibility is left as laid out.
        boolean showBack = getIntent().getBooleanExtra("showBack", false);
        if (showBack) {
            findViewById(R.id.back).setVisibility(View.VISIBLE);
        }
        app = (JGApplication) getApplicationContext();
        // initList must run before initView, because initView starts the refresh whose load uses
        // expand_list_id and carListAdapter, which are created in initList.
        initList();
        initView();
    }

    public void toBack(View view) {
        finish();
    }

    //获取网络数据
    private void loadData() {
        // Fetches the cart for the user id from app.readUserInfo(). Only a network success whose
        // parsed reply has success true replaces the list. Any other outcome leaves the old rows
        // on screen.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", app.readUserInfo().getUserId());
        HttpConnectionManager.getManager().asynRequest("https://shop.example/shopProductShoppingcar.do?method=list", map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    String json = msg.obj.toString();

                    Gson gson = new Gson();
                    ShoppingCar shoppingCar = gson.fromJson(json, ShoppingCar.class);
                    if (shoppingCar.isSuccess()) {
                        ShoppingCar.DataBean dataBean = shoppingCar.getData();
                        // Cleared in place rather than replaced, so tick states from before the
                        // reload are dropped and rows carry whatever the reply parsed into them.
                        data.clear();
                        for (ShoppingCar.DataBean.ProductsBean productsBean : dataBean.getProducts()) {
                            data.add(productsBean);
                        }

                        //遍历出来所有的List<ProductsBean>里面的父元素，即需要展开的View
                        for (int i = 0; i < data.size(); i++) {
                            // Every group is expanded because the group click listener below
                            // consumes clicks, so a collapsed group could never be opened by the
                            // user.
                            expand_list_id.expandGroup(i);
                        }
                        //点击父元素时不处理，即不收缩并不展开
                        expand_list_id.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                return true;
                            }
                        });
                        carListAdapter.notifyDataSetChanged();
                        // Recomputed after each reload, since quantities and ticks may differ from
                        // what was shown before.
                        jisuanYellow();
                    }
                }
                // Runs on every reply, including network failure and success false, so the
                // pull-to-refresh header never stays spinning.
                erl_tab_shop.finishRefresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isReLoad) {
            isReLoad = false;
            loadData();
        }
    }

    private void initView() {
        car_del = findViewById(R.id.car_del);
        car_done = findViewById(R.id.car_done);
        erl_tab_shop = findViewById(R.id.srl_cart);
        // Starts a refresh at once. The listener set just below then performs the first loadData.
        erl_tab_shop.autoRefresh();
        erl_tab_shop.setEnableLoadMore(false); //禁止加载
        erl_tab_shop.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setBackgroundColor(Color.parseColor("#E0DDE0"));
        erl_tab_shop.setRefreshHeader(classicsHeader);


        car_edit = findViewById(R.id.car_edit);
        car_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label holds the mode. With "编辑" showing, a tap switches to edit
                // mode, showing car_del and hiding car_done, and any other label switches back.
                // The two panels are always flipped together, so only one is visible.
                if (car_edit.getText().equals("编辑")) {
                    car_edit.setText("完成");
                    car_del.setVisibility(View.VISIBLE);
                    car_done.setVisibility(View.GONE);
                } else {
                    car_edit.setText("编辑");
                    car_del.setVisibility(View.GONE);
                    car_done.setVisibility(View.VISIBLE);
                }
            }
        });

        CheckBox cb_all = findViewById(R.id.cb_all);
        cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Ticking cb_all ticks every merchant group and every product row, and unticking
                // clears them all. Afterwards the list is redrawn and the total recomputed.
                for (ShoppingCar.DataBean.ProductsBean productsBean : data) {
                    //把所有的商户相关值设置为全选
                    productsBean.setCheck(isChecked);
                    for (ShoppingCar.DataBean.ProductsBean.ProductInfosBean productInfosBean : productsBean.getProductInfos()) {
                        //把所有的商品相关值设置为全选
                        productInfosBean.setCheck(isChecked);
                    }
                }
                carListAdapter.notifyDataSetChanged();
                jisuanYellow();
            }
        });
    }

    private void initList() {
        expand_list_id = findViewById(R.id.cart_expandablelistview);
        carListAdapter = new CarListAdapter(TabShoppingCartActivity.this, data);//实例化自定义适配器
        expand_list_id.setAdapter(carListAdapter);

        // type 0 is a row tick, 1 a spec change and 2 a quantity change. Only 1 and 2 send a
        // request, and each passes the cart id of the affected row.
        carListAdapter.setOnClickValueChange(new CarListAdapter.OnClickValueChange() {
            @Override
            public void onClickValueChange(int type, long productShoppingcarId) {
                //对应每个点击进来的方法区别
                switch (type) {
                    case 0://商品左侧对号复选框点击事件
                        jisuanYellow();
                        break;
                    case 1://打开选择商品规格页面
                        //修改了商品规格
                        updateSpecs(productShoppingcarId);
                        break;
                    case 2://点击修改商品数量的加减
                        // The total is refreshed before the request is sent, so the shown sum
                        // follows the new quantity without waiting for the server.
                        jisuanYellow();
                        //修改商品数量
                        saveUpdateNum(productShoppingcarId);
                        break;
                }
            }
        });
    }

    //修改商品数量
    private void saveUpdateNum(long productShoppingcarId) {
        // Sends the quantity currently stored in data for this cart id. If no row matches, num
        // stays 0 and 0 is sent. If several rows match, the last one wins.
        int num = 0;
        for (ShoppingCar.DataBean.ProductsBean productsBean : data) {
            for (ShoppingCar.DataBean.ProductsBean.ProductInfosBean
                    productInfosBean : productsBean.getProductInfos()) {
                if (productInfosBean.getProductShoppingcarId() == productShoppingcarId) {
                    num = productInfosBean.getNum();
                }
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("productShoppingcarId", productShoppingcarId);
        map.put("num", num);
        HttpConnectionManager.getManager().asynRequest("https://shop.example/shopProductShoppingcar.do?method=updateNum", map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                // A failed request or a reply with success false reloads the whole cart so the
                // screen matches the server again. On success the local list is kept as it is.
                if (what != HttpEventHandler.NET_CONNECTION_SUCCESS || !new Gson().fromJson(msg.obj.toString(), ShoppingCar.class).isSuccess()) {
                    loadData();
                }
            }
        });
    }

    //修改商品规格
    private void updateSpecs(long productShoppingcarId) {
        // Stays 0L and is sent as such when no row has this cart id.
        long productSpecsId = 0L;
        //找出 对应的规格
        for (ShoppingCar.DataBean.ProductsBean productsBean : data) {
            for (ShoppingCar.DataBean.ProductsBean.ProductInfosBean
                    productInfosBean : productsBean.getProductInfos()) {
                if (productInfosBean.getProductShoppingcarId() == productShoppingcarId) {
                    // Sends whatever spec the row holds at this moment, so a newly chosen spec
                    // must already be written into data before type 1 is raised.
                    productSpecsId = productInfosBean.getProductSpecs().getProductSpecsId();
                }
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("productShoppingcarId", productShoppingcarId);
        map.put("productSpecsId", productSpecsId);
        HttpConnectionManager.getManager().asynRequest("https://shop.example/shopProductShoppingcar.do?method=updateSpecs", map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                if (what != HttpEventHandler.NET_CONNECTION_SUCCESS || !new Gson().fromJson(msg.obj.toString(), ShoppingCar.class).isSuccess()) {
                    loadData();
                }
            }
        });
    }

    /**
     * Only ticked product rows count, and group ticks are ignored. Each row adds yellowDiamond ×
     * num. For example, ticked rows of 30 × 2 and 15 × 1 give 75, shown as 黄钻75.
     */
    private void jisuanYellow() {
        int yellowDiamond = 0;
        for (ShoppingCar.DataBean.ProductsBean productsBean : data) {
            for (ShoppingCar.DataBean.ProductsBean.ProductInfosBean
                    productInfosBean : productsBean.getProductInfos()) {
                if (productInfosBean.isCheck()) {
                    yellowDiamond += productInfosBean.getYellowDiamond() * productInfosBean.getNum();
                }
            }
        }
        TextView total_yellow = findViewById(R.id.total_yellow);
        total_yellow.setText("黄钻" + yellowDiamond);
    }

    public void toSearchPage(View view) {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent means nothing was returned. Otherwise the extras default to 1 when
        // absent, and the two values are only printed to standard output.
        if (data == null) {
            return;
        }
        int num = data.getIntExtra("num", 1);
        int parameterIndex = data.getIntExtra("parameterIndex", 1);
        System.out.println("onActivityResult().num=" + num + ",parameterIndex=" + parameterIndex);
    }

    public void goToPay(View view) {
        //1.获取选择项目的购物车id
        List<Long> productShoppings = new ArrayList<>();
        // Collects the cart ids of ticked product rows in group order. These are the only input to
        // the order request.
        for (ShoppingCar.DataBean.ProductsBean productsBean : data) {
            for (ShoppingCar.DataBean.ProductsBean.ProductInfosBean
                    productInfosBean : productsBean.getProductInfos()) {
                if (productInfosBean.isCheck()) {
                    productShoppings.add(productInfosBean.getProductShoppingcarId());
                }
            }
        }
        if (productShoppings.size() == 0) {
            app.showToast("请选择您要购买的商品");
            return;
        }

        // 购物车中生成订单接口
        Map<String, Object> map = new HashMap<>();
        // The whole id list is sent under one key ending in [], and HttpConnectionManager decides
        // how the list is encoded.
        map.put("productShoppingcarId[]", productShoppings);
        map.put("userId", app.readUserInfo().getUserId());
        HttpConnectionManager.getManager().asynRequest("https://shop.example/shopProductShoppingcar.do?method=buy", map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String json = msg.obj.toString();
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    Gson gson = new Gson();
                    CreateOrder createOrder = gson.fromJson(json, CreateOrder.class);
                    // When the request fails or success is false, nothing is shown and the user
                    // stays on the cart.
                    if (createOrder.isSuccess()) {
                        CreateOrder.DataBean data = createOrder.getData();
                        // The order is handed to SettlementOrdersActivity through its static
                        // dataBean field rather than the intent, so it must be set before
                        // startActivity. The extras mark the submission as carSubmit of type
                        // SHOP_PRODUCT.
                        SettlementOrdersActivity.dataBean = data;
                        Intent intent = new Intent(TabShoppingCartActivity.this, SettlementOrdersActivity.class);
                        intent.putExtra("submitType", "carSubmit");
                        intent.putExtra("orderType", "SHOP_PRODUCT");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    //跳商品详情
    public void toShopProduct(View view) {
        // The tapped view must carry a tag under R.id.shopProductId. Its string form is opened as
        // a PRODUCT target through IntentUtils.
        String productId = view.getTag(R.id.shopProductId).toString();
        new IntentUtils("PRODUCT", productId, this).run();
    }

    public void removeShoppingCar(View view) {
        //1.获取选择所有item值得id
        final List<Long> ls = new ArrayList<>();
        // Collects the cart ids of ticked rows. The list is final because the dialog callback
        // below sends it later.
        for (ShoppingCar.DataBean.ProductsBean productsBean : data) {
            for (ShoppingCar.DataBean.ProductsBean.ProductInfosBean
                    productInfosBean : productsBean.getProductInfos()) {
                if (productInfosBean.isCheck()) {
                    ls.add(productInfosBean.getProductShoppingcarId());
                }
            }
        }
        if (ls.size() == 0) {
            app.showToast("请选择您要删除的商品");
            return;
        }

        //弹框
        final DialogRemend dialogRemend = new DialogRemend(this);
        dialogRemend.show();
        dialogRemend.setText("您确认要删除这些商品吗？", "确认", "我再想想");
        dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
            @Override
            public void onSureClick() {
                dialogRemend.dismiss();
                //2.让服务器移除当前购物车项目
                Map<String, Object> map = new HashMap<>();
                map.put("productShoppingcarId[]", ls);
                HttpConnectionManager.getManager().asynRequest("https://shop.example/shopProductShoppingcar.do?method=remove", map, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Only a network-level success reloads the cart. The reply body is not
                        // inspected, and on failure the deleted rows stay on screen.
                        if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                            //重新加载列表
                            loadData();
                        }
                    }
                });
            }

            @Override
            public void onCancelClick() {
                dialogRemend.dismiss();
            }
        });

    }
}
