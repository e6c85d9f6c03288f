/*
 * Shows a paged list of the signed-in user's blue diamond records in a RecyclerView inside a
 * SmartRefreshLayout. Pull-to-refresh resets the page offset and load-more reuses it; both start a
 * fresh SubmitAsyncTask that posts the user id and offset to the server. The response is parsed by
 * parsingData into a map of paging strings plus a list of BlueDiamonBean. onProgressUpdate then
 * applies that map on the UI side: it clears the list on the first page, advances the offset,
 * turns load-more on or off, and appends the new rows.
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
import com.brinerio.privater.adapter.BlueUsedListAdapter;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.model.BlueDiamonBean;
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

public class BlueContributionActivity extends AppCompatActivity {

    /**
     * Start offset sent as "start". "0" marks the first page: it makes the next result clear the
     * list. The value is only advanced in onProgressUpdate.
     */
    private String nowPage = "0";
    private SmartRefreshLayout mySmartRefreshLayout;
    private RecyclerView myRecyclerView;
    private TextView tv_no_data;
    /**
     * The adapter holds this same list instance, so it is cleared and appended in place and never
     * reassigned.
     */
    private ArrayList<BlueDiamonBean> blueDiamonBeans=new ArrayList<>();
    private BlueUsedListAdapter adapter;
    private JGApplication myapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_contribution);

        myapp = (JGApplication) getApplication();
        initView();
    }

    private void initView() {
        tv_no_data = findViewById(R.id.tv_no_data);
        mySmartRefreshLayout = findViewById(R.id.mySmartRefreshLayout);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        mySmartRefreshLayout.autoRefresh();
        mySmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to "0" makes the request fetch from the beginning and makes the result
                // handler clear the old rows before appending.
                nowPage="0";
                lodata();
            }
        });
        mySmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more sends whatever offset the previous result left in nowPage.
                lodata();
            }
        });
        myRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new BlueUsedListAdapter(blueDiamonBeans);
        myRecyclerView.setAdapter(adapter);
    }

    public void lodata() {
        // A new task is built on each call because an AsyncTask instance can execute only once.
        // doInBackground never reads the integer argument.
        new SubmitAsyncTask().execute(100);
    }

    public class SubmitAsyncTask extends AsyncTask<Integer,Boolean,String> {

        String msgs = "";
        /**
         * Parsed response. It starts null for each task and is set only when the server reports
         * success, which is what onProgressUpdate checks.
         */
        Map<String,Object> stringObjectMap;

        @Override
        protected String doInBackground(Integer... integers) {
            String userId=myapp.readUserInfo().getUserId();
            Map<String,Object> map=new HashMap<>();
            map.put("userId",userId);
            map.put("start",nowPage);
            // The result is not returned from doInBackground, which returns null right after
            // handing off the request. The callback reports back through publishProgress instead.
            NetworkConnection.getNetworkConnection(BlueContributionActivity.this).
                    postValues(null, "https://backend.example/blueDiamondByUser.do?method=list", map, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            msgs = "提交失败";
                            publishProgress(false);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            String result = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // A missing "success" key makes getBoolean throw JSONException,
                                // which lands in the catch below and publishes false.
                                boolean success = jsonObject.getBoolean("success");
                                if (success) {
                                    stringObjectMap = parsingData(jsonObject);
                                }
                                // This publishes even when success is false. The map is then still
                                // null, so the UI handler only stops the indicators.
                                publishProgress(true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                publishProgress(false);
                            }
                        }});
            return null;
        }

        /**
         * The refresh and load-more indicators are finished before any early return, so they stop
         * on every outcome, including a failure. The Boolean argument is not read; only
         * stringObjectMap decides what happens.
         */
        @Override
        protected void onProgressUpdate(Boolean... values) {
            //对UI进行操作
            mySmartRefreshLayout.finishLoadMore();
            mySmartRefreshLayout.finishRefresh();
            // nothing was parsed (request failed or server reported no success)
            if (stringObjectMap == null) {
                return;
            }
            String totalProperty = (String) stringObjectMap.get("totalProperty");
            String totalPageCount = (String) stringObjectMap.get("totalPageCount");
            String currentPageNo = (String) stringObjectMap.get("currentPageNo");
            String pageSize = (String) stringObjectMap.get("pageSize");
            String isEndPage = (String) stringObjectMap.get("isEndPage");

            // The list is cleared only for a first-page result, so load-more results append
            // instead.
            if (nowPage.equals("0")){
                blueDiamonBeans.clear();
                adapter.notifyDataSetChanged();
            }

            // These fields must hold integer text. checkString turns an absent key into "", which
            // Integer.parseInt rejects with NumberFormatException.
            int currentNo= Integer.parseInt(currentPageNo);//当前页数
            int totalpa= Integer.parseInt(totalPageCount);//总页数
            int pagesize= Integer.parseInt(pageSize);//每页条数
            // With zero pages, load-more is disabled, the empty view is shown, and no rows are
            // appended.
            if (totalpa==0){
                mySmartRefreshLayout.setEnableLoadMore(false);
                tv_no_data.setVisibility(View.VISIBLE);
                myapp.showToast("数据为空哎~");
                return;
            }
            // On the last page (current equals total), further load-more is disabled.
            if (totalpa==currentNo){
                mySmartRefreshLayout.setEnableLoadMore(false);
                tv_no_data.setVisibility(View.VISIBLE);
            }else {
                // The next offset is derived from the page just shown. For example, currentNo 1
                // with pageSize 10 gives "11".
                nowPage=""+(currentNo*pagesize+1);
                mySmartRefreshLayout.setEnableLoadMore(true);
                tv_no_data.setVisibility(View.GONE);
            }

            // parsingData always stores an ArrayList under this key, possibly empty, so the cast
            // matches.
            ArrayList<BlueDiamonBean> blueDiamonBeanArrayList= (ArrayList<BlueDiamonBean>) stringObjectMap.get("blueDiamonBeanArrayList");

            blueDiamonBeans.addAll(blueDiamonBeanArrayList);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Copies the paging fields as strings, with "" for absent keys. It also builds one bean per
     * element of "data". An absent or non-array "data" yields an empty list.
     */
    private Map<String, Object> parsingData(JSONObject jsonObject) throws JSONException {

        Map<String, Object> map = new HashMap<>();

        map.put("success", checkString(jsonObject, "success"));
        map.put("totalProperty", checkString(jsonObject, "totalProperty"));
        map.put("totalPageCount", checkString(jsonObject, "totalPageCount"));
        map.put("currentPageNo", checkString(jsonObject, "currentPageNo"));
        map.put("pageSize", checkString(jsonObject, "pageSize"));
        map.put("isEndPage", checkString(jsonObject, "isEndPage"));

        ArrayList<BlueDiamonBean> blueDiamonBeanArrayList = new ArrayList<>();
        JSONArray jsonArray = checkJsonArray(jsonObject, "data");

        // Each element is cast to JSONObject, so the array is expected to hold objects only.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
            BlueDiamonBean blueDiamonBean=new BlueDiamonBean();
            blueDiamonBean.setName(checkString(jsonObject1,"name"));
            blueDiamonBean.setTime(checkString(jsonObject1,"time"));
            blueDiamonBean.setNumber(checkString(jsonObject1,"number"));
            blueDiamonBean.setTotle(checkString(jsonObject1,"totle"));
            blueDiamonBean.setIsValid(checkString(jsonObject1,"isValid"));
            // An absent or non-object "hardImg" becomes an empty object, leaving src, width and
            // height as "".
            JSONObject jsonObject4 = checkJsonObject(jsonObject1, "hardImg");
            blueDiamonBean.setSrc(checkString(jsonObject4,"src"));
            blueDiamonBean.setWidth(checkString(jsonObject4,"width"));
            blueDiamonBean.setHeight(checkString(jsonObject4,"height"));
            blueDiamonBeanArrayList.add(blueDiamonBean);
        }

        map.put("blueDiamonBeanArrayList", blueDiamonBeanArrayList);

        return map;
    }

    /**
     * Returns "" instead of throwing when the key is absent.
     */
    private static String checkString(JSONObject jsonObject, String string) throws JSONException {
        if (jsonObject.has(string)){
            return jsonObject.getString(string);
        }else {
            return "";
        }
    }

    /**
     * Returns 0 instead of throwing when the key is absent.
     */
    private static int checkInt(JSONObject jsonObject, String string) throws JSONException {
        if (jsonObject.has(string)){
            return  jsonObject.getInt(string);
        }else {
            return 0;
        }
    }

    /**
     * The instanceof check also turns a JSON null or any non-object value into an empty
     * JSONObject.
     */
    private static JSONObject checkJsonObject(JSONObject jsonItem, String key) throws JSONException {
        if (jsonItem.has(key) && jsonItem.get(key) instanceof JSONObject) {
            return jsonItem.getJSONObject(key);
        } else {
            return new JSONObject();
        }
    }

    /**
     * Any absent or non-array value becomes an empty JSONArray, so callers can loop without null
     * checks.
     */
    private static JSONArray checkJsonArray(JSONObject jsonItem, String key) throws JSONException {
        if (jsonItem.has(key) && jsonItem.get(key) instanceof JSONArray) {
            return jsonItem.getJSONArray(key);
        } else {
            return new JSONArray();
        }
    }

    /**
     * Closes the activity; the View parameter is not read.
     */
    public void toFinish(View view) {
        finish();
    }

}
