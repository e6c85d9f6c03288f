/*
 * Shows a two-level product category browser. loadData fetches the category tree, parses it with
 * Gson into data, and copies each first-level text into oneTitleArrayList for the left list.
 * Tapping a left entry refills twos, the list given to rightAdapter, with that entry's
 * second-level classes. A failed request only shows a toast.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.adapter.CheckBoxAdapter;
import com.brinerio.privater.shop.adapter.RightAdapter;
import com.brinerio.privater.shop.bean.HTTPBean.ProductClass;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

/**
 * 分类页面
 */
public class ClassificationActivity extends BaseShopActivity {

    private RecyclerView rv_once;//一级标题
    private RecyclerView rlv_right;
    /**
     * Index i here matches index i in data, because the titles are added in the order of data.
     */
    private ArrayList<String> oneTitleArrayList = new ArrayList<>();
    private CheckBoxAdapter checkBoxAdapter;
    private JGApplication myapp;
    private ArrayList<ProductClass.DataBean> data;
    private RightAdapter rightAdapter;
    /**
     * Second-level classes of the selected first-level entry, handed to rightAdapter once in
     * initView and refilled in place on each selection.
     */
    private ArrayList<ProductClass.DataBean.TwoClassBean> twos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification);
        myapp = (JGApplication) getApplication();
        initView();
        loadData();
    }

    public void toSearchPage(View view) {
        startActivity(new Intent(this, SearchActivity.class));
    }

    public void initView() {
        rv_once = findViewById(R.id.rv_once);
        rv_once.setLayoutManager(new LinearLayoutManager(this));

        checkBoxAdapter = new CheckBoxAdapter(this, oneTitleArrayList);
        rv_once.setAdapter(checkBoxAdapter);

        checkBoxAdapter.setOnclick(new CheckBoxAdapter.ClickInterface() {
            @Override
            public void onItemClick(int position) {
                // position indexes both lists; titles exist only after data has been set, so a
                // click cannot arrive before loading.
                rv_once.scrollToPosition(position);

                twos.clear();
                twos.addAll(data.get(position).getTwoClass());
                rightAdapter.notifyDataSetChanged();
            }
        });

        //右侧RecyclerView
        rlv_right = findViewById(R.id.rlv_right);
        rightAdapter = new RightAdapter(ClassificationActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ClassificationActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_right.setLayoutManager(layoutManager);
        rlv_right.setAdapter(rightAdapter);
        rightAdapter.setList(twos);


    }

    private void loadData() {
        HashMap<String, Object> values = new HashMap<>();
        // The Handler is created on the main thread, so the parsing and adapter updates in
        // handleMessage run there.
        HttpConnectionManager.getManager().asynRequest("https://shop.example/dictionaries.do?method=getClass", values, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {

                    ProductClass productClass = new Gson().fromJson(msg.obj.toString(), ProductClass.class);
                    data = (ArrayList<ProductClass.DataBean>) productClass.getData();
                    // Cleared before refilling so that a repeated load does not duplicate titles.
                    oneTitleArrayList.clear();
                    for (ProductClass.DataBean dataBean : data) {
                        oneTitleArrayList.add(dataBean.getText());
                    }
                    checkBoxAdapter.notifyDataSetChanged();

                } else {
                    myapp.showToast("服务器未响应");
                }
            }
        });
    }


    public void toSearchResultPage(View view) {
        startActivity(new Intent(this, DispUserResultActivity.class));
    }

    public void toBack(View view) {
        finish();
    }
}
