/*
 * Shows a paged list of product entries fetched from the shopProductFoot list endpoint and adds
 * each further page when the user pulls up to load more. onCreate sets up the load-more layout and
 * the RecyclerView, then asks for the first page. loadData fills the `data` list that the adapter
 * also holds, and moves `start` forward by the page size the server returns. Tapping an item opens
 * that product. A long press offers removal through the remove endpoint, then reloads from offset
 * zero. addCart opens a spec dialog and then posts one unit of the product to the cart.
 */
package com.brinerio.privater.shop.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.activity.fragment.Fragment_mycollection_list;
import com.brinerio.privater.shop.adapter.MyCollectionAdapter;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.IntentUtils;
import com.brinerio.privater.shop.view.ShopProductParameterDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class MyFootActivity extends BaseShopActivity {

    private SmartRefreshLayout erl_result;
    private RecyclerView resultRecyclerView;
    private MyCollectionAdapter myOrderListAdapter;
    /**
     * The adapter holds this same list, so it is only changed in place (clear/add) and never
     * reassigned; notifyDataSetChanged then shows the changes.
     */
    private List<Fragment_mycollection_list.Bean.DataBean> data = new ArrayList<>();

    /**
     * Offset sent as "start". It is reset to 0 on a fresh load and grows by the server's pageSize
     * after each page that is not the last. For example, with pageSize 10 the second request sends
     * start 10.
     */
    private int start = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_foot);
        initScroll();
        initRecyclerView();
        // Runs after initRecyclerView because the response handler uses myOrderListAdapter and
        // erl_result.
        loadData(false);
    }

    private void initScroll(){
        this.erl_result = this.findViewById(R.id.erl_result);
        // Pull-to-refresh is off, so only pull-up calls loadData(true). Fresh loads come from
        // onCreate and from a removal.
        this.erl_result.setEnableRefresh(false);
        this.erl_result.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData(true);
            }
        });
    }

    private void initRecyclerView(){
        this.resultRecyclerView = (RecyclerView)this.findViewById(R.id.resultRecyclerView);
        this.resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passes the shared `data` list, so changes made in loadData reach the adapter.
        this.myOrderListAdapter = new MyCollectionAdapter(data);
        this.resultRecyclerView.setAdapter(myOrderListAdapter);


        // The position indexes `data` directly. The product id goes to IntentUtils as a string
        // with the "PRODUCT" type.
        this.myOrderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                //跳转
                IntentUtils intentUtils = new IntentUtils("PRODUCT", String.valueOf(data.get(position).getProductId()), MyFootActivity.this);
                intentUtils.run();
            }
        });
        this.myOrderListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Returning true consumes the long press.
                showAlertDialog(String.valueOf(data.get(position).getProductId()));
                return true;
            }
        });
    }

    private void showAlertDialog(final String productId){
        // The menu has a single entry, so `which` is not checked: any choice sends the removal.
        final String[] languageArr =new String[]{"删除足迹"};
        AlertDialog.Builder builder = new AlertDialog.Builder(MyFootActivity.this);
        builder.setItems(languageArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, Object> map = new HashMap<>();
                map.put("userId",((JGApplication) getApplication()).readUserInfo().getUserId());
                map.put("productId",productId);
                // The default Handler binds to the looper of the thread running this click, the
                // main thread, so handleMessage can touch views.
                HttpConnectionManager.getManager().asynRequest("https://api.example/shopProductFoot.do?method=remove", map, new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        if(msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS){
                            // Raises the static TabMyActivity.isReLoad flag. It then reloads from
                            // offset zero so the removed entry drops out of the list.
                            TabMyActivity.isReLoad = true;
                            loadData(false);
                        }
                    }
                });
            }
        }).show();
    }

    /**
     * isMore false resets start to 0 and replaces the list; true adds the next page at the current
     * start. Replies other than success are ignored, which leaves the list and the load-more state
     * as they were.
     */
    public void loadData(final boolean isMore){
        Map<String, Object> map = new HashMap<>();
        map.put("userId",((JGApplication) getApplication()).readUserInfo().getUserId());
        if(!isMore){
            this.start = 0;
        }
        map.put("start",start);
        // Callers are onCreate, the load-more listener and the removal handler, all on the main
        // thread, so this Handler delivers on the main thread too.
        HttpConnectionManager.getManager().asynRequest("https://api.example/shopProductFoot.do?method=list", map, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS){
                    Gson gson = new Gson();
                    Fragment_mycollection_list.Bean bean = gson.fromJson(msg.obj.toString(), Fragment_mycollection_list.Bean.class);
                    if(!isMore){
                        data.clear();  // 分页 1,2 首页需要清空列表
                        erl_result.finishRefresh();
                    }
                    // An empty first page leaves the list empty. Otherwise every returned item is
                    // added in server order.
                    if(bean.getData().isEmpty() && !isMore)
                        data.clear();
                    else {
                        for (Fragment_mycollection_list.Bean.DataBean dataBean : bean.getData()) {
                            data.add(dataBean);
                        }
                    }
                    myOrderListAdapter.notifyDataSetChanged();
                    // On the last page further load-more is shut off and start stays put.
                    // Otherwise start advances, e.g. from 20 to 40 with pageSize 20.
                    if(bean.isIsEndPage()){
                        erl_result.finishLoadMoreWithNoMoreData();
                    }else{
                        erl_result.finishLoadMore();
                        start = start + bean.getPageSize();
                    }
                }
            }
        });
    }

    public void toBack(View v){
        finish();
    }

    /**
     * Expects a view tagged with shopProductId and yellowDiamond. A missing tag makes toString
     * throw NullPointerException, and a non-numeric value makes the valueOf parsing throw
     * NumberFormatException.
     */
    public void addCart(View view) {
        String shopProductId = view.getTag(R.id.shopProductId).toString(); //商品ID
        String yellowDiamond = view.getTag(R.id.yellowDiamond).toString(); // Diamond 消费的钻石数量
        final JGApplication myapp = (JGApplication) getApplication();
        // The cart request is sent only after the user picks a spec in the dialog. It always asks
        // for quantity 1.
        openSelectspecs(Integer.valueOf(yellowDiamond), Long.valueOf(shopProductId), new ShopProductParameterDialog.OnSelectListener2() {
            @Override
            public void onSelectListener(long shopProductSpecsId, String name) {
                final Map<String, Object> map = new HashMap<String, Object>();
                map.put("productId", shopProductId);
                map.put("userId", myapp.readUserInfo().getUserId());
                map.put("productSpecsId", shopProductSpecsId);
                map.put("num", 1);
                HttpConnectionManager.getManager().getShoppingCartRequest(map, new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                            // This local map hides the activity's `data` list inside the handler.
                            Map<String, String> data = (Map<String, String>) msg.obj;
                            String s = data.get("success");
                            String message = data.get("message");
                            // success arrives as the string "true". On success the server message
                            // is shown and "msgnum" is posted on the default EventBus for its
                            // subscribers.
                            if (s != null && s.equals("true")) {
                                myapp.showToast(message);
                                EventBus.getDefault().post("msgnum");
                            } else {
                                // An empty server message is replaced with a generic toast.
                                if (message.length() < 1) {
                                    myapp.showToast("服务器未响应");
                                } else {
                                    myapp.showToast(message);
                                }
                            }
                        } else {
                            // Any reply code other than success gets a generic error toast.
                            myapp.showToast("出错啦~");
                        }
                    }
                });
            }
        });
    }

    private void openSelectspecs(int yellowDiamond, Long shopProductId, ShopProductParameterDialog.OnSelectListener2 listener) {
        ShopProductParameterDialog shopProductParameterDialog = new ShopProductParameterDialog(MyFootActivity.this, yellowDiamond, Long.valueOf(-1L), shopProductId, listener);
        // The spec dialog can be dismissed with back or by touching outside it, in which case no
        // cart request is made.
        shopProductParameterDialog.setCancelable(true);
        shopProductParameterDialog.setCanceledOnTouchOutside(true);
        shopProductParameterDialog.show();
    }
}
