/*
 * Shows two tabbed lists of favorites, products and shops, in a ViewPager, and adds a favorited
 * product to the shopping cart. addCart reads the product id and a second tagged value from the
 * clicked view and opens ShopProductParameterDialog to pick a specification. The selection then
 * sends a one-unit cart request and reports the outcome as a toast. On success it also posts the
 * msgnum event on the default EventBus.
 */
package com.brinerio.privater.shop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.activity.fragment.FragmentAdapter;
import com.brinerio.privater.shop.activity.fragment.Fragment_mycollection_dispuser_list;
import com.brinerio.privater.shop.activity.fragment.Fragment_mycollection_list;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.view.ShopProductParameterDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class MyCollectionActivity extends BaseShopActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        initList();
    }

    /**
     * Titles and fragments are paired by index, so the first fragment sits under the first title;
     * both lists go to FragmentAdapter, and setupWithViewPager links the tabs to the pages.
     */
    private void initList() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        XTabLayout tabLayout = (XTabLayout) findViewById(R.id.tabs);
        List<String> tabTitle = new ArrayList<>();
        tabTitle.add("商品");
        tabTitle.add("店铺");
        for (int i = 0; i < tabTitle.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle.get(i)));
        }
        List<Fragment> list = new ArrayList<>();
        list.add(new Fragment_mycollection_list());
        list.add(new Fragment_mycollection_dispuser_list());
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), list, tabTitle);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }
    public void toBack(View view){
        finish();
    }
    /**
     * Expects the clicked view to carry both tags; a missing tag makes toString throw, and
     * non-numeric text makes the Integer or Long parse throw NumberFormatException.
     */
    public void addCart(View view){
        final String shopProductId = view.getTag(R.id.shopProductId).toString();
        String  yellowDiamond = view.getTag(R.id.yellowDiamond).toString();
        final JGApplication myapp = (JGApplication) getApplication();
        openSelectspecs(Integer.valueOf(yellowDiamond), Long.valueOf(shopProductId), new ShopProductParameterDialog.OnSelectListener2() {
            @Override
            public void onSelectListener(long id, String paramName) {
                // The request always adds quantity 1 of the chosen specification id for the
                // current user.
                Map<String, Object> map = new HashMap<>();
                map.put("productId",shopProductId);
                map.put("userId",myapp.readUserInfo().getUserId());
                map.put("productSpecsId",id);
                map.put("num",1);
                HttpConnectionManager.getManager().getShoppingCartRequest(map, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // success is compared with the string true; on any other value, an empty
                        // message gets a fixed no-response text and any other message is shown as
                        // sent.
                        switch (msg.what) {
                            case HttpEventHandler.NET_CONNECTION_SUCCESS:
                                Map<String, String> resultMap = (Map<String, String>)msg.obj;
                                String success1 = resultMap.get("success");
                                String message = resultMap.get("message");
                                if (success1 != null && success1.equals("true")) {
                                    myapp.showToast(message);
                                    EventBus.getDefault().post("msgnum");
                                }else if(message.length() <1){
                                    myapp.showToast("服务器未响应");
                                }else{
                                    myapp.showToast(message);
                                }
                                break;
                            // Any code other than NET_CONNECTION_SUCCESS gets the generic error
                            // toast.
                            default:
                                myapp.showToast("出错啦~");
                                break;
                        }
                    }
                });
            }
        });
    }
    /**
     * Both cancel routes are enabled, so the user can leave without choosing; the cart request is
     * sent only from the selection listener.
     */
    private void openSelectspecs(int yellowDiamond, Long shopProductId, ShopProductParameterDialog.OnSelectListener2 specsSelectListener){
        ShopProductParameterDialog dialog = new ShopProductParameterDialog(this, yellowDiamond, -1L, shopProductId, specsSelectListener);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
