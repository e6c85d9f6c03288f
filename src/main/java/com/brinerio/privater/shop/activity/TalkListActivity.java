/*
 * Shows the topics of one category as a paged list with pull-to-refresh and load-more, and opens a
 * topic's detail screen or the add-topic screen. The category id comes from the starting intent
 * and goes into every page request. Refresh and load-more both call loadData with the shared start
 * offset. The Handler then receives the response, clears the list only when start is "0", appends
 * the page, and either stores the next start or turns off load-more on the last page.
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
import com.brinerio.privater.shop.adapter.TalkListAdapter;
import com.brinerio.privater.shop.bean.TalkListBean;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.shop.view.DialogRemend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

/**
 * 话题列表页面 分类话题列表
 */
public class TalkListActivity extends BaseShopActivity {

    private JGApplication myapp;
    private SmartRefreshLayout erl_talk_list;

    private RecyclerView myRecyclerView;
    private TalkListAdapter talkListAdapter;//话题列表适配器
    private TextView tv_no_data;
    /**
     * Becomes null if the intent has no "talkClassId" extra, and is then sent as a null parameter
     * value.
     */
    private String talkClassId = "";

    /**
     * Record offset for the next request, kept as a string because it goes straight into the
     * request parameters. "0" means a fresh first page, which also tells the Handler to drop the
     * old rows.
     */
    private String start = "0";

    /**
     * The adapter holds this same list instance, so it must be changed in place (clear, addAll)
     * rather than replaced. Item clicks also read from it by position.
     */
    private ArrayList<TalkListBean> talkListBeanArrayList = new ArrayList<>();//话题列表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_list);

        myapp = (JGApplication) getApplication();
        talkClassId = getIntent().getStringExtra("talkClassId");

        initView();

    }


    //初始化控件
    public void initView() {

        erl_talk_list = findViewById(R.id.erl_talk_list);
        erl_talk_list.autoRefresh();
        //刷新监听
        erl_talk_list.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to "0" is what makes the Handler clear the list before adding the
                // first page again.
                start = "0";
                loadData(talkClassId, start);

            }
        });

        erl_talk_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Uses the start value the Handler stored after the previous page, so this asks
                // for the records that follow it.
                loadData(talkClassId, start);
            }
        });


        myRecyclerView = findViewById(R.id.myRecyclerView);
        tv_no_data = findViewById(R.id.tv_no_data);

        talkListAdapter = new TalkListAdapter(talkListBeanArrayList, TalkListActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setAdapter(talkListAdapter);


        talkListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_parent) {
                    Intent intent = new Intent(TalkListActivity.this, TalkDetailActivity.class);
                    // The position indexes the list backing the adapter, so it matches the row
                    // that was tapped.
                    intent.putExtra("talkId", talkListBeanArrayList.get(position).getTalkId());
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * 获取话题列表
     *
     * @param talkClassId 分类的id
     * @param start       请求的记录开始索引
     */
    private void loadData(String talkClassId, String start) {

        Map<String, Object> params = new HashMap<>();
        params.put("start", start);
        params.put("talkClassId", talkClassId);

        // The result arrives later through handlers rather than as a return value. The loading
        // indicators stay active until handleMessage calls finishRefresh or finishLoadMore.
        HttpConnectionManager.getManager().getTalkListRequest(params, handlers);
    }

    /**
     * Created with no Looper argument during activity construction, so it is bound to the main
     * thread's Looper and may update views directly.
     */
    Handler handlers = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String resultCode = (String) map.get("success");//结果
                String message = (String) map.get("message");//提示语
                if (resultCode != null && resultCode.equals("true")) {

                    String totalProperty = (String) map.get("totalProperty");//总记录数
                    String totalPageCount = (String) map.get("totalPageCount");//总页数
                    String currentPageNo = (String) map.get("currentPageNo");//当前页数
                    String pageSize = (String) map.get("pageSize");//每页显示条数
                    String isEndPage = (String) map.get("isEndPage");//是否最后一页

                    // Only a request that started at "0" replaces the list; any other start value
                    // appends to it.
                    if (start.equals("0")) {
                        talkListBeanArrayList.clear();
                    }
                    //滑动翻页所需要的信息
                    int current_page_no = Integer.parseInt(currentPageNo);
                    // parseInt throws NumberFormatException if a paging field is missing or not
                    // numeric, so the response must carry all three as digit strings.
                    int total_page_count = Integer.parseInt(totalPageCount);
                    int page_size = Integer.parseInt(pageSize);
                    // If the response has no list under this key, addAll receives null and throws.
                    ArrayList<TalkListBean> array = (ArrayList<TalkListBean>) map.get("imageBeanArrayList");
                    talkListBeanArrayList.addAll(array);
                    talkListAdapter.notifyDataSetChanged();
                    erl_talk_list.finishLoadMore();
                    erl_talk_list.finishRefresh();
                    // On the last page, load-more is switched off and the no-more-data text is
                    // shown, even when the list has rows.
                    if (total_page_count == current_page_no) {
                        //没有下一页数据了
                        erl_talk_list.setEnableLoadMore(false);
                        tv_no_data.setVisibility(View.VISIBLE);
                    } else {
                        //有下一页数据
                        start = (current_page_no * page_size + 1) + "";
                        erl_talk_list.setEnableLoadMore(true);
                        tv_no_data.setVisibility(View.GONE);
                    }
                } else {
                    //请求成功，返回信息有误
                    erl_talk_list.finishRefresh();
                    erl_talk_list.finishLoadMore();
                    // Falls back to a generic toast when the server sent no message or an empty
                    // one.
                    if (message == null || message.length() < 1) {
                        myapp.showToast("服务器未响应");
                    } else {
                        myapp.showToast(message);
                    }
                }
            } else {
                // Any message other than success also stops both indicators, so the list does not
                // stay stuck in a loading state.
                erl_talk_list.finishRefresh();
                erl_talk_list.finishLoadMore();
                //请求失败
                myapp.showToast("出错啦~");
            }

        }
    };


    /**
     * Takes a View so it matches the signature Android requires for a click handler named in a
     * layout.
     */
    public void toFinish(View view) {
        finish();
    }


    //跳转到新增话题
    public void toAddTalk(View view) {

        // The user counts as not logged in when no user is stored or the stored user has an empty
        // id. In that case a yes/no dialog is offered instead of the add screen.
        if (StringUtil.isUserBeanEmpty(myapp.readUserInfo()) || StringUtil.isEmpty(myapp.readUserInfo().getUserId())) {
            //还没有登录
            final DialogRemend dialogRemend = new DialogRemend(this);
            dialogRemend.show();
            dialogRemend.setText("还没有登录，是否去登录？", "是", "否");
            dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
                @Override
                public void onCancelClick() {
                    dialogRemend.dismiss();
                }

                @Override
                public void onSureClick() {
                    dialogRemend.dismiss();

                    Intent intent = new Intent(TalkListActivity.this, LoginShopActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            //已经登录
            Intent intent = new Intent(this, AddTalkActivity.class);
            // Passes the current category on so the new topic belongs to the category being
            // viewed.
            intent.putExtra("talkClassId", talkClassId);
            startActivity(intent);

        }

    }
}
