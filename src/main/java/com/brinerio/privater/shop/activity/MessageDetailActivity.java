/*
 * Lists every locally stored message of the type passed in the "type" extra, newest first. Like
 * MessageActivity, each refresh fetches the user's messages, inserts them into the greenDAO table,
 * then rebuilds the list from local queries. Only "productOrder" and "system" select a list; any
 * other type leaves it empty.
 */
package com.brinerio.privater.shop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.adapter.MessageDetailAdapter;
import com.brinerio.privater.shop.db.MessageBean;
import com.brinerio.privater.shop.db.greendao.gen.MessageBeanDao;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class MessageDetailActivity extends BaseShopActivity {
    private JGApplication myapp;
    private SmartRefreshLayout smartRefreshLayout_message;
    private RecyclerView recyclerView_message;

    private List<MessageBean> listOrders = new ArrayList<>();
    private MessageDetailAdapter messageDetailAdapter;

    MessageBeanDao userDao;
    /**
     * Replaced in onCreate by the "type" extra. handleMessage compares it with "productOrder" and
     * "system" to choose which query result is shown.
     */
    private String type = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        myapp = (JGApplication) getApplication();

        userDao = myapp.getDaoSession().getMessageBeanDao();
        type = getIntent().getStringExtra("type");

        initView();
        loadData();
    }

    /**
     * Returns all stored messages of type "system", newest first by TimeStamp.
     */
    public List querySystem() {
        return userDao.queryBuilder().where(MessageBeanDao.Properties.Type.eq("system")).
                orderDesc(MessageBeanDao.Properties.TimeStamp).list();
    }

    /**
     * Returns all stored messages of type "productOrder", newest first by TimeStamp.
     */
    public List queryProductOrder() {
        return userDao.queryBuilder().where(MessageBeanDao.Properties.Type.eq("productOrder")).
                orderDesc(MessageBeanDao.Properties.TimeStamp).list();
    }

    public void initView() {

        smartRefreshLayout_message = findViewById(R.id.smartRefreshLayout_message);
        smartRefreshLayout_message.autoRefresh();
        // Pulling down fetches again, and the whole list is then rebuilt from the table.
        smartRefreshLayout_message.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });

        recyclerView_message = findViewById(R.id.recyclerView_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MessageDetailActivity.this);
        recyclerView_message.setLayoutManager(layoutManager);
        //传入数据集合
        messageDetailAdapter = new MessageDetailAdapter(listOrders);
        recyclerView_message.setAdapter(messageDetailAdapter);

        // A click on ll_parent in a row matches the case, which takes no action.
        messageDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_parent:
                        break;
                }
            }
        });
    }


    public void toFinish(View view) {
        finish();
    }


    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        JGApplication app = (JGApplication) getApplication();// 全局变量
        params.put("userId", app.readUserInfo().getUserId());
        // Makes the same request as MessageActivity, with the reply going to "handlers".
        HttpConnectionManager.getManager().getMessageListRequest(params, handlers);
    }

    /**
     * Created with the activity on the main thread, so the view updates in handleMessage run
     * there.
     */
    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                Map map = (Map) msg.obj;
                String success = (String) map.get("success");
                String message = (String) map.get("message");
                // Stopped in both branches so the refresh indicator always ends.
                smartRefreshLayout_message.finishRefresh();
                if (success != null && success.equals("true")) {
                    ArrayList<MessageBean> messageBeansInfo = (ArrayList<MessageBean>) map.get("arrayList");
                    // With an empty "arrayList", nothing is inserted and the list below still
                    // comes from rows stored earlier.
                    if (messageBeansInfo.size() > 0) {
                        for (int i = 0; i < messageBeansInfo.size(); i++) {
                            MessageBean MessageBean = messageBeansInfo.get(i);
                            userDao.insert(MessageBean);
                        }
                    }
                } else {
                    if (StringUtil.isEmpty(message)) {
                        myapp.showToast("加载失败");
                    } else {
                        myapp.showToast(message);
                    }
                }
            } else {
                myapp.showToast("服务器未响应");
                smartRefreshLayout_message.finishRefresh();
            }
            // Both types are queried each time, but only the one that matches "type" is copied
            // into the shared list, so the list shows every stored message of that type rather
            // than just the newest one.
            List listOrdersA = queryProductOrder();
            List listOrdersB = querySystem();
            listOrders.clear();
            if (type.equals("productOrder")) {
                listOrders.addAll(listOrdersA);
            } else if (type.equals("system")) {
                listOrders.addAll(listOrdersB);
            }
            messageDetailAdapter.notifyDataSetChanged();
        }
    };

}
