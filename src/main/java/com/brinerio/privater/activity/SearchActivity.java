/*
 * Shows a searchable, paged list of accounts returned by a remote search endpoint and opens the
 * merchant screen when a row is tapped. Each query submit or load-more creates a SearchAsyncTask
 * that snapshots the current query id and page offset, then posts the form. The task hands the
 * reply to onProgressUpdate on the UI thread. onProgressUpdate appends the parsed rows to the one
 * list the adapter also holds, builds the adapter on the first success, and rolls the page offset
 * back when a page fails. Query ids let replies to an older query be ignored.
 */
package com.brinerio.privater.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brinerio.privater.R;
import com.brinerio.privater.external.config.NetworkConnection;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    SearchView svSearch;
    PullLoadMoreRecyclerView rvSearch;
    ImageButton returnBtn;
    /**
     * Null until the first submit, so the initial search from onCreate sends only the start
     * offset.
     */
    String keyword;
    /**
     * Offset of the next page to fetch. It grows by 20 on each load-more and drops back by 20 when
     * that page fails. For example, if the page at 40 fails, start becomes 20 and the next
     * load-more asks for 40 again.
     */
    int start = 0;
    /**
     * Raised on each new query, so responses of requests started for an earlier query are dropped.
     */
    int searchId = 0;
    private SearchRecyclerAdapter searchRecyclerAdapter;
    /**
     * Shared by reference with the adapter, so clearing or appending here changes what it shows
     * once it is notified.
     */
    private List<RankdataBean> rankdataBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // Hides the keyboard before closing, while the focused view still has a window token.
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 收起键盘
                hideSoftWindow();
                finish();
            }
        });

        initView();
        // The first search runs with no keyword and start 0.
        new SearchAsyncTask().execute(100);
    }

    /**
     * Called from onCreate and after every successful response; each call replaces the previous
     * listener.
     */
    public void initView() {
        svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Resets the list, the page offset and the query id before the new task is
                // created, because the task reads searchId and start when it is constructed.
                rankdataBeans.clear();
                if (searchRecyclerAdapter != null) {
                    searchRecyclerAdapter.notifyDataSetChanged();
                }
                searchId++;
                keyword = s;
                start = 0;
                new SearchAsyncTask().execute(100);
                // Returning false leaves the SearchView's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    // 收起键盘的方法
    public void hideSoftWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (view != null) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 按关键字分页搜索
     */
    public class SearchAsyncTask extends AsyncTask<Integer, Boolean, String> {

        String jsonStr;
        String msg;
        /**
         * Both values are captured when the task is constructed on the UI thread, so later changes
         * to searchId or start don't affect this request.
         */
        final int taskSearchId = searchId;
        final int pageStart = start;

        /**
         * Only starts the request and returns null at once. The callback then reports through
         * publishProgress(true) with jsonStr, or publishProgress(false) with msg, so all handling
         * happens in onProgressUpdate.
         */
        @Override
        protected String doInBackground(Integer... params) {
            Map<String, String> map = new HashMap<>();
            if (keyword != null) {
                map.put("keyword", keyword);
            }
            map.put("start", pageStart + "");
            NetworkConnection.getNetworkConnection(SearchActivity.this).post("", "https://app.example/dispUser.do?method=search", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    msg = e.toString();
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {

                    jsonStr = response.body().string();
                    publishProgress(true);
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // A reply to a request made under an older query id is dropped before it touches the
            // list or the views.
            if (taskSearchId != searchId) {
                return;
            }
            if (values[0]) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonStr);
                    // A missing "success", "data" or item field throws JSONException; rows of this
                    // page added before it stay in the list, which is refreshed and the error shown.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemJson = jsonArray.getJSONObject(i);
                            RankdataBean rankdataBean = new RankdataBean();
                            rankdataBean.setDispFollowNum(itemJson.getInt("dispFollowNum"));
                            rankdataBean.setTitle(itemJson.getString("title"));
                            rankdataBean.setType(itemJson.getString("type"));
                            rankdataBean.setLogoUrl(itemJson.getString("logoUrl"));
                            rankdataBean.setCoverUrl(itemJson.getString("coverUrl"));
                            rankdataBean.setRegion(itemJson.getString("region"));
                            rankdataBean.setDispUserId(itemJson.getString("dispUserId"));
                            rankdataBeans.add(rankdataBean);
                        }

                        // The adapter and the linear layout are set up once, on the first
                        // successful page; later pages only notify the adapter.
                        if (searchRecyclerAdapter == null) {
                            searchRecyclerAdapter = new SearchRecyclerAdapter(rankdataBeans, SearchActivity.this);
                            rvSearch.setLinearLayout();
                            rvSearch.setAdapter(searchRecyclerAdapter);
                        } else {
                            searchRecyclerAdapter.notifyDataSetChanged();
                        }
                        // Pull-to-refresh is turned off; only loading more at the bottom of the
                        // list is used.
                        rvSearch.setPullRefreshEnable(false);
                        rvSearch.setFooterViewText("loading");
                        rvSearch.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
                            @Override
                            public void onRefresh() {

                            }

                            @Override
                            public void onLoadMore() {
                                // Advances the offset before the task is constructed so the task
                                // captures the new page, for example 0 becomes 20.
                                start += 20;
                                rvSearch.setRefreshing(true);
                                new SearchAsyncTask().execute(100);
                                searchRecyclerAdapter.notifyDataSetChanged();
                            }
                        });
                        initView();
                    } else {
                        msg = jsonObject.getString("message");
                        // A rejected page gives back its offset so the same page is requested on
                        // the next load-more. The first page, at 0, has nothing to roll back.
                        if (pageStart > 0) {
                            start = pageStart - 20;
                        }
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (searchRecyclerAdapter != null) {
                        searchRecyclerAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // On a network failure the offset is rolled back as for a rejected page, and the
                // exception text is shown.
                if (pageStart > 0) {
                    start = pageStart - 20;
                }
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
            // Ends the load-more indicator for every reply to the current query, whatever its
            // outcome.
            rvSearch.setPullLoadMoreCompleted();
        }
    }

    /**
     * Renders each RankdataBean as a row with its logo, title and region, reading from the list it
     * was given at construction.
     */
    class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.ViewHolder> {

        private List<RankdataBean> rankdataBeans = new ArrayList<>();

        private Context context;

        public SearchRecyclerAdapter(List<RankdataBean> rankdataBeans, Context context) {
            // Keeps the caller's list itself, so the activity's clear and add calls show through
            // after a notify.
            this.rankdataBeans = rankdataBeans;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_search, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Shows the placeholder while the logo loads and the default image if loading fails;
            // all variants are cached on disk.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.black).error(R.mipmap.default_image).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(rankdataBeans.get(position).getLogoUrl()).apply(requestOptions).into(holder.ivHead);
            holder.tvName.setText(rankdataBeans.get(position).getTitle());
            holder.tvRegion.setText(rankdataBeans.get(position).getRegion());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchActivity.this, MerchantActivity.class);
                    // Concatenating with an empty string passes the text "null" when the id is
                    // null.
                    intent.putExtra("dispUserId", "" + rankdataBeans.get(position).getDispUserId());
                    intent.putExtra("followsSource", "SEARCH");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rankdataBeans.size();
        }

        /**
         * Its three views are filled in by ButterKnife.bind from the row layout.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivHead;
            TextView tvName;
            TextView tvRegion;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }


    /**
     * Holds one search result built from a JSON item. The adapter reads only the logo, title,
     * region and user id.
     */
    public static class RankdataBean {
        private int dispFollowNum;
        private String type;
        private String title;
        private String logoUrl;
        private String coverUrl;
        private String region;
        private String dispUserId;

        public String getDispUserId() {
            return dispUserId;
        }

        public void setDispUserId(String dispUserId) {
            this.dispUserId = dispUserId;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public int getDispFollowNum() {
            return dispFollowNum;
        }

        public void setDispFollowNum(int dispFollowNum) {
            this.dispFollowNum = dispFollowNum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }
    }
}
