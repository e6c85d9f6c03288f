/*
 * Turns a click type and content string into navigation inside the shop screens. run maps the type
 * to a position code, then either starts an activity with the content as an extra or hands the
 * content to shopProductList as one filter. quickBug posts a quick-buy request and, when the
 * parsed response reports success, passes the created order to the settlement screen.
 * shopProductList and dispUserList build a result-screen intent from whichever filters are not
 * empty and start it at once.
 */
package com.brinerio.privater.shop.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.activity.BabyDetailsPageActivity;
import com.brinerio.privater.shop.activity.ClassificationResultActivity;
import com.brinerio.privater.shop.activity.DispUserResultActivity;
import com.brinerio.privater.shop.activity.DispUserSaleActivity;
import com.brinerio.privater.shop.activity.DispuserActivity;
import com.brinerio.privater.shop.activity.DispuserProductItemActivity;
import com.brinerio.privater.shop.activity.SettlementOrdersActivity;
import com.brinerio.privater.shop.activity.ShopActivity;
import com.brinerio.privater.shop.activity.WebViewPageActivity;
import com.brinerio.privater.shop.bean.HTTPBean.CreateOrder;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;

import java.util.HashMap;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class IntentUtils {

    public static String order_Type_DISP_USER_PRODUCT="DISP_USER_PRODUCT";
    public static String order_Type_SHOP_PRODUCT="SHOP_PRODUCT";
    /**
     * These values are the same strings run switches on, so CLICK_TYPE_SHOP ("SHOP") becomes
     * position 9 and opens ShopActivity.
     */
    public static final String CLICK_TYPE_SHOP="SHOP";
    public static final String CLICK_TYPE_SHOP_PRODUCT="PRODUCT";
    public static final String CLICK_TYPE_DISP_USER="DISP_USER";
    public static final String CLICK_TYPE_DISP_USER_SALE="DISP_USER_SALE";
    public static final String CLICK_TYPE_DISP_USER_PRODUCT="DISP_USER_PRODUCT";
    public static final String CLICK_TYPE_SHOP_PRODUCT_KEYWORD="KEYWORD";
    public static final String CLICK_TYPE_SHOP_PRODUCT_THREE_CLASS="THREE_CLASS";

    private String clickType;
    private String clickContent;
    private Context packageContext;

    /**
     * Only stores the three values; nothing is resolved or started until run is called.
     */
    public IntentUtils(String clickType, String clickContent, Context packageContext) {
        this.clickType = clickType;
        this.clickContent = clickContent;
        this.packageContext = packageContext;
    }

    /**
     * Works in two steps: the first switch turns the click type into a position code, and the
     * second picks the target for that code.
     */
    public void run(){
        // Stays -1 for any click type not listed below, and no case in the second switch handles
        // -1, so an unknown type opens nothing.
        int position=-1;
        // clickType must not be null, because a switch on a null String throws
        // NullPointerException; matching is case-sensitive.
        switch (clickType){
            case "WEB":
                position=0;
                break;
            case "PRODUCT":
                position=1;
                break;
            case "KEYWORD":
                position=2;
                break;
            case "ONE_CLASS":
                position=3;
                break;
            case "TWO_CLASS":
                position=4;
                break;
            case "THREE_CLASS":
                position=5;
                break;
            case "TWO_DIMEN_CLASS":
                position=6;
                break;
            case "LABEL":
                position=7;
                break;
            // NONE gets position 8, which the second switch has no case for, so it opens nothing.
            case "NONE":
                position=8;
                break;
            case "SHOP":
                position=9;
                break;
            case "DISP_USER":
                position=10;
                break;
            case "DISP_USER_PRODUCT":
                position=11;
                break;
            case "DISP_USER_SALE":
                position=12;
                break;

        }
        // Stays null on the list routes (positions 2 to 7), because shopProductList starts its own
        // activity and nothing more is needed here.
        Intent intent=null;
        switch (position){
            case 0:  //web网页
                intent=new Intent(packageContext,WebViewPageActivity.class);
                intent.putExtra("url",clickContent);
                break;
            case 1:  //APP内Id
                intent=new Intent(packageContext, BabyDetailsPageActivity.class);
                intent.putExtra("productId",clickContent);
                break;
            case 2:  //查询关键字
                shopProductList(packageContext,clickContent,null,null,null,null,null);
                break;
            case 3:  //商品一级分类
                // ONE_CLASS content goes in shopProductList's second argument, which is stored
                // under the extra key oneClassId; THREE_CLASS content (case 5) goes in the fifth
                // argument and ends up under threeClassId.
                shopProductList(packageContext,null,clickContent,null,null,null,null);
                break;
            case 4:  //商品二级分类
                shopProductList(packageContext,null,null,clickContent,null,null,null);
                break;
            case 5:  //商品三级分类
                shopProductList(packageContext,null,null,null,clickContent,null,null);
                break;
            case 6:
                shopProductList(packageContext,null,null,null,null,clickContent,null);
                break;
            case 7:  //标签
                shopProductList(packageContext,null,null,null,null,null,clickContent);
                break;
            case 9: //店铺
                intent = new Intent(packageContext, ShopActivity.class);
                intent.putExtra("shopId",clickContent);
                break;
            case 10: //配货商
                intent = new Intent(packageContext, DispuserActivity.class);
                intent.putExtra("dispUserId",clickContent);
                break;
            case 11:  //配货商
                intent = new Intent(packageContext, DispuserProductItemActivity.class);
                intent.putExtra("dispUserProductId",clickContent);
                break;
            case 12: //配货商定向
                intent = new Intent(packageContext, DispUserSaleActivity.class);
                intent.putExtra("saleId",clickContent);
                break;
        }
        // Only the direct routes (positions 0, 1 and 9 to 12) get here with an intent.
        if (intent!=null){
            packageContext.startActivity(intent);
        }

    }
    /**
     * 立即购买生成订单
     */
    public static void quickBug(final Context context, final String orderType, String productId, String productSpecsId, int num) {
        // The request carries productId, userId, num and orderType, plus productSpecsId when one
        // is given.
        String URL = "https://shop.example/shopProductShoppingcar.do?method=quickBuy";
        Map<String, Object> quickbuyparams = new HashMap<>();
        quickbuyparams.put("productId", productId);
        // The application object must be a JGApplication; with any other class the cast throws
        // ClassCastException.
        quickbuyparams.put("userId", ((JGApplication) context.getApplicationContext()).readUserInfo().getUserId());
        // An id of null, blank, "null" or "NULL" counts as empty under StringUtil.isEmpty, so the
        // key is left out of the request.
        if(!StringUtil.isEmpty(productSpecsId)){
            quickbuyparams.put("productSpecsId",productSpecsId);
        }
        quickbuyparams.put("num",num);
        quickbuyparams.put("orderType",orderType);
        // The no-argument Handler binds to the calling thread's Looper, so quickBug has to run on
        // a thread that has one, and the response is handled on that same thread.
        HttpConnectionManager.getManager().asynRequest(URL, quickbuyparams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any message other than NET_CONNECTION_SUCCESS is dropped, and so is a response
                // whose isSuccess is false; neither case gives the user any feedback.
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    String jsonData = msg.obj.toString();
                    CreateOrder bean = new Gson().fromJson(jsonData, CreateOrder.class);
                    if (bean.isSuccess()) {
                        // The order data goes through a static field instead of the intent, and it
                        // is set before startActivity so it is in place when the new screen is
                        // created.
                        SettlementOrdersActivity.dataBean=bean.getData(); //需要展示的数据
                        Intent intent = new Intent(context, SettlementOrdersActivity.class);
                        intent.putExtra("submitType", "quickBuySubmit");
                        intent.putExtra("orderType", orderType);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Each filter is added as an extra only when it is not empty. Positional mapping: threeClassId
     * is stored under "oneClassId" and oneClassId under "threeClassId". For example, a call with
     * keyWord "shoe" and every other filter null produces a single extra, keyWord=shoe.
     */
    public static void shopProductList(Context context,String keyWord,String threeClassId,String twoClassId,String oneClassId,String dimen,String labelId){

        Intent intent=new Intent(context, ClassificationResultActivity.class);

        if(!StringUtil.isEmpty(keyWord)){
            intent.putExtra("keyWord",keyWord);
        }
        if(!StringUtil.isEmpty(threeClassId)){
            intent.putExtra("oneClassId",threeClassId);
        }
        if(!StringUtil.isEmpty(twoClassId)){
            intent.putExtra("twoClassId",twoClassId);
        }
        if(!StringUtil.isEmpty(oneClassId)){
            intent.putExtra("threeClassId",oneClassId);
        }
        if(!StringUtil.isEmpty(dimen)){
            intent.putExtra("dimen",dimen);
        }
        if(!StringUtil.isEmpty(labelId)){
            intent.putExtra("labelId",labelId);
        }
        // Starts the result screen even when every filter is empty, in which case the intent
        // carries no extras.
        context.startActivity(intent);
    }

    /**
     * Same scheme as shopProductList but opens DispUserResultActivity, has no label filter, and
     * stores the class ids under the same swapped keys.
     */
    public static void dispUserList(Context context, String keyWord, String threeClassId, String twoClassId, String oneClassId, String dimen){

        Intent intent=new Intent(context, DispUserResultActivity.class);

        if(!StringUtil.isEmpty(keyWord)){
            intent.putExtra("keyWord",keyWord);
        }
        if(!StringUtil.isEmpty(threeClassId)){
            intent.putExtra("oneClassId",threeClassId);
        }
        if(!StringUtil.isEmpty(twoClassId)){
            intent.putExtra("twoClassId",twoClassId);
        }
        if(!StringUtil.isEmpty(oneClassId)){
            intent.putExtra("threeClassId",oneClassId);
        }
        if(!StringUtil.isEmpty(dimen)){
            intent.putExtra("dimen",dimen);
        }
        context.startActivity(intent);
    }


}
