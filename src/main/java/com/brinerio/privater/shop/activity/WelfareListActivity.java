/*
 * Shows a paged list of welfare items that reloads on pull-down and appends on pull-up, and opens
 * a detail screen when a row is tapped. onCreate builds the views and requests the first page.
 * Each request goes through HttpConnectionManager, and its reply arrives as a Message in the
 * handlers field. That handler parses the paging fields, merges the items into welfareListBeans
 * and stops the refresh layout's spinners. The nowPage string is shared state: the reply handler
 * writes the start value for the next page, load-more reads it, and refresh resets it to "0" so
 * the next reply replaces the list instead of appending to it.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.adapter.WelfareListAdapter;
import com.brinerio.privater.shop.bean.WelfareListBean;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class WelfareListActivity extends BaseShopActivity {


    /**
     * Filled in place by the reply handler and read by position when a row is clicked; it is
     * handed to the adapter once, in initView.
     */
    List<WelfareListBean> welfareListBeans = new ArrayList<>();

    private RecyclerView resultRecyclerView;
    private WelfareListAdapter adapter;

    private SmartRefreshLayout erl_result;
    private JGApplication myapp;
    /**
     * Value sent as the "start" parameter of the next request; while it is "0" a successful reply
     * clears the list before adding, so the first load and each refresh start from an empty list.
     */
    private String nowPage = "0";
    private TextView tv_no_data;

    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_list);
        myapp = (JGApplication)getApplication();
        initView();
        loadData(""+nowPage);
    }

    public void initView(){

        tv_no_data = findViewById(R.id.tv_no_data);
        erl_result = findViewById(R.id.erl_result);

        resultRecyclerView =  findViewById(R.id.resultRecyclerView);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new WelfareListAdapter(welfareListBeans);
        resultRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Only taps on the child view with id ll_parent react; position indexes
                // welfareListBeans directly, and the item's id is passed to WelfareDetailActivity
                // under the "Id" extra.
                switch (view.getId())
                {
                    case R.id.ll_parent:
                    {
                        Intent intent =new Intent(WelfareListActivity.this,WelfareDetailActivity.class);
                        intent.putExtra("Id",welfareListBeans.get(position).getId());
                        startActivity(intent);

                    }
                    break;

                }
            }
        });

        erl_result.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to "0" before the request is what makes the reply replace the list
                // rather than append to it.
                nowPage = "0";
                loadData(""+nowPage);
            }
        });
        erl_result.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Sends the start value stored by the last successful reply, so consecutive
                // load-mores walk forward page by page.
                loadData(""+nowPage);

            }
        });

    }

    private void loadData(String start)
    {
        // Only the "start" key is sent; the result does not come back from this call but later as
        // a Message to handlers.
        Map<String,Object> map = new HashMap<>();
        map.put("start",start);
        HttpConnectionManager.getManager().getWelfareRequest(map,handlers);
    }

    private void collect(String productId)
    {
        Map<String,Object> map=new HashMap<>();
        map.put("productId",productId);
        map.put("userId",myapp.readUserInfo().getUserId());
        HttpConnectionManager.getManager().getCollectRequest(map,collecthandlers);
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so with no looper
     * given it binds to the main looper and handleMessage can touch the views directly.
     */
    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            // Any other msg.what is treated as a network failure: a toast is shown and both
            // spinners are stopped so the layout does not stay in its loading state.
            if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS)
            {
                Map<String,Object> map = (Map<String, Object>)msg.obj;
                String success = (String) map.get("success");
                String message = (String) map.get("message");
                String totalProperty = (String) map.get("totalProperty");
                String totalPageCount = (String) map.get("totalPageCount");
                String currentPageNo = (String) map.get("currentPageNo");
                String pageSize = (String) map.get("pageSize");
                String isEndPage = (String) map.get("isEndPage");

                if(success != null   && success.equals("true"))
                {
                    if(nowPage.equals("0"))
                    {
                        welfareListBeans.clear();
                    }
                    // currentPageNo, totalPageCount and pageSize must be numeric strings; parseInt
                    // throws NumberFormatException on anything else, including null.
                    int current = Integer.parseInt(currentPageNo);
                    int total = Integer.parseInt(totalPageCount);
                    int size = Integer.parseInt(pageSize);

                    ArrayList<WelfareListBean> beanArrayList = (ArrayList<WelfareListBean>)
                            map.get("welfareListBeans");
                    welfareListBeans.addAll(beanArrayList);
                    adapter.notifyDataSetChanged();
                    // Both finish calls run whichever gesture started the request, since the same
                    // handler serves refresh and load-more.
                    erl_result.finishLoadMore();
                    erl_result.finishRefresh();
                    // A total page count of 0 means nothing to show: load-more is disabled, the
                    // empty view is made visible and a toast is raised.
                    if(total == 0)
                    {
                        erl_result.setEnableLoadMore(false);
                        tv_no_data.setVisibility(View.VISIBLE);
                        myapp.showToast("数据为空哎~");
                    }
                    else {
                        // When the reply's page number equals the total page count there are no
                        // more pages, so load-more is turned off.
                        if(total == current)
                        {
                            erl_result.setEnableLoadMore(false);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        else {
                            // Next start value is current*size+1; for example currentPageNo 2 with
                            // pageSize 10 gives "21", which the next load-more sends as "start",
                            // and load-more is re-enabled.
                            nowPage = current*size+1+"";
                            erl_result.setEnableLoadMore(true);
                            tv_no_data.setVisibility(View.GONE);
                        }

                    }

                }
                else
                {
                    // success missing or not "true": the list is left as it was and only the
                    // spinners are stopped.
                    myapp.showToast("加载失败");
                    erl_result.finishLoadMore();
                    erl_result.finishRefresh();
                }

            }
            else
            {
                myapp.showToast("出错啦~");
                erl_result.finishLoadMore();
                erl_result.finishRefresh();
            }
        }

    };


    Handler collecthandlers = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS)
            {
                Map<String,Object> map = (Map<String, Object>)msg.obj;
                String success = (String) map.get("success");
                String message = (String) map.get("message");

                if(success != null   && success.equals("true"))
                {
                    nowPage = "0";
                    loadData(""+nowPage);
                    String IsFollow = (String)map.get("isFollow");
                    if(IsFollow.equals("true"))
                    {
                        myapp.showToast("收藏成功");
                    }
                    else
                    {
                        myapp.showToast("已取消收藏");
                    }

                }
                else {
                    if(message.length() <1)
                    {
                        myapp.showToast("服务器未响应");
                    }
                    else {
                        myapp.showToast(message);
                    }
                }
            }
            else
            {
                myapp.showToast("出错啦~");
            }
        }

    };


    /**
     * Takes a View so it can serve as a click handler; it only closes the screen.
     */
    public void toBack(View v)
    {
        finish();
    }
}
