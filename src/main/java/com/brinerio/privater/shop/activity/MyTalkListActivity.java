/*
 * Lists the current user's talk posts in a pull-to-refresh list with paging, and lets the user
 * open or delete a post. Refresh resets the start offset to "0", while load-more reuses the offset
 * left by the last reply; both call loadData, whose reply reaches the handlers Handler. That
 * handler clears the list when start is "0" and appends the page. It then either computes the next
 * offset or, on the last page, turns load-more off. Deleting goes through deleteTalk to the
 * handler Handler, which on success resets start and reloads the first page.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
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
import com.brinerio.privater.shop.adapter.MyTalkListAdapter;
import com.brinerio.privater.shop.bean.TalkListBean;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.view.DialogRemend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class MyTalkListActivity extends BaseShopActivity {
    /**
     * Hidden in initView each time the activity is created.
     */
    private ImageView iv_add_talk;
    private SmartRefreshLayout erl_talk_list;

    private JGApplication myapp;
    private RecyclerView myRecyclerView;
    private TextView tv_no_data;
    private MyTalkListAdapter myTalkListAdapter;
    private DialogRemend dialogRemend;

    /**
     * Set by the refresh and load-more listeners from the stored user info; the delete handler
     * reuses whatever value was set last when it reloads.
     */
    private String userId;
    /**
     * Offset of the next page, sent as a string; "0" means the first page and also tells the load
     * handler to clear the list before appending.
     */
    private String start = "0";

    private ArrayList<TalkListBean> talkListBeanArrayList = new ArrayList<TalkListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_list);
        myapp = ((JGApplication) getApplication());
        // One dialog is created per activity and reused for every delete; its click listener is
        // replaced each time it opens.
        dialogRemend = new DialogRemend(this);
        getIntent();
        initView();
    }

    public void initView(){
        iv_add_talk = (ImageView) findViewById(R.id.iv_add_talk);
        iv_add_talk.setVisibility(View.GONE);

        //设置下拉刷新和上拉加载
        erl_talk_list = (SmartRefreshLayout) findViewById(R.id.erl_talk_list);
        erl_talk_list.autoRefresh();
        erl_talk_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The user id is re-read on every refresh, so it follows whatever user info is
                // stored at that moment.
                userId = myapp.readUserInfo().getUserId();
                start = "0";
                loadData(userId, start);
            }
        });
        erl_talk_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                userId = myapp.readUserInfo().getUserId();
                // No reset here: start still holds the offset computed from the previous page's
                // reply.
                loadData(userId, start);
            }
        });
        myRecyclerView = findViewById(R.id.myRecyclerView);
        tv_no_data = findViewById(R.id.tv_no_data);
        myTalkListAdapter = new MyTalkListAdapter(talkListBeanArrayList, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        myRecyclerView.setLayoutManager(manager);
        myRecyclerView.setAdapter(myTalkListAdapter);
        myTalkListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        dialogRemend.show();
                        dialogRemend.setText("确定要删除该话题吗？", "是", "否");
                        dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
                            @Override
                            public void onCancelClick() {
                                dialogRemend.dismiss();
                            }

                            @Override
                            public void onSureClick() {
                                // Dismissed before the request is sent; the result is reported by
                                // a toast from the delete handler.
                                dialogRemend.dismiss();
                                deleteTalk(talkListBeanArrayList.get(position).getTalkId());
                            }
                        });
                        break;
                    // Tapping the row opens the detail screen for that talk's id.
                    case R.id.ll_parent:
                        Intent intent = new Intent(MyTalkListActivity.this, TalkDetailActivity.class);
                        intent.putExtra("talkId", talkListBeanArrayList.get(position).getTalkId());
                        startActivity(intent);
                        break;
                    }
            }
        });
    }
    //加载该页面的数据
    Handler handlers = new Handler() {
        // Receives the reply map from getMyTalkListRequest: the paging fields are strings, and the
        // page's TalkListBean list sits under the "imageBeanArrayList" key. It runs on the UI
        // thread because the Handler is built when the activity is constructed.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
                String success = (String) resultMap.get("success");
                String message = (String) resultMap.get("message");
                if (success != null && success.equals("true")) {
                    String totalProperty = (String) resultMap.get("totalProperty");
                    String totalPageCountStr = (String) resultMap.get("totalPageCount");
                    String currentPageNoStr = (String) resultMap.get("currentPageNo");
                    String pageSizeStr = (String) resultMap.get("pageSize");
                    String isEndPage = (String) resultMap.get("isEndPage");

                    // A start of "0" means a refresh or a reload after a delete, so the old rows
                    // are dropped before the first page is appended.
                    if (start.equals("0")) {
                        talkListBeanArrayList.clear();
                    }

                    int currentPageNo = Integer.parseInt(currentPageNoStr);
                    int totalPageCount = Integer.parseInt(totalPageCountStr);
                    int pageSize = Integer.parseInt(pageSizeStr);

                    ArrayList<TalkListBean> talkListBeans = (ArrayList<TalkListBean>) resultMap.get("imageBeanArrayList");
                    talkListBeanArrayList.addAll(talkListBeans);
                    
                    myTalkListAdapter.notifyDataSetChanged();

                    // Both indicators are stopped on every outcome, because this one handler
                    // serves both pull-to-refresh and load-more.
                    erl_talk_list.finishLoadMore();
                    erl_talk_list.finishRefresh();
                    // Last page reached: load-more is turned off and the no-more-data text is
                    // shown.
                    if (totalPageCount == currentPageNo) {
                        //设置 没有跟多数据类型
                        erl_talk_list.setEnableLoadMore(false);
                        tv_no_data.setVisibility(View.VISIBLE);
                    } else {
                        // The next offset is one past the rows covered so far; for example, page 2
                        // with pageSize 10 gives start "21".
                        start = currentPageNo * pageSize + 1 + "";
                        erl_talk_list.setEnableLoadMore(true);
                        tv_no_data.setVisibility(View.GONE);
                    }

                } else {
                    erl_talk_list.finishRefresh();
                    erl_talk_list.finishLoadMore();

                    // An empty server message is replaced by a generic no-response toast.
                    if (message.length() < 1) {
                        myapp.showToast("服务器未响应");
                    } else {
                        myapp.showToast(message);
                    }
                }

            } else {
                // Connection failure: stop both indicators and show a generic error toast.
                erl_talk_list.finishRefresh();
                erl_talk_list.finishLoadMore();

                myapp.showToast("出错啦~");
            }
        }
    };

    //删除动态的请求
    Handler handler = new Handler() {
        // Receives the reply map from deleteMyTalkRequest; only success and message are read from
        // it.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
                String success = (String) resultMap.get("success");
                String message = (String) resultMap.get("message");
                if (success != null && success.equals("true")) {
                    // Reset to the first page so the load handler clears the list before showing
                    // the reloaded first page.
                    start = "0";
                    myapp.showToast(message);
                    loadData(userId, start);

                } else {
                    erl_talk_list.finishRefresh();
                    erl_talk_list.finishLoadMore();

                    if (message.length() < 1) {
                        myapp.showToast("服务器未响应");
                    } else {
                        myapp.showToast(message);
                    }
                }

            } else {
                erl_talk_list.finishRefresh();
                erl_talk_list.finishLoadMore();

                myapp.showToast("出错啦~");
            }
        }
    };

    /**
     * Sends start and userId as request parameters; the reply is delivered to handlers, not
     * returned here.
     */
    private void loadData(String userId, String start){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("start", start);
        params.put("userId", userId);
        HttpConnectionManager.getManager().getMyTalkListRequest(params, handlers);
    }

    /**
     * The reply goes to handler, which reloads the list when the delete succeeds.
     */
    private void deleteTalk(String talkId){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("talkId", talkId);
        HttpConnectionManager.getManager().deleteMyTalkRequest(params, handler);
    }

    public void toFinish(View view) {
        finish();
    }

    public void toAddTalk(View view) {

    }
}
