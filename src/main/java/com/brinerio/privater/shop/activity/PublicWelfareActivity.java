/*
 * Shows a pull-to-refresh list of welfare categories fetched from the server. A refresh runs
 * SubmitAsyncTask, which posts the user id through NetworkConnection; the OkHttp Callback parses
 * the JSON reply with parsingData, stores the result in the shared map field and then sends
 * myHandler a code. Code 0 means parsed data is ready, 1 means a network failure or success=false,
 * and 2 means a JSON error. The handler ends the refresh animation on the main thread and updates
 * the adapter. Tapping an item's ll_parent view opens WelfareListActivity.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.os.AsyncTask;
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
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.shop.adapter.WelfareClassAdapter;
import com.brinerio.privater.shop.bean.WelfareClassesBean;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicWelfareActivity extends BaseShopActivity {
    private JGApplication myapp;
    /**
     * Written by the network callback just before it sends code 0, and read by myHandler when that
     * message arrives.
     */
    Map<String, Object> map;
    private RecyclerView myRecyclerView;
    WelfareClassAdapter welfareClassAdapter;
    /**
     * Backing list owned by welfareClassAdapter; it is changed in place so the adapter keeps the
     * same reference.
     */
    private ArrayList<WelfareClassesBean> welfareClassesBeans = new ArrayList<>();
    private SmartRefreshLayout mySmartRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_welfare);
        myapp=(JGApplication)getApplication();
        initView();
    }
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there,
     * where the refresh layout and adapter may be touched.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Runs for every code, so the refresh spinner stops whether or not the request
            // succeeded.
            mySmartRefreshLayout.finishRefresh();
            switch (message.what) {
                case 0:
                    welfareClassesBeans.clear();
                    // Holds the list parsingData stored under "arrayList"; the old rows are
                    // cleared first, so a reply with no data empties the list.
                    ArrayList<WelfareClassesBean> item_all=(ArrayList<WelfareClassesBean> )map.get("arrayList");
                    welfareClassesBeans.addAll(item_all);
                    welfareClassAdapter.notifyDataSetChanged();

                    break;
                case 1:
                    // For codes 1 and 2 the current rows are left unchanged and only redrawn.
                    welfareClassAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    welfareClassAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    public void initView(){
        mySmartRefreshLayout=findViewById(R.id.mySmartRefreshLayout);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        //公益分类列表
        myRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        welfareClassAdapter = new WelfareClassAdapter(welfareClassesBeans);
        myRecyclerView.setAdapter(welfareClassAdapter);
        welfareClassAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.ll_parent:
                        Intent welfareListActivity=new Intent(PublicWelfareActivity.this,WelfareListActivity.class);
                        startActivity(welfareListActivity);
                        break;
                }
            }
        });
        mySmartRefreshLayout.autoRefresh();
        // Only a single request is made and nothing is paged, so pull-up loading is turned off.
        mySmartRefreshLayout.setEnableLoadMore(false);
        mySmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getDataRequest();
            }
        });
    }
    public void toFinish(View view){
        finish();
    }
    private void getDataRequest() {
        new SubmitAsyncTask().execute(100);

    }
    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {

        ArrayList<String> productId = new ArrayList<>();
        String msg = "";
        @Override
        protected String doInBackground(Integer... int1) {
            final String userId = myapp.readUserInfo().getUserId();
            Map<String,Object> map1=new HashMap<>();
            map1.put("userId",userId);
            NetworkConnection.getNetworkConnection(PublicWelfareActivity.this).postValues(null,
                    "https://api.example/lqbz.do?method=newsGongyi", map1, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            myHandler.sendEmptyMessage(1);
                            // The failure text is stored in msg and publishProgress is called;
                            // onProgressUpdate has an empty body.
                            msg = "提交失败";
                            publishProgress(true);
                        }
                        @Override
                        public void onResponse(Response response) throws IOException {
                            // Reads the whole response body into one string before it is parsed.
                            String response_length = response.body().string();
                            try {
                                final JSONObject jsonObject = new JSONObject(response_length);
                                // 返回成功
                                boolean goodsIdExist = jsonObject.getBoolean("success");
                                if (goodsIdExist) {
                                    map = parsingData(jsonObject);
                                    myHandler.sendEmptyMessage(0);
                                } else {
                                    myHandler.sendEmptyMessage(1);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                myHandler.sendEmptyMessage(2);
                            }
                        }
                    });
            return null;
        }
        @Override
        protected void onProgressUpdate(Boolean... values) {
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    /**
     * 解析数据
     *
     * @param jsonObject
     * @return
     * @throws JSONException
     */
    private Map<String, Object> parsingData(JSONObject jsonObject) throws JSONException {
        // Example: {"success":true,"data":[{"title":"A","h":"10","w":"20","src":"s"}]} yields
        // success "true", message "" and totalProperty "", plus an arrayList holding one bean with
        // title A, h 10, w 20 and src s.
        Map<String, Object> map = new HashMap<>();
        map.put("success", checkString(jsonObject,  "success"));
        map.put("message", checkString(jsonObject,  "message"));
        map.put("totalProperty", checkString(jsonObject,  "totalProperty"));
        // A missing or non-array "data" becomes an empty JSONArray, so the loop runs zero times.
        JSONArray array = checkJsonArray(jsonObject,  "data");
        ArrayList<WelfareClassesBean> arrayList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = (JSONObject) array.get(i);
            WelfareClassesBean changeProductPrivate=new WelfareClassesBean();

            changeProductPrivate.setTitle(checkString(item,"title"));
            checkString(item,"h");
            changeProductPrivate.setH( checkString(item,"h"));
            checkString(item,"w");
            changeProductPrivate.setW(checkString(item,"w"));
            changeProductPrivate.setSrc(checkString(item,"src"));
            arrayList.add(changeProductPrivate);
        }
        map.put("arrayList", arrayList);

        return map;
    }

    /**
     * A missing key becomes ""; getString turns numbers and booleans into their text form.
     */
    private static String checkString(JSONObject item, String key) throws JSONException {
        // 检查是否存在
        if (item.has(key)) {

            return item.getString(key);
        } else {

            return "";
        }
    }


    /**
     * A missing key becomes 0; getInt throws JSONException when the value cannot be read as a
     * number.
     */
    private static int checkInt(JSONObject item, String key) throws JSONException {
        // 检查是否存在
        if (item.has(key)) {
            return item.getInt(key);
        } else {
            return 0;
        }
    }

    /**
     * An empty JSONObject replaces a missing value or one of another type, so callers need no null
     * check.
     */
    private static JSONObject checkJsonObject(JSONObject item, String key) throws JSONException {
        // 检查是否存在且为JSONObject
        if (item.has(key) && item.get(key) instanceof JSONObject) {
            return item.getJSONObject(key);
        } else {
            return new JSONObject();
        }
    }

    /**
     * An empty JSONArray replaces a missing value or one of another type, so callers can loop
     * without a null check.
     */
    private static JSONArray checkJsonArray(JSONObject item, String key) throws JSONException {
        // 检查是否存在且为JSONArray
        if (item.has(key) && item.get(key) instanceof JSONArray) {
            return item.getJSONArray(key);
        } else {
            return new JSONArray();
        }
    }
}
