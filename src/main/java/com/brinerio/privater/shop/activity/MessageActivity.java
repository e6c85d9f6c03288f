/*
 * Lists the newest locally stored message of each type, "system" and then "productOrder", so the
 * list has at most two rows. Each refresh asks the server for the user's messages, inserts them
 * into the greenDAO table, then rebuilds the list from local queries. The list is rebuilt whether
 * or not the request succeeded. Tapping a row opens MessageDetailActivity with that row's type.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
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
import com.brinerio.privater.shop.adapter.MessageAdapter;
import com.brinerio.privater.shop.db.MessageBean;
import com.brinerio.privater.shop.db.greendao.gen.MessageBeanDao;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class MessageActivity extends BaseShopActivity {
    private JGApplication myapp;
    private SmartRefreshLayout smartRefreshLayout_message;
    private RecyclerView recyclerView_message;

    /**
     * MessageAdapter holds this same list, and handleMessage clears and refills it in place.
     */
    private List<MessageBean> listOrders = new ArrayList<>();
    private MessageAdapter messageAdapter;

    /**
     * Obtained from the application's DaoSession in onCreate; every read and write to the message
     * table goes through it.
     */
    MessageBeanDao userDao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        myapp = (JGApplication) getApplication();

        userDao = myapp.getDaoSession().getMessageBeanDao();

        initView();
        loadData();
    }

    /**
     * Returns every stored message whose type is "system", newest first by TimeStamp. Only element
     * 0 of the result is used.
     */
    public List querySystem() {
        return userDao.queryBuilder().where(MessageBeanDao.Properties.Type.eq("system")).
                orderDesc(MessageBeanDao.Properties.TimeStamp).list();
    }

    /**
     * Same query as querySystem, for messages of type "productOrder".
     */
    public List queryProductOrder() {
        return userDao.queryBuilder().where(MessageBeanDao.Properties.Type.eq("productOrder")).
                orderDesc(MessageBeanDao.Properties.TimeStamp).list();
    }

    public void initView() {

        smartRefreshLayout_message = findViewById(R.id.smartRefreshLayout_message);

        smartRefreshLayout_message.autoRefresh();
        // Pulling down repeats loadData; the response is handled by the same "handlers" Handler as
        // the first load.
        smartRefreshLayout_message.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });

        recyclerView_message = findViewById(R.id.recyclerView_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MessageActivity.this);
        recyclerView_message.setLayoutManager(layoutManager);
        //传入数据集合
        messageAdapter = new MessageAdapter(listOrders);
        recyclerView_message.setAdapter(messageAdapter);

        messageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    // Passes the tapped row's type, so the detail screen lists all stored messages
                    // of that type.
                    case R.id.ll_parent:
                        Intent intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
                        intent.putExtra("type", listOrders.get(position).getType());
                        startActivity(intent);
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
        // HttpConnectionManager replies through "handlers" with a Map that carries "success",
        // "message" and "arrayList" entries.
        HttpConnectionManager.getManager().getMessageListRequest(params, handlers);
    }

    /**
     * This field is created with the activity on the main thread, so handleMessage runs there and
     * may update the views.
     */
    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                Map map = (Map) msg.obj;
                String success = (String) map.get("success");
                String message = (String) map.get("message");
                // The refresh indicator is stopped in both branches, so a failed load does not
                // leave it spinning.
                smartRefreshLayout_message.finishRefresh();
                if (success != null && success.equals("true")) {
                    ArrayList<MessageBean> messageBeansInfo = (ArrayList<MessageBean>) map.get("arrayList");
                    for (int i = 0; i < messageBeansInfo.size(); i++) {
                        MessageBean MessageBean = messageBeansInfo.get(i);
                        // Each returned message is written to the local table. The rows shown
                        // below come from the table, not from this response.
                        userDao.insert(MessageBean);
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
            // This runs after every response, so messages already stored locally still appear when
            // the server fails. For example, with 3 system and 0 productOrder rows stored, the
            // list shows one row: the newest system message.
            List listOrdersA = queryProductOrder();
            List listOrdersB = querySystem();
            listOrders.clear();
            if (listOrdersB.size() > 0) {
                listOrders.add((MessageBean) listOrdersB.get(0));
            }
            if (listOrdersA.size() > 0) {
                listOrders.add((MessageBean) listOrdersA.get(0));
            }
            messageAdapter.notifyDataSetChanged();
        }
    };

}
