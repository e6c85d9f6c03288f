/*
 * Shows a two-column grid of entries fetched page by page from a list endpoint, with
 * pull-to-refresh and load-more. Each load runs a CommonWealListAsyncTask that posts the current
 * start offset. Its network callback reports success or failure through publishProgress, and
 * onProgressUpdate parses the JSON into DataBean objects appended to the shared dataBeans list.
 * The isRefresh and isLoadMore flags tell the response handler which gesture started the request;
 * when neither is set, the first response builds the adapter and attaches the swipe listeners.
 * Failures go through onLoadFailed, which undoes a load-more offset step and stops the spinners.
 */
package com.brinerio.privater.external.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.brinerio.privater.R;
import com.brinerio.privater.external.config.NetworkConnection;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonWealListActivity extends OtherBaseActivity {

    /**
     * These three views are assigned by the view binder when ButterKnife.bind runs, and they are
     * null before that.
     */
    ImageView ivReturn;
    ShimmerRecyclerView swipeTarget;
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Shared by this activity, the adapter and every task. Refresh clears it, each successful
     * response appends to it, and the adapter holds this same instance.
     */
    List<DataBean> dataBeans = new ArrayList<>();

    private CommonWealListRecyclerAdapter commonWealListRecyclerAdapter;
    /**
     * Set by the refresh listener and cleared when that request ends. It is checked after
     * isLoadMore, so a pending load-more takes precedence both in response handling and in
     * onLoadFailed.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * Offset sent to the server as the start form field. It moves in steps of 10: two load-mores
     * go 0, 10, 20, and a failed third goes to 30, then back to 20.
     */
    private int start = 0;
    @Override
    protected void initData() {


        // First load: both flags are false, so the response builds the adapter instead of
        // notifying one.
        new CommonWealListAsyncTask().execute(100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-runs the binding after super.onCreate returns, so the fields point at views of
        // whatever layout is set by then.
        ButterKnife.bind(this);
    }

    /**
     * Called when the first response or first failure arrives. It creates the adapter over the
     * shared list, lays the grid out in two columns and registers the refresh and load-more
     * listeners, so neither gesture does anything before this runs.
     */
    private void initAdapter(List<DataBean> dataBeans) {
        commonWealListRecyclerAdapter = new CommonWealListRecyclerAdapter(dataBeans, this);
        swipeTarget.setLayoutManager(new GridLayoutManager(this, 2));
        swipeTarget.setAdapter(commonWealListRecyclerAdapter);

        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first means the refreshed page replaces the old entries instead of
                // appending to them. The adapter sees the empty list at once, because it holds the
                // same instance.
                dataBeans.clear();
                start = 0;
                isRefresh = true;
                // The shimmer placeholder covers the grid until the response or failure path hides
                // it.
                swipeTarget.showShimmerAdapter();
                new CommonWealListAsyncTask().execute(100);
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances one page of 10; onLoadFailed subtracts the same amount if this request
                // does not succeed.
                start += 10;
                isLoadMore = true;
                new CommonWealListAsyncTask().execute(100);

            }
        });
    }

    /**
     * Ends whichever load failed and keeps start consistent. Load-more undoes its offset step,
     * refresh stops its spinner and shimmer, and a failed first load still builds the adapter so
     * the swipe listeners exist. It then redraws if an adapter exists.
     */
    private void onLoadFailed() {
        if (isLoadMore) {
            start -= 10;
            swipeToLoadLayout.setLoadingMore(false);
            isLoadMore = false;
        } else if (isRefresh) {
            swipeToLoadLayout.setRefreshing(false);
            swipeTarget.hideShimmerAdapter();
            isRefresh = false;
        } else if (commonWealListRecyclerAdapter == null) {
            // With nothing loaded, the grid is built over the possibly empty list, and that is
            // what registers the refresh and load-more listeners.
            initAdapter(dataBeans);
        }
        // A refresh clears the list before its request, so after a failed refresh this notify
        // makes the grid show the emptied state.
        if (commonWealListRecyclerAdapter != null) {
            commonWealListRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {

        // Sets the layout, then binds the views into the fields.
        setContentView(R.layout.activity_common_weal_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Grid adapter over DataBean entries, with room for a header row ahead of them. It reads the
     * list it was given by reference.
     */
    class CommonWealListRecyclerAdapter extends RecyclerView.Adapter<CommonWealListRecyclerAdapter.ViewHolder> {
        public static final int TYPE_HEADER = 0;  //说明是带有Header的
        public static final int TYPE_NORMAL = 1;
        List<DataBean> dataBeans;
        /**
         * When set, the header occupies position 0 and shifts every entry down by one. When null,
         * positions map straight to list indices.
         */
        private View mHeaderView;
        private Context context;
        public CommonWealListRecyclerAdapter(List<DataBean> dataBeans,Context context) {
            this.dataBeans = dataBeans;
            this.context = context;
        }
        public void setDataBeans(List<DataBean> dataBeans){
            this.dataBeans = dataBeans;
        }
        @Override
        public int getItemViewType(int position) {
            // Without a header, every row is the normal type.
            if (mHeaderView == null) return TYPE_NORMAL;
            if (position == 0) return TYPE_HEADER;
            return position;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only the header type reuses the single header view; every other type inflates a
            // fresh item layout.
            if (mHeaderView != null && viewType == TYPE_HEADER) {
                return new ViewHolder(mHeaderView);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_commonweallist, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The header row has no image or text views to fill.
            if (getItemViewType(position) == TYPE_HEADER){
                return;
            }
            // Converts the adapter position into a list index, subtracting 1 when a header is
            // present.
            int pos = getRealPosition(holder);
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(dataBeans.get(pos).getImage()).into(holder.imageView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Passes the entry's numeric id as a string under the key "id" to
                    // CommonWealInfoActivity.
                    bundle.putString("id",dataBeans.get(position).getId() + "");

                    intent.setClass(CommonWealListActivity.this,CommonWealInfoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            holder.textView.setText(dataBeans.get(pos).getText());

        }

        @Override
        public int getItemCount() {
            // A header adds one row: for example, 10 entries with a header give 11 rows.
            return mHeaderView == null ? dataBeans.size() : dataBeans.size() + 1;
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView textView;


            public ViewHolder(View itemView) {
                super(itemView);
                // A header holder leaves imageView and textView null; onBindViewHolder returns
                // early for the header, so they are never read.
                if (itemView == mHeaderView) return;
                imageView = (ImageView) itemView.findViewById(R.id.iv_commonweallist);
                textView = (TextView) itemView.findViewById(R.id.tv_commonweallist);
            }
        }

        /**
         * For example, with a header, layout position 3 maps to dataBeans index 2.
         */
        private int getRealPosition(RecyclerView.ViewHolder holder) {
            final int position = holder.getLayoutPosition();
            return mHeaderView == null ? position : position - 1;
        }
    }
    /**
     * Fetches one page from the current start offset. doInBackground returns as soon as the
     * request is posted. The outcome reaches the UI thread through publishProgress: true after the
     * body is stored in jsonStr, false on an I/O failure.
     */
    public class CommonWealListAsyncTask extends AsyncTask<Integer,Boolean,String>{

        /**
         * The response body, written by the callback and read in onProgressUpdate.
         */
        String jsonStr;
        String msg;
        @Override
        protected String doInBackground(Integer... params) {
            Map<String, String> stringStringMap = new HashMap<>();

            // start is read when the request is built, so listeners must update it before starting
            // the task.
            stringStringMap.put("start",start+"");
            NetworkConnection.getNetworkConnection(CommonWealListActivity.this).post("editnameTag", "https://service.example/daguai.do?method=list", stringStringMap, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    jsonStr = response.body().string();
                    publishProgress(true);

                }
            });
            // The response is handled in onProgressUpdate, not in onPostExecute.
            return null;
        }
        @Override
        protected void onProgressUpdate(Boolean... params) {
            // Runs on the UI thread. True only means a body arrived; it must still be parsed and
            // checked for success.
            if(params[0]){
               try {
                   JSONObject dataJSONObject = new JSONObject(jsonStr);
                   // A response whose success flag is false carries a message, which is shown as a
                   // toast, and is then handled like a network failure.
                   if(dataJSONObject.getBoolean("success")){
                       JSONArray data = dataJSONObject.getJSONArray("data");
                       // Every array element becomes one DataBean appended to the shared list.
                       // getString and getInt throw if a key is missing, and entries added before
                       // that element stay in the list.
                       for(int index = 0;index < data.length();index++){
                           JSONObject jsonObject = data.getJSONObject(index);

                           DataBean dataBean = new DataBean();
                           dataBean.setAdd(jsonObject.getString("add"));
                           dataBean.setAge(jsonObject.getString("age"));
                           dataBean.setCreateTime(jsonObject.getString("createTime"));
                           dataBean.setCreateUser(jsonObject.getString("createUser"));
                           dataBean.setDiuTime(jsonObject.getString("diuTime"));
                           dataBean.setHei(jsonObject.getString("hei"));
                           dataBean.setLaizi(jsonObject.getString("laizi"));
                           dataBean.setName(jsonObject.getString("name"));

                           dataBean.setSex(jsonObject.getString("sex"));
                           dataBean.setShang(jsonObject.getString("shang"));
                           dataBean.setTel(jsonObject.getString("tel"));
                           dataBean.setTezheng(jsonObject.getString("tezheng"));
                           dataBean.setTizhong(jsonObject.getString("tizhong"));
                           dataBean.setXia(jsonObject.getString("xia"));
                           // The image URL sits inside a nested image object, under src.
                           dataBean.setImage(jsonObject.getJSONObject("image").getString("src"));

                           dataBean.setText(jsonObject.getString("text"));
                           dataBean.setId(jsonObject.getInt("id"));
                           dataBeans.add(dataBean);
                       }

                       // isLoadMore is checked first, as in onLoadFailed. setDataBeans passes the
                       // same list instance the adapter already holds, so the notify call is what
                       // makes the new rows appear.
                       if(isLoadMore){
                           commonWealListRecyclerAdapter.setDataBeans(dataBeans);
                           commonWealListRecyclerAdapter.notifyDataSetChanged();
                           swipeToLoadLayout.setLoadingMore(false);
                           isLoadMore = false;
                       }else if(isRefresh){
                           commonWealListRecyclerAdapter.setDataBeans(dataBeans);
                           commonWealListRecyclerAdapter.notifyDataSetChanged();
                           swipeToLoadLayout.setRefreshing(false);
                           swipeTarget.hideShimmerAdapter();
                           isRefresh = false;
                       }else {
                           // First successful load: the adapter is created over the filled list,
                           // so no notify is needed.
                           initAdapter(dataBeans);
                       }

                   }else{
                       msg = dataJSONObject.getString("message");
                       Toast.makeText(CommonWealListActivity.this, msg, Toast.LENGTH_SHORT).show();
                       onLoadFailed();
                   }

               } catch (JSONException e) {
                   // A malformed or incomplete body ends the load the same way as a network
                   // failure.
                   e.printStackTrace();
                   onLoadFailed();
               }
            }else{
                onLoadFailed();
            }
        }

    }

    /**
     * Serializable holder for one entry, filled from JSON keys of the same names. The parser here
     * does not set modifyTime, modifyUser, sname or user.
     */
    public static class DataBean implements Serializable {

        private String createTime;
        private Object modifyTime;
        private int id;
        private String name;
        private String sex;
        private String age;
        private String hei;
        private String tizhong;
        private String tel;
        private String diuTime;
        private String shang;
        private String xia;
        private String tezheng;
        private String createUser;
        private Object modifyUser;
        private String laizi;
        private String add;
        private String image;
        private String text;
        private String sname;
        private int user;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Object getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(Object modifyTime) {
            this.modifyTime = modifyTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getHei() {
            return hei;
        }

        public void setHei(String hei) {
            this.hei = hei;
        }

        public String getTizhong() {
            return tizhong;
        }

        public void setTizhong(String tizhong) {
            this.tizhong = tizhong;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getDiuTime() {
            return diuTime;
        }

        public void setDiuTime(String diuTime) {
            this.diuTime = diuTime;
        }

        public String getShang() {
            return shang;
        }

        public void setShang(String shang) {
            this.shang = shang;
        }

        public String getXia() {
            return xia;
        }

        public void setXia(String xia) {
            this.xia = xia;
        }

        public String getTezheng() {
            return tezheng;
        }

        public void setTezheng(String tezheng) {
            this.tezheng = tezheng;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public Object getModifyUser() {
            return modifyUser;
        }

        public void setModifyUser(Object modifyUser) {
            this.modifyUser = modifyUser;
        }

        public String getLaizi() {
            return laizi;
        }

        public void setLaizi(String laizi) {
            this.laizi = laizi;
        }

        public String getAdd() {
            return add;
        }

        public void setAdd(String add) {
            this.add = add;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public int getUser() {
            return user;
        }

        public void setUser(int user) {
            this.user = user;
        }

    }
}
