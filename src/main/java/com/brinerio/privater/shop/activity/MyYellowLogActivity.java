/*
 * Shows a paged list of yellow-diamond log entries from the server and lets the user delete an
 * entry by long-pressing it. onCreate builds the load-more layout and the list, then calls
 * loadData(false) for the first page. Each load-more gesture calls loadData(true) with the current
 * start offset. Replies are parsed with Gson into YellowLog and added to the data list, which the
 * adapter shows after notifyDataSetChanged. A successful delete reloads from offset zero, so start
 * and data are reset together.
 */
package com.brinerio.privater.shop.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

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
import com.brinerio.privater.shop.adapter.MyYellowLogCollectionAdapter;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class MyYellowLogActivity extends BaseShopActivity{
    private RecyclerView resultRecyclerView;
    private SmartRefreshLayout erl_result;
    /**
     * List handed to the adapter. It is cleared on a fresh load and appended to on load-more, so
     * rows keep the server's page order.
     */
    private List<YellowLog.DataBean> data = new ArrayList<>();
    private MyYellowLogCollectionAdapter myOrderListAdapter;
    /**
     * Offset of the next page to request. It advances by the server's pageSize after each page
     * that is not the last; with pageSize 10 the requests send 0, then 10, then 20. A fresh load
     * sets it back to 0.
     */
    private int start = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yellow);
        initScroll();
        initRecyclerView();

        loadData(false);
    }

    private void initScroll() {
        erl_result = (SmartRefreshLayout)findViewById(R.id.erl_result);
        // Pull-to-refresh is turned off, so load-more is the only gesture. Fresh loads happen only
        // at start-up and after a delete.
        erl_result.setEnableRefresh(false);
        erl_result.setOnLoadMoreListener(new OnLoadMoreListener(){
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
    }

    private void initRecyclerView() {
        resultRecyclerView = (RecyclerView) findViewById(R.id.resultRecyclerView);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        myOrderListAdapter = new MyYellowLogCollectionAdapter(data);
        resultRecyclerView.setAdapter(myOrderListAdapter);
        // The long-press position indexes data directly, so data and the adapter's rows must stay
        // in step. Returning true consumes the event.
        myOrderListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showAlertDialog(String.valueOf(data.get(position).getId()));
                return true;
            }
        });
    }

    private void showAlertDialog(final String id) {
        // The dialog has a single item, so any tap on the list starts the delete.
        final String[] items = {"删除记录"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The server takes ids as an array under the key id[]; here it always holds
                // exactly one id.
                List<String> request = new ArrayList<>();
                request.add(id);
                Map<String,Object> values = new HashMap<String, Object>();
                values.put("userId", ((JGApplication) getApplication()).readUserInfo().getUserId());
                values.put("id[]",request);
                HttpConnectionManager.getManager().asynRequest("https://api.example/yellowDiamond.do?method=del",values,new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        // Only a successful reply triggers a reload from offset 0. On failure the
                        // list stays as it was and no message is shown.
                        if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                            loadData(false);
                        }
                    }
                });
            }
        });
        builder.show();
    }

    /**
     * Fetches one page. With isMore false it restarts at offset 0 and replaces the list on
     * success; with isMore true it requests the page at start and appends it.
     */
    public void loadData(final boolean isMore){
        Map<String,Object> values = new HashMap<String, Object>();
        values.put("userId", ((JGApplication) getApplication()).readUserInfo().getUserId());
        if (!isMore) {
            start = 0;
        }
        values.put("start",start);
        HttpConnectionManager.getManager().asynRequest("https://api.example/yellowDiamond.do?method=log" ,values,new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what== HttpEventHandler.NET_CONNECTION_SUCCESS){
                    Gson gson = new Gson();
                    YellowLog yellowLog = gson.fromJson(msg.obj.toString(),YellowLog.class);
                    // The list is cleared only when the reply arrives, so old rows stay visible
                    // while a fresh load is in flight.
                    if (!isMore) {
                        data.clear();
                        erl_result.finishRefresh();
                    }
                    // Every successful reply is expected to carry a data array. An empty page adds
                    // no rows.
                    if(yellowLog.getData().isEmpty()) {
                        if (!isMore) {
                            data.clear();
                        }
                    } else {
                        for (YellowLog.DataBean dataBean : yellowLog.getData()) {
                            data.add(dataBean);
                        }
                    }
                    myOrderListAdapter.notifyDataSetChanged();
                    // On the last page start is left unchanged and the layout stops offering
                    // load-more. Otherwise start moves past the page just added.
                    if (yellowLog.isIsEndPage()) {
                        erl_result.finishLoadMoreWithNoMoreData();
                    } else {
                        erl_result.finishLoadMore();
                        start += yellowLog.getPageSize();
                    }
                } else {
                    // On failure both the refresh and load-more states are closed as failed and
                    // start is not advanced, so the same page is requested next time.
                    erl_result.finishRefresh(false);
                    erl_result.finishLoadMore(false);
                }
            }
        });
    }

    public void toBack(View view){
        finish();
    }

    /**
     * Gson model of a log reply. Fields are matched to JSON keys by name, so each field name must
     * equal its key, for example isEndPage.
     */
    public static class YellowLog {

        private boolean success;
        private int totalProperty;
        private int totalPageCount;
        private int currentPageNo;
        private int pageSize;
        private boolean isEndPage;
        private List<DataBean> data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public int getTotalProperty() {
            return totalProperty;
        }

        public void setTotalProperty(int totalProperty) {
            this.totalProperty = totalProperty;
        }

        public int getTotalPageCount() {
            return totalPageCount;
        }

        public void setTotalPageCount(int totalPageCount) {
            this.totalPageCount = totalPageCount;
        }

        public int getCurrentPageNo() {
            return currentPageNo;
        }

        public void setCurrentPageNo(int currentPageNo) {
            this.currentPageNo = currentPageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public boolean isIsEndPage() {
            return isEndPage;
        }

        public void setIsEndPage(boolean isEndPage) {
            this.isEndPage = isEndPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One log row. Every value is kept as a string, including the id passed to the delete
         * request.
         */
        public static class DataBean {

            private String id;
            private String money;
            private String title;
            private String type;
            private String createTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
