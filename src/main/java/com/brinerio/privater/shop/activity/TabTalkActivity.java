/*
 * Shows the talk home screen as two vertical lists of talk categories, a top list and a bottom
 * list, refreshed by pull-to-refresh. loadData1 sends an empty request through
 * HttpConnectionManager.getTalkHomeRequest. The shared handlers field receives the reply as an
 * already-parsed map holding success, message and both bean lists. On success both backing lists
 * are refilled in place and their adapters notified. Tapping ll_parent in either list opens
 * TalkListActivity with that row's talkClassId.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.adapter.TalkHomeBottomAdapter;
import com.brinerio.privater.shop.adapter.TalkHomeTopAdapter;
import com.brinerio.privater.shop.bean.TalkHomeBottomBean;
import com.brinerio.privater.shop.bean.TalkHomeTopBean;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class TabTalkActivity extends BaseShopActivity {
    private SmartRefreshLayout srl_refresh_talk_home;
    private RecyclerView rlv_top; //tab 头部
    private RecyclerView rlv_bottom; //子内容

    private TalkHomeTopAdapter talkHomeTopAdapter;
    private TalkHomeBottomAdapter talkHomeBottomAdapter;

    private JGApplication myapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_talk);
        myapp = (JGApplication) getApplication();
        initView1();
        // A load starts here and another through autoRefresh in initView1. Each reply clears the
        // lists before refilling them, so a second reply redraws rather than duplicates rows.
        loadData1();
    }

    public void initView1() {
        srl_refresh_talk_home = findViewById(R.id.srl_refresh_talk_home);
        srl_refresh_talk_home.autoRefresh();
        srl_refresh_talk_home.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData1();
            }
        });
        srl_refresh_talk_home.setEnableLoadMore(false); //禁止加载

        rlv_top = findViewById(R.id.rlv_top);
        rlv_top.setLayoutManager(new LinearLayoutManager(this));
        // The adapters receive the list fields declared further down. Those already exist here
        // because field initializers run when the instance is built, before onCreate.
        talkHomeTopAdapter = new TalkHomeTopAdapter(talkHomeTopBeanArrayList, this);
        rlv_top.setAdapter(talkHomeTopAdapter);
        talkHomeTopAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_parent: //会话
                        Intent intent = new Intent(TabTalkActivity.this, TalkListActivity.class);
                        // position indexes the backing list directly, since the adapter was built
                        // on that same list.
                        intent.putExtra("talkClassId", talkHomeTopBeanArrayList.get(position).getTalkClassId());
                        TabTalkActivity.this.startActivity(intent);
                        break;
                }
            }
        });


        rlv_bottom = findViewById(R.id.rlv_bottom);
        rlv_bottom.setLayoutManager(new LinearLayoutManager(this));
        talkHomeBottomAdapter = new TalkHomeBottomAdapter(talkHomeBottomBeanArrayList, this);
        rlv_bottom.setAdapter(talkHomeBottomAdapter);
        talkHomeBottomAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_parent: //会话
                        Intent intent = new Intent(TabTalkActivity.this, TalkListActivity.class);
                        intent.putExtra("talkClassId", talkHomeBottomBeanArrayList.get(position).getTalkClassId());
                        TabTalkActivity.this.startActivity(intent);
                        break;
                }
            }
        });

    }


    ArrayList<TalkHomeTopBean> talkHomeTopBeanArrayList = new ArrayList<TalkHomeTopBean>();
    ArrayList<TalkHomeBottomBean> talkHomeBottomBeanArrayList = new ArrayList<>();


    //取数据
    private void loadData1() {
        // No parameters are sent. The request is the same on every refresh.
        HashMap<String, Object> map = new HashMap<>();
        HttpConnectionManager.getManager().getTalkHomeRequest(map, handlers);
    }

    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                // msg.obj is a map built by HttpConnectionManager, not raw JSON. success is
                // compared as the string "true", so a missing key counts as failure.
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String success = (String) map.get("success");
                String message = (String) map.get("message");
                // Stopped before the branch so both the success and the server-failure paths end
                // the refresh. The network-error path stops it separately.
                srl_refresh_talk_home.finishRefresh(); //结束刷新
                if (success != null && success.equals("true")) {
                    //成功取到了列表数据
                    ArrayList<TalkHomeTopBean> talkHomeTopBeans = (ArrayList<TalkHomeTopBean>) map.get("talkHomeTopBeans");
                    ArrayList<TalkHomeBottomBean> talkHomeBottomBeans = (ArrayList<TalkHomeBottomBean>) map.get("talkHomeBottomBeans");
                    // Cleared and refilled in place, since the adapters hold these same list
                    // objects.
                    talkHomeTopBeanArrayList.clear();
                    talkHomeTopBeanArrayList.addAll(talkHomeTopBeans);
                    talkHomeBottomBeanArrayList.clear();
                    talkHomeBottomBeanArrayList.addAll(talkHomeBottomBeans);
                    talkHomeTopAdapter.notifyDataSetChanged();
                    talkHomeBottomAdapter.notifyDataSetChanged();
                } else {
                    //服务器返回失败
                    if (StringUtil.isEmpty(message)) {
                        // When StringUtil.isEmpty reports the server message empty, a fixed text
                        // is shown instead.
                        myapp.showToast("加载失败");
                    } else {
                        myapp.showToast(message);
                    }
                }
            } else {
                //网络出错
                myapp.showToast("服务器未响应");
                srl_refresh_talk_home.finishRefresh();
            }
        }
    };
}
