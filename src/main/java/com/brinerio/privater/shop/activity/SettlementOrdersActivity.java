/*
 * Confirm-order screen that renders an order already prepared in the static dataBean, which the
 * opening code must fill before starting it and which finish clears again. onCreate reads the
 * orderType extra, builds the product list grouped by shop, shows the delivery address block only
 * for SHOP_PRODUCT orders and fills the totals bar; the submitType extra is read later to pick the
 * submit path. Quantity edits in the list recompute the totals and, for cart orders, send the new
 * count to the server. toPay checks the address, then submits either a cart order or a quick-buy
 * order; on a successful reply the result goes to PayYellowFinalActivity and this screen closes.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.adapter.SettlementOrdersAdapter;
import com.brinerio.privater.shop.bean.HTTPBean.CreateOrder;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

/**
 *确认订单
 */

public class SettlementOrdersActivity extends BaseShopActivity {

    /**
     * Request code for the address picker; onActivityResult also requires result code 1 before it
     * accepts a returned address.
     */
    public static final int ADDRESS_ACTIVITY_RESULT = 1;   //返回地址的回调

    /**
     * Shared order data: every method here reads it, so it must be set before onCreate runs, and
     * finish resets it to null so a later visit cannot reuse an old order.
     */
    public static CreateOrder.DataBean dataBean;
    /**
     * Order kind from the intent; it decides whether the address block is shown, whether toPay
     * demands an address and whether payQuick sends addressId.
     */
    private String orderType;   //下单的类型
    private ExpandableListView listview;   //列表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_order);
        this.listview = (ExpandableListView)findViewById(R.id.listview);
        orderType = getIntent().getStringExtra("orderType");
        initListView();
        initAddressView();
        coundView();
    }

    /**
     * 加载地址
     */
    private void initAddressView() {
        // Two views are toggled, the filled address card and the add-address prompt: for
        // SHOP_PRODUCT exactly one of them is visible, for every other order type neither is.
        if (orderType.equals("SHOP_PRODUCT")){
            //SHOP_PRODUCT 需要填写收货地址
            if ( dataBean.getAddress() == null){
                //没有数据
                findViewById(R.id.create_order_address_view).setVisibility(View.GONE);
                findViewById(R.id.create_order_address_add_view).setVisibility(View.VISIBLE);
            }else {
                //有数据
                findViewById(R.id.create_order_address_view).setVisibility(View.VISIBLE);
                findViewById(R.id.create_order_address_add_view).setVisibility(View.GONE);
                //赋值
                ((TextView)findViewById(R.id.create_order_address_city)).setText(dataBean.getAddress().getCity());
                ((TextView)findViewById(R.id.create_order_address_detile)).setText(dataBean.getAddress().getAddress());
                ((TextView)findViewById(R.id.create_order_address_name)).setText(dataBean.getAddress().getName() +"    "+dataBean.getAddress().getPhone());
            }
        }else {
            //其他类型 不需要填写收货地址
            findViewById(R.id.create_order_address_view).setVisibility(View.GONE);
            findViewById(R.id.create_order_address_add_view).setVisibility(View.GONE);
        }
    }

    /**
     * 计算总数
     */
    private void coundView() {
        // Totals sum per-unit value times quantity over every line of every shop. Example: lines
        // with returnYellow 5×2 and 3×1 give countYellow 13, and yellowDiamond 20×2 plus 10×1 give
        // countDiamond 50, shown as the price in three labels. Each call rewrites every label, so
        // it can run again after each quantity change.
        int countYellow = 0;
        int countDiamond = 0;
        //遍历商家
        for (CreateOrder.DataBean.ProductsBean productsBean:dataBean.getProducts()) {
            //遍历商品
            for (CreateOrder.DataBean.ProductsBean.ProductInfosBean productInfosBean:productsBean.getProductInfos()) {
                countYellow += productInfosBean.getReturnYellow()*productInfosBean.getNum();
                countDiamond += productInfosBean.getYellowDiamond()*productInfosBean.getNum() ;
            }
        }
        //是否VIP的提示
        if (dataBean.isIsVip()){
            ((TextView)findViewById(R.id.vip_text)).setText("完成此单即赠送黄钻"+countYellow +"颗");
        }else {
            ((TextView)findViewById(R.id.vip_text)).setText("您还不是VIP无法享受黄钻返现");
        }
        //底边栏总数

        ((TextView)findViewById(R.id.totelYellowDiamond)).setText("￥"+countDiamond+"颗黄钻");
        ((TextView)findViewById(R.id.totelYellowDiamond_totel)).setText("黄钻总价￥"+countDiamond);
        //合计
        ((TextView)findViewById(R.id.heji_yellow)).setText("黄钻￥"+countDiamond);

    }

    /**
     * 初始化列表
     */
    private void initListView() {
        // The adapter is given dataBean's product list; after a quantity change the callback below
        // reads the new counts back out of dataBean.
        final SettlementOrdersAdapter carListAdapter = new SettlementOrdersAdapter(this,dataBean.getProducts());
        this.listview.setAdapter(carListAdapter);
        //进行默认展开
        for (int i = 0; i < dataBean.getProducts().size(); i++) {
            listview.expandGroup(i);
        }
        // Returning true consumes the group click, so the groups expanded above cannot be
        // collapsed by the user.
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;//返回true，不可点击group
            }
        });
        //按钮的回调事件
        carListAdapter.setOnClickValueChange(new SettlementOrdersAdapter.OnClickValueChange() {
            // Only action 2 (quantity changed) is handled and other action codes are ignored; the
            // totals are recomputed before the server update and the list redraw.
            @Override
            public void onClickValueChange(int action, long productShoppingcarId) {
                //2 表示数量已改变
                if (action == 2){
                    //更新合计
                    coundView();
                    //保存新的数量
                    saveUpdateNum(productShoppingcarId);
                    //更新当前正常显示view
                    carListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 讲数量保存记录服务器
     * @param productShoppingcarId
     */
    private void saveUpdateNum(long productShoppingcarId) {
        // Looks up the current count for the given cart id across all shops; if several lines
        // share the id the last match wins, and if none matches, 0 is sent.
        int num = 0;
        for (CreateOrder.DataBean.ProductsBean productsBean:dataBean.getProducts()) {
            for (CreateOrder.DataBean.ProductsBean.ProductInfosBean productInfosBean: productsBean.getProductInfos()) {
                if (productInfosBean.getProductShoppingcarId() == productShoppingcarId){
                    num = productInfosBean.getNum();
                }
            }
        }
        //如果是购物车过来记录的
        if (getIntent().getStringExtra("submitType").equals("carSubmit")){
            //存储请求数据
            Map<String,Object> map = new HashMap<>();
            // Reached only for cart orders; quick-buy quantities stay local until payQuick sends
            // them.
            map.put("productShoppingcarId",productShoppingcarId);
            map.put("num",num);
            HttpConnectionManager.getManager().asynRequest("https://mall.example/shopProductShoppingcar.do?method=updateNum", map, new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // The reply is not inspected: on success and on failure alike, the local count
                    // and totals stay as already updated.
                    switch (msg.what){
                        case HttpEventHandler.NET_CONNECTION_SUCCESS:

                            break;

                    }
                }
            });
        }
    }

    /**
     * Back button handler; it goes through finish, so dataBean is cleared.
     */
    public void toBack(View view){
        finish();
    }

    /**
     * 进入添加或者更换地址
     * @param view
     */
    public void toAddress(View view){
        // The needResult extra and this request code pair with onActivityResult, which reads the
        // chosen address from the returned intent's extras.
        Intent intent = new Intent(this,MyAddressActivity.class);
        intent.putExtra("needResult",true);
        startActivityForResult(intent,ADDRESS_ACTIVITY_RESULT);
    }

    /**
     * 回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //地址修改界面回调
        if (resultCode == 1 && ADDRESS_ACTIVITY_RESULT == requestCode){
            // A fresh AddressBean built from the five returned extras replaces any previous
            // address; redrawing then swaps the add prompt for the filled card on SHOP_PRODUCT
            // orders.
            dataBean.setAddress(new CreateOrder.DataBean.AddressBean());
            dataBean.getAddress().setAddressId(data.getStringExtra("addressId"));
            dataBean.getAddress().setAddress(data.getStringExtra("address"));
            dataBean.getAddress().setCity(data.getStringExtra("city"));
            dataBean.getAddress().setName(data.getStringExtra("name"));
            dataBean.getAddress().setPhone(data.getStringExtra("phone"));
            //刷新显示
            initAddressView();
        }
    }

    //结算购物车的下单验证
    private void payCar() {
        //准备订单需要的请求数据
        List<Long> productShoppingcarIds = new ArrayList<Long>();
        // Cart submit sends every cart row id from all shops as one flat list, plus one remark
        // object per shop keyed by manufacturerId. Example: two shops with 3 and 1 items give 4
        // ids and 2 remark objects. A shop whose JSON building throws is left out of the remarks.
        List<JSONObject> remarks = new ArrayList<JSONObject>();
        for (CreateOrder.DataBean.ProductsBean productsBean:dataBean.getProducts()) {
            //将购物车id添加到集合
            for (CreateOrder.DataBean.ProductsBean.ProductInfosBean productInfosBean:productsBean.getProductInfos()) {
                //遍历商品
                productShoppingcarIds.add(productInfosBean.getProductShoppingcarId());
            }
            //备注数据
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("manufacturerId",productsBean.getManufacturerId());
                jsonObject.putOpt("remark",productsBean.getRemark());
                remarks.add(jsonObject);
            }catch (Exception e){

            }
        }
        //发送请求到服务器
        //存储请求数据
        Map<String,Object> map = new HashMap<>();
        map.put("userId", ((JGApplication)getApplication()).readUserInfo().getUserId());
        map.put("productShoppingcarId[]", productShoppingcarIds);
        map.put("addressId", dataBean.getAddress().getAddressId());
        // remark[] is left out entirely, rather than sent empty, when no shop produced a remark
        // object.
        if (remarks.size()!=0){
            map.put("remark[]", remarks);
        }
        HttpConnectionManager.getManager().asynRequest("https://mall.example/shopProductOrder.do?method=submit", map, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case HttpEventHandler.NET_CONNECTION_SUCCESS:
                        //json串
                        String json = msg.obj.toString();
                        Gson gson = new Gson();
                        PayYellowFinalActivity.PayYellowFinalBean payYellowFinalBean = gson.fromJson(json,PayYellowFinalActivity.PayYellowFinalBean.class);
                        // Only a reply with success set moves on; otherwise the screen stays open
                        // and shows nothing.
                        if (payYellowFinalBean.isSuccess()){
                            // The result is handed over through a static field rather than the
                            // intent, the cart tab is flagged for reload, and this screen closes,
                            // which also clears dataBean.
                            PayYellowFinalActivity.dataBean = payYellowFinalBean;
                            Intent intent = new Intent(context,PayYellowFinalActivity.class);
                            startActivity(intent);
                            TabShoppingCartActivity.isReLoad = true;
                            SettlementOrdersActivity.this.finish();
                        }
                        break;
                }
            }
        });
    }
    /**
     * 快速购买的下单验证
     */
    private void payQuick() {
        //准备订单需要的请求数据
        //商品id 只有一个
        CreateOrder.DataBean.ProductsBean.ProductInfosBean productInfosBean = dataBean.getProducts().get(0).getProductInfos().get(0);
        //发送请求到服务器
        //存储请求数据
        Map<String,Object> map = new HashMap<>();
        // Quick buy always uses the first product line of the first shop; addressId is added only
        // for SHOP_PRODUCT, and remark only when it is not empty.
        map.put("userId", ((JGApplication)getApplication()).readUserInfo().getUserId());
        map.put("productId", productInfosBean.getProductId());
        if (orderType.equals("SHOP_PRODUCT")){
            //收货地址
            map.put("addressId", dataBean.getAddress().getAddressId());
        }
        // The chosen spec id and the quantity, which may have been edited in the list, are sent
        // along with orderType.
        map.put("productSpecsId", productInfosBean.getProductSpecs().getProductSpecsId());
        map.put("num", productInfosBean.getNum());
        map.put("orderType", orderType);
        if (!StringUtil.isEmpty(dataBean.getProducts().get(0).getRemark())){
            //备注信息
            map.put("remark", dataBean.getProducts().get(0).getRemark());
        }
        //提交到服务器
        HttpConnectionManager.getManager().asynRequest("https://mall.example/shopProductOrder.do?method=quickBuySubmit", map, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case HttpEventHandler.NET_CONNECTION_SUCCESS:
                        //json串
                        String json = msg.obj.toString();
                        Gson gson = new Gson();
                        PayYellowFinalActivity.PayYellowFinalBean payYellowFinalBean = gson.fromJson(json,PayYellowFinalActivity.PayYellowFinalBean.class);
                        // Same success handling as the cart submit: pass the result on statically,
                        // flag the cart tab and close.
                        if (payYellowFinalBean.isSuccess()){
                            PayYellowFinalActivity.dataBean = payYellowFinalBean;
                            Intent intent = new Intent(context,PayYellowFinalActivity.class);
                            startActivity(intent);
                            TabShoppingCartActivity.isReLoad = true;
                            SettlementOrdersActivity.this.finish();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 跳去支付
     * @param view
     */
    public void toPay(View view){
        // The address check applies only to SHOP_PRODUCT; other order types go ahead without an
        // address.
        if (orderType.equals("SHOP_PRODUCT") && dataBean.getAddress() == null){
            //没有地址时提示添加地址
            ((JGApplication)getApplication()).showToast("请添加送货地址");
            return;
        }
        // submitType picks the request: quickBuySubmit goes to payQuick, carSubmit goes to payCar,
        // and any other value sends nothing.
        if (getIntent().getStringExtra("submitType").equals("quickBuySubmit")){
            //快速购买界面跳入的下单
            payQuick();
        }else if (getIntent().getStringExtra("submitType").equals("carSubmit")){
            //购物车结算的下单
            payCar();
        }
        // Set as soon as a submit starts, before its asynchronous reply arrives and whether or not
        // it succeeds; it is also set when submitType matched neither branch.
        TabMyActivity.isLoadOrderCount = true;
    }

    @Override
    public void finish() {
        // Clearing the static order here means the opener has to set dataBean again before
        // starting this screen.
        dataBean = null;
        super.finish();
    }
}
