/*
 * Shows a paged list of blue diamond records for the current user in a RecyclerView inside a
 * SmartRefreshLayout. Pull-to-refresh resets nowPage to "0", while load-more keeps the current
 * value; both then call lodata, which starts a SubmitAsyncTask that posts userId and start to the
 * server. The response callback parses the JSON into a map through parsingData and the check
 * helpers. publishProgress then passes control to onProgressUpdate, which fills the shared
 * blueRecordBeans list, advances nowPage and turns load-more on or off. The adapter holds that
 * same list, so edits only need notifyDataSetChanged.
 */
package com.brinerio.privater.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brinerio.privater.R;
import com.brinerio.privater.adapter.BlueRecordListAdapter;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.model.BlueRecordBean;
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

/**
 * 蓝钻记录
 */
public class RecordBlueActivity extends AppCompatActivity {
    private JGApplication myapp;
    /**
     * Start offset sent as the "start" parameter; "0" also tells onProgressUpdate to clear the
     * list before adding rows.
     */
    private String nowPage = "0";
    //智能刷新框
    private SmartRefreshLayout mySmartRefreshLayout;
    //列表数据
    private RecyclerView myRecyclerView;
    /**
     * The adapter is built on this instance, so it must be changed in place with clear and addAll,
     * not replaced, or the adapter would keep showing the old list.
     */
    private ArrayList<BlueRecordBean> blueRecordBeans = new ArrayList<>();
    private BlueRecordListAdapter adapter;
    private TextView tv_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_blue);
        myapp = (JGApplication) getApplication();
        initView();
    }

    private void initView() {
        tv_no_data = findViewById(R.id.tv_no_data);
        mySmartRefreshLayout = findViewById(R.id.mySmartRefreshLayout);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        //刷新控件加载数据
        mySmartRefreshLayout.autoRefresh();
        //设置刷新监听事件
        mySmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to "0" makes the next response replace the list instead of appending
                // to it.
                nowPage = "0";
                lodata();
            }
        });
        mySmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Reuses the nowPage that onProgressUpdate last computed, so the following page is
                // requested.
                lodata();
            }
        });
        myRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlueRecordListAdapter(blueRecordBeans, this);
        myRecyclerView.setAdapter(adapter);
    }

    /**
     * 加载数据
     */
    public void lodata() {
        // A new task is created on each load because an AsyncTask instance can be executed only
        // once.
        new SubmitAsyncTask().execute(100);
    }

    /**
     * 解析蓝钻记录数据
     */
    private Map<String, Object> parsingData(JSONObject responData) throws JSONException {
        // Header fields are stored as strings, with missing keys as "". The records go under
        // "blueRecordBeans" as an ArrayList, and onProgressUpdate casts them back by these keys.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("success", checkString(responData, "success"));
        stringObjectMap.put("totalProperty", checkString(responData, "totalProperty"));
        stringObjectMap.put("totalPageCount", checkString(responData, "totalPageCount"));
        stringObjectMap.put("currentPageNo", checkString(responData, "currentPageNo"));
        stringObjectMap.put("pageSize", checkString(responData, "pageSize"));
        stringObjectMap.put("isEndPage", checkString(responData, "isEndPage"));
        //解析data数组
        JSONArray data = checkJsonArray(responData, "data");
        ArrayList<BlueRecordBean> mbluedata = new ArrayList<>();
        // A missing or non-array "data" gives an empty array, so the loop runs zero times and an
        // empty list is stored.
        for (int i = 0; i < data.length(); i++) {
            JSONObject datum = (JSONObject) data.get(i);
            BlueRecordBean mbluedatum = new BlueRecordBean();
            //in
            mbluedatum.setIn(checkString(datum, "in"));
            //out
            mbluedatum.setOut(checkString(datum, "out"));
            //title
            mbluedatum.setTitle(checkString(datum, "title"));
            //解析content数组
            JSONArray content = checkJsonArray(datum, "content");
            // Each record carries its own nested list of entries, each with a time, number and
            // title.
            ArrayList<BlueRecordBean.ContentBean> contentBeans = new ArrayList<>();
            for (int j = 0; j < content.length(); j++) {
                BlueRecordBean.ContentBean mContentBean = new BlueRecordBean.ContentBean();
                JSONObject mClassItem = (JSONObject) content.get(j);
                mContentBean.setTime(checkString(mClassItem, "time"));
                mContentBean.setNumber(checkString(mClassItem, "number"));
                mContentBean.setTitle(checkString(mClassItem, "title"));
                contentBeans.add(mContentBean);
            }
            mbluedatum.setContentBeans(contentBeans);
            mbluedata.add(mbluedatum);
        }
        stringObjectMap.put("blueRecordBeans", mbluedata);
        return stringObjectMap;
    }

    /**
     * 检验String数据是否存在，不存在返回空串
     */
    private static String checkString(JSONObject jsonObject, String key) throws JSONException {
        // has only guards against absence; a present value goes through getString, so a boolean
        // true comes back as "true" and a number as its text.
        if (jsonObject.has(key)) {
            return jsonObject.getString(key);
        } else {
            return "";
        }
    }

    /**
     * 检验int数据是否存在，不存在返回0
     */
    private static int checkInt(JSONObject jsonObject, String key) throws JSONException {
        // getInt also accepts numeric strings, and throws JSONException when the value cannot be
        // coerced to an int.
        if (jsonObject.has(key)) {
            return jsonObject.getInt(key);
        } else {
            return 0;
        }
    }

    /**
     * 检测json对象是否存在
     */
    private static JSONObject checkJsonObject(JSONObject jsonObject, String key) throws JSONException {
        // Returns an empty object both when the key is missing and when it holds another type, so
        // callers never receive null.
        if (jsonObject.has(key)) {
            Object o = jsonObject.get(key);
            if (o instanceof JSONObject) {
                return jsonObject.getJSONObject(key);
            } else {
                return new JSONObject();
            }
        } else {
            return new JSONObject();
        }
    }

    /**
     * 检测json数组是否存在
     */
    private static JSONArray checkJsonArray(JSONObject jsonObject, String key) throws JSONException {
        // Returns an empty array for a missing key or a non-array value; parsingData relies on
        // this so its loops simply do nothing.
        if (jsonObject.has(key)) {
            Object o = jsonObject.get(key);
            if (o instanceof JSONArray) {
                return jsonObject.getJSONArray(key);
            } else {
                return new JSONArray();
            }
        } else {
            return new JSONArray();
        }
    }

    /**
     * 返回
     */
    public void toFinish(View v) {
        finish();
    }

    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        /**
         * Set on the callback thread and read in onProgressUpdate; it stays null when the request
         * fails or success is false.
         */
        Map<String, Object> stringObjectMap;
        /**
         * Failure text that onProgressUpdate shows as a toast when it receives false.
         */
        String msgs = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {
            //上传userId
            String userid = myapp.readUserInfo().getUserId();
            //post请求参数对应的map集合
            Map<String, Object> map = new HashMap<>();
            map.put("userId", userid);
            // nowPage is read here, so the offset sent is the one in effect when the task runs.
            map.put("start", nowPage);
            // Results reach the UI only through the publishProgress calls in this callback; the
            // value doInBackground returns is not used.
            NetworkConnection.getNetworkConnection(RecordBlueActivity.this).postValues(null,
                    "https://app.example/shopBlueDiamondLog.do?method=list", map, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            msgs = "提交失败";
                            publishProgress(false);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // Reads the whole body as one string before any parsing.
                            String reponseData = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(reponseData);
                                // getBoolean throws JSONException when "success" is missing, which
                                // lands in the catch and shows the failure toast.
                                Boolean success = jsonObject.getBoolean("success");
                                //响应成功 解析返回内容
                                if (success) {
                                    stringObjectMap = parsingData(jsonObject);
                                }
                                // Sent even when success is false. onProgressUpdate then finds no
                                // stringObjectMap and shows nothing.
                                publishProgress(true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msgs = "提交失败";
                                publishProgress(false);
                            }
                        }
                    });

            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            //关闭刷新框
            mySmartRefreshLayout.finishLoadMore();
            mySmartRefreshLayout.finishRefresh();
            //请求失败或未解析到数据
            if (stringObjectMap == null) {
                // values[0] is false only on a network or parse failure. When it is true but no
                // map was parsed (success false), the spinners close silently.
                if (!values[0]) {
                    myapp.showToast(msgs);
                }
                return;
            }
            //取出数据
            String totalProperty = (String) stringObjectMap.get("totalProperty");
            //totalPageCount总页数
            String totalPageCount = (String) stringObjectMap.get("totalPageCount");
            //currentPageNo当前页码
            String currentPageNo = (String) stringObjectMap.get("currentPageNo");
            //每一页的条数
            String pageSize = (String) stringObjectMap.get("pageSize");
            //是否为最后一页
            String isEndPage = (String) stringObjectMap.get("isEndPage");
            //列表数据的处理
            //若是nowPage为0 刷新头部增加数据
            if (nowPage.equals("0")) {
                //先清除原有数据 避免重复添加
                blueRecordBeans.clear();
            }
            //更新下一页的开始位置
            int nowPageInt = Integer.parseInt(currentPageNo);
            // parseInt throws NumberFormatException if the field came back as "" from checkString
            // or is not numeric.
            int maxPageInt = Integer.parseInt(totalPageCount);
            int pageSizeInt = Integer.parseInt(pageSize);
            // A total of 0 pages means no records: load-more is disabled.
            if (maxPageInt == 0) {
                //无数据
                mySmartRefreshLayout.setEnableLoadMore(false);
                tv_no_data.setVisibility(View.VISIBLE);
                myapp.showToast("数据为空哎~");
                // Still notifies the adapter, so a list that a refresh has just cleared is shown
                // as empty.
                adapter.notifyDataSetChanged();
                return;
            }
            // Example: currentPageNo "3" and totalPageCount "3" means the last page, so load-more
            // is turned off and tv_no_data is shown.
            if (maxPageInt == nowPageInt) {
                //最后一页
                mySmartRefreshLayout.setEnableLoadMore(false);
                tv_no_data.setVisibility(View.VISIBLE);
            } else {
                //非最后一页 更新下一页起始位置
                nowPage = (nowPageInt * pageSizeInt + 1) + "";
                mySmartRefreshLayout.setEnableLoadMore(true);
                tv_no_data.setVisibility(View.GONE);
            }


            ArrayList<BlueRecordBean> mblueRecordBeans = (ArrayList<BlueRecordBean>) stringObjectMap.get("blueRecordBeans");
            // Appended after the paging checks; on a refresh the list was already cleared above,
            // so this replaces its content.
            blueRecordBeans.addAll(mblueRecordBeans);
            adapter.notifyDataSetChanged();
        }

    }

}
