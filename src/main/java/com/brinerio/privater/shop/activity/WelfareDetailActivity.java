/*
 * Shows one detail record whose id arrives in the "Id" intent extra and is loaded through
 * pull-to-refresh. initView starts an automatic refresh, and each refresh runs SubmitAsyncTask,
 * which posts the id and returns at once. The network callback parses the reply into map with
 * parsingData. Results reach the main thread through myHandler: what 0 fills the text views and
 * image from map, while 1 (refused or failed) and 2 (unparseable) only stop the refresh animation.
 * callPhone later reads the "tel" entry of the same map to open the dialer.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.shop.utils.StringUtil;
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

public class WelfareDetailActivity extends BaseShopActivity {

    private TextView tv_lost_time,tv_name,tv_nick,tv_sex,tv_age,tv_height,tv_weight,tv_time,
            tv_upper_colour,tv_bottom_colour,tv_lost_position,tv_features;
    private ImageView iv_people;
    private SmartRefreshLayout mySmartRefreshLayout;
    private JGApplication myapp;
    private String id="";
    /**
     * Null until the first successful reply and replaced by each later one; myHandler and
     * callPhone read it.
     */
    Map<String, Object> map;
    /**
     * Created during field initialisation on the main thread, so its branches may update views.
     */
    private Handler myHandler = new android.os.Handler() {
        public void handleMessage(Message msg) {
            // Runs before the switch so the refresh indicator stops on every outcome, including
            // failures and parse errors.
            mySmartRefreshLayout.finishRefresh();
            switch (msg.what) {
                case 0:

                    // Each value is concatenated with "" to make text. parsingData puts a string
                    // for every key read here, with "" for absent fields, so missing data shows as
                    // blank.
                    tv_name.setText(""+map.get("name"));
                    tv_nick.setText(""+map.get("sname"));
                    tv_sex.setText(""+map.get("sex"));
                    tv_age.setText(""+map.get("age"));
                    tv_height.setText(""+map.get("hei"));
                    tv_weight.setText(""+map.get("tizhong"));
                    tv_time.setText(""+map.get("diuTime"));
                    tv_upper_colour.setText(""+map.get("shang"));
                    tv_bottom_colour.setText(""+map.get("xia"));
                    tv_lost_position.setText(""+map.get("add"));
                    tv_features.setText(""+map.get("tezheng"));
                    tv_lost_time.setText(""+map.get("juliTime"));
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.img_loading)
                            .error(R.drawable.img_loding_error)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);

                    // src holds the last entry of data.images; with no images the key is absent
                    // and the text "null" is passed to Glide as the model.
                    Glide.with(WelfareDetailActivity.this).load(map.get("src") + "").apply(options).into(iv_people);
                    break;
                // A refused or failed request leaves the views showing whatever the last
                // successful load put there.
                case 1:
                    break;
                case 2:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_detail);
        myapp=(JGApplication)getApplication();
        // Null if the extra is missing; the value is sent unchanged as the "id" parameter.
        id=getIntent().getStringExtra("Id");
        initView();
    }

    public void initView(){
        mySmartRefreshLayout = findViewById(R.id.mySmartRefreshLayout);
        // Starts the first load by entering the refresh state; load-more is switched off, leaving
        // pull-down refresh as the only gesture.
        mySmartRefreshLayout.autoRefresh();
        mySmartRefreshLayout.setEnableLoadMore(false);
        mySmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Each pull starts a new task without cancelling earlier ones, so every reply that
                // succeeds replaces map in turn.
                getDataRequest();
            }
        });
        tv_lost_time=findViewById(R.id.tv_lost_time);
        tv_name=findViewById(R.id.tv_name);
        tv_nick=findViewById(R.id.tv_nick);
        tv_sex=findViewById(R.id.tv_sex);
        tv_age=findViewById(R.id.tv_age);
        tv_height=findViewById(R.id.tv_height);
        tv_weight=findViewById(R.id.tv_weight);
        tv_time=findViewById(R.id.tv_time);
        tv_upper_colour=findViewById(R.id.tv_upper_colour);
        tv_bottom_colour=findViewById(R.id.tv_bottom_colour);
        tv_lost_position=findViewById(R.id.tv_lost_position);
        tv_features=findViewById(R.id.tv_features);
        iv_people=findViewById(R.id.iv_people);
    }

    public void toBack(View view){
        finish();
    }

    private void getDataRequest() {
        new WelfareDetailActivity.SubmitAsyncTask().execute(100);
    }

    /**
     * doInBackground only starts an asynchronous post and returns null, so the outcome is
     * delivered by myHandler rather than onPostExecute.
     */
    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        ArrayList<String> productId=new ArrayList<>();
        String msg="";

        @Override
        protected String doInBackground(Integer... values) {

            Map<String, Object> params=new HashMap<>();
            params.put("id", id);
            NetworkConnection.getNetworkConnection(WelfareDetailActivity.this).
                    postValues(null, "https://api.example/daguai.do?method=info", params, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // msg belongs to this task and myHandler does not read it; the handler
                            // only sees the what code.
                            myHandler.sendEmptyMessage(1);
                            msg = "提交失败";

                            publishProgress(true);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            String result = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getBoolean throws JSONException when success is missing or not a
                                // boolean, which leads to what 2.
                                if (jsonObject.getBoolean("success")) {
                                    // map is assigned before message 0 is sent, so the handler
                                    // reads the newly parsed record.
                                    map= parsingData(jsonObject);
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
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
        }

    }

    /**
     * Copies top-level success and a fixed set of fields from the data object into one flat map,
     * each text field as a string. A missing data object becomes an empty one, so all of those
     * fields become "".
     */
    private Map<String, Object> parsingData(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("success", checkString(json,"success"));
        JSONObject data=checkJsonObject(json,"data");
        map.put("add", checkString(data,"add"));
        map.put("age", checkString(data,"age"));
        map.put("diuTime", checkString(data,"diuTime"));
        map.put("hei", checkString(data,"hei"));
        map.put("id", checkString(data,"id"));
        map.put("laizi", checkString(data,"laizi"));
        map.put("name", checkString(data,"name"));
        map.put("sex", checkString(data,"sex"));
        map.put("shang", checkString(data,"shang"));
        map.put("tel", checkString(data,"tel"));
        map.put("tezheng", checkString(data,"tezheng"));
        map.put("tizhong", checkString(data,"tizhong"));
        map.put("xia", checkString(data,"xia"));
        map.put("sname", checkString(data,"sname"));
        map.put("juliTime", checkString(data,"juliTime"));
        map.put("tel", checkString(data,"tel"));

        JSONArray images=checkJsonArray(data,"images");
        // Each pass overwrites "src", so only the last entry is kept; for images ["a","b"] the map
        // holds "b". Entries are stored as get returns them, without conversion to strings.
        for (int i=0;i<images.length();i++){
            map.put("src", images.get(i));
        }

        return map;
    }
    /**
     * Non-string values come back in string form, and an absent key gives "" rather than an
     * exception.
     */
    private static String checkString(JSONObject child, String key) throws JSONException {// 判断总key值所对应的json对象是否有值
        if (child.has(key)) {
            // 取出对应key的值
            return child.getString(key);
        }
        return "";
    }
    /**
     * An absent key gives 0; a present value that is not numeric makes getInt throw.
     */
    private static int checkInt(JSONObject child, String key) throws JSONException {// 判断总key值所对应的json对象是否有值
        if (child.has(key)) {
            return child.getInt(key);
        }
        return 0;
    }
    /**
     * A missing key or a value of another type gives a fresh empty object, so later checkString
     * calls on it return "".
     */
    private static JSONObject checkJsonObject(JSONObject child, String key) throws JSONException {// 判断总key值所对应的json对象是否有值
        if (child.has(key) && child.get(key) instanceof JSONObject) {
            // 取出对应的json对象
            return child.getJSONObject(key);
        }
        return new JSONObject();
    }
    /**
     * A missing or non-array value gives an empty array, so the images loop in parsingData runs
     * zero times.
     */
    private static JSONArray checkJsonArray(JSONObject child, String key) throws JSONException {// 判断总key值所对应的json对象是否有值
        if (child.has(key) && child.get(key)instanceof JSONArray) {
            // 取出对应的json数组
            return child.getJSONArray(key);
        }
        return new JSONArray();
    }

    /**
     * Click handler bound from the layout. Before any successful load map is null and the toast is
     * shown. With a number, ACTION_DIAL opens the dialer with it filled in and does not place the
     * call.
     */
    public void callPhone(View view){
        if (map == null || StringUtil.isEmpty(""+map.get("tel"))){
            myapp.showToast("当前没有电话");
        }else {
            Intent intent =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+map.get("tel")));
            startActivity(intent);
        }
    }
}
