/*
 * Searches the user's shop orders through a single list fragment for the "ALL" state, which
 * toSearchResultPage refills using the keyword typed in the search box. The order buttons follow
 * the same pattern as in MyOrderActivity: each reads the order id from the clicked view's tags,
 * then opens a screen or posts a request and, on success, acts on the visible fragment. Here,
 * payment, delete and complete show nothing when they fail. The static isReLoad flag, set from
 * outside, makes onResume reload the visible list once.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.activity.fragment.FragmentAdapter;
import com.brinerio.privater.shop.activity.fragment.Fragment_myorder_list;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.view.DialogRemend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class MyOrderSearchActivity extends BaseShopActivity {
    /**
     * Separate from MyOrderActivity.isReLoad, so setting one flag does not reload the other
     * screen.
     */
    public static boolean isReLoad = false;
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * A single state means initView adds exactly one fragment, which is the one fragments.get(0)
     * reaches in toSearchResultPage.
     */
    private final String [] PRODUCT_ORDER_STATE = {"ALL"};
    public EditText et_search_intput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before the view is built so a flag left set earlier does not cause a reload on
        // the first onResume.
        isReLoad = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_search);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isReLoad) {
            isReLoad = false;
            for(Fragment fragment : fragments) {
                if (fragment.isVisible()) {
                    ((Fragment_myorder_list)fragment).loadData(false);
                }
            }
        }
    }

    /**
     * Hands the current text of the search box to the single fragment as its keyword, then asks
     * that fragment to reload; an empty box passes an empty keyword.
     */
    public void toSearchResultPage(View view) {
        ((Fragment_myorder_list)fragments.get(0)).setKeyWord(et_search_intput.getText().toString());
        ((Fragment_myorder_list)fragments.get(0)).loadData(false);
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        et_search_intput = (EditText) findViewById(R.id.et_search_intput);
        for(String state : PRODUCT_ORDER_STATE) {
            // With a privatePassword extra, which MyOrderActivity.toSearch forwards, the fragment
            // is built with that value too.
            if(getIntent().hasExtra("privatePassword")) {
                fragments.add(new Fragment_myorder_list(state, getIntent().getStringExtra("privatePassword")));
            }else {
                fragments.add(new Fragment_myorder_list(state));
            }
        }
        // The state array itself is passed as the page titles, so the single page is titled "ALL".
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, PRODUCT_ORDER_STATE);
        mViewPager.setAdapter(adapter);
    }

    public void toFinish(View view) {
        finish();
    }

    /**
     * The detail screen gets only the isPrivate flag, and only when this screen was opened with a
     * privatePassword extra.
     */
    public void openOrderDetail(View view) {
        Intent intent = new Intent(this,  OrderDetailActivity.class);
        intent.putExtra("shopProductOrderId", view.getTag(R.id.shopProductOrderId).toString());
        intent.putExtra("orderType", view.getTag(R.id.orderType).toString());
        if(getIntent().hasExtra("privatePassword")) {
            intent.putExtra("isPrivate", true);
        }
        startActivity(intent);
    }

    public void toMail(View view) {
        String shopProductOrderId = view.getTag(R.id.shopProductOrderId).toString();
        Intent intent = new Intent(this, LogisticsActivity.class);
        intent.putExtra("shopProductOrderId", shopProductOrderId);
        startActivity(intent);
    }

    /**
     * A failed request, or a reply whose success flag is false, shows nothing here, and
     * TabMyActivity's flag is not set.
     */
    public void toPay(View view) {
        String shopProductOrderId = view.getTag(R.id.shopProductOrderId).toString();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", ((JGApplication)this.getApplication()).readUserInfo().getUserId());
        map.put("shopProductOrderId", shopProductOrderId);
        String url = "https://shop.example/shopProductOrder.do?method=orderPay";
        HttpConnectionManager.getManager().asynRequest(url, map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    PayYellowFinalActivity.PayYellowFinalBean dataBean = new Gson().fromJson(msg.obj.toString(), PayYellowFinalActivity.PayYellowFinalBean.class);
                    if(dataBean.isSuccess()) {
                        // Must be set before startActivity because the payment screen receives its
                        // bean through this static field.
                        PayYellowFinalActivity.dataBean = dataBean;
                        Intent intent = new Intent(context, PayYellowFinalActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Confirms, then posts a delete request. On success the order is removed from the visible list
     * and the dialog closes; on failure the dialog stays open.
     */
    public void onRemove(View view) {
        final String shopProductOrderId = view.getTag(R.id.shopProductOrderId).toString();
        final DialogRemend dialogRemend = new DialogRemend(this);
        dialogRemend.show();
        dialogRemend.setText("您确认要删除订单吗？", "是", "否");
        dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
            @Override
            public void onCancelClick() {
                dialogRemend.dismiss();
            }

            @Override
            public void onSureClick() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("userId", ((JGApplication)MyOrderSearchActivity.this.getApplication()).readUserInfo().getUserId());
                map.put("shopProductOrderId", shopProductOrderId);
                String url = "https://shop.example/shopProductOrder.do?method=delete";
                HttpConnectionManager.getManager().asynRequest(url, map, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Only the request status is checked; the reply body is not parsed.
                        if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                            for(Fragment fragment : fragments) {
                                if (fragment.isVisible()) {
                                    ((Fragment_myorder_list)fragment).remove(shopProductOrderId);
                                }
                            }
                            dialogRemend.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Confirms, then posts a completed request and reloads the visible list when the request
     * succeeds.
     */
    public void toCompleted(View view) {
        final String shopProductOrderId = view.getTag(R.id.shopProductOrderId).toString();
        final DialogRemend dialogRemend = new DialogRemend(this);
        dialogRemend.show();
        dialogRemend.setText("您确认要完成订单吗？", "是", "否");
        dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
            @Override
            public void onCancelClick() {
                dialogRemend.dismiss();
            }

            @Override
            public void onSureClick() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("userId", ((JGApplication)MyOrderSearchActivity.this.getApplication()).readUserInfo().getUserId());
                map.put("shopProductOrderId", shopProductOrderId);
                String url = "https://shop.example/shopProductOrder.do?method=completed";
                HttpConnectionManager.getManager().asynRequest(url, map, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                            for(Fragment fragment : fragments) {
                                // Reloads the whole visible list rather than removing one row as
                                // onRemove does.
                                if (fragment.isVisible()) {
                                    ((Fragment_myorder_list)fragment).loadData(false);
                                }
                            }
                            dialogRemend.dismiss();
                        }
                    }
                });
            }
        });
    }
}
