/*
 * Shows a list of news items loaded page by page from a server, or only a title when the screen is
 * opened for another source. onCreate reads the "fromNum" and "channel" extras and, for source 0,
 * starts a GetNewsAsyncTask. The task posts the channel and the shared start offset through
 * NetworkConnection, and its callback stores the reply and calls publishProgress. onProgressUpdate
 * then parses the items into NewsBean objects and either creates the RecyclerAdapter or appends to
 * its list. Load-more raises start by 20 and runs a new task, and tapping an item opens
 * WebViewActivity with that item's content passed as "url".
 */
package com.brinerio.privater.external.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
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

public class SearchNewsActivity extends OtherBaseActivity {

    ImageView ivReturn;
    ImageView ivSearch;
    TextView tvTitle;
    TextView tvEdit;
    TextView tvCancel;
    PullLoadMoreRecyclerView rvNews;
    /**
     * Offset sent as the "start" parameter; it begins at 0 and grows by 20 on each load-more, so
     * the third page is requested with start=40.
     */
    int start = 0;
    private int fromNum;
    /**
     * Stays null until the first page parses; after that each new page is appended to this
     * adapter's list instead of replacing it.
     */
    RecyclerAdapter rankRecyclerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_news);
        // Binding has to come after setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        ivSearch.setVisibility(View.GONE);
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /*判断来源*/
        String channel = getIntent().getStringExtra("channel");
        // A missing extra gives 0, so a caller that omits it gets the search-result path with its
        // network load.
        fromNum = getIntent().getIntExtra("fromNum", 0);
        // Only case 0 fetches news; cases 1 and 2 set just the title and leave the list without an
        // adapter.
        switch (fromNum) {
            case 0:
                tvTitle.setText("搜索结果");
                new GetNewsAsyncTask(channel).execute(100);
                break;
            case 1:
                tvTitle.setText("我的浏览足迹");
                break;
            case 2:
                tvTitle.setText("我的收藏");
                break;
            default:
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * jsonStr and msg carry the network callback's outcome into onProgressUpdate, where all
     * handling happens; onPostExecute is empty.
     */
    public class GetNewsAsyncTask extends AsyncTask<Integer, Boolean, String> {

        String jsonStr;
        String msg;
        String channel;

        /**
         * With this constructor channel stays null, which doInBackground sends as an empty value.
         */
        public GetNewsAsyncTask() {
        }

        public GetNewsAsyncTask(String channel) {
            this.channel = channel;
        }

        @Override
        protected String doInBackground(Integer... params) {
            Map<String, String> map = new HashMap<String, String>();

            // The "channel" key is always present in the request, with an empty value when no
            // channel was given.
            if (channel != null) {
                map.put("channel", channel);
            } else {
                map.put("channel", "");
            }
            // start is read when the task runs, so the offset used is the one set by the last
            // load-more.
            map.put("start", start + "");
            // The result comes back through the Callback and not through the return value, which
            // is why doInBackground returns null.
            NetworkConnection.getNetworkConnection(SearchNewsActivity.this).post("newsTag", "https://api.example/user.do?method=readNews", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // msg is set before publishProgress(false) so that the else branch of
                    // onProgressUpdate has text to show.
                    msg = "网络请求失败";
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The whole body is read into jsonStr before publishProgress(true), because
                    // the true branch parses jsonStr.
                    jsonStr = response.body().string();
                    System.out.println("获取新闻json&&&&&&&&&&&&&&&&&&&&&" + jsonStr);
                    publishProgress(true);
                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonStr);
                    // The status field is compared as the string "0" for success; any other value
                    // shows the server's "message".
                    if (jsonObject.getString("status").equals("0")) {
                        JSONObject resultJson = jsonObject.getJSONObject("result");
                        JSONArray jsonArray = resultJson.getJSONArray("list");

                        List<NewsBean> newsBeans = new ArrayList<>();
                        // Each entry must have title, content and pic. A missing key throws
                        // JSONException, which drops the whole page and only prints the stack
                        // trace.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            NewsBean item = new NewsBean();
                            JSONObject itemObject = jsonArray.getJSONObject(i);
                            item.setTitle(itemObject.getString("title"));
                            item.setContent(itemObject.getString("content"));
                            item.setPic(itemObject.getString("pic"));
                            newsBeans.add(item);
                        }
                        // The first page sets up the linear layout and the adapter. Later pages go
                        // into the same list through addAll, followed by a full refresh.
                        if (rankRecyclerAdapter == null) {
                            rankRecyclerAdapter = new RecyclerAdapter(newsBeans, SearchNewsActivity.this);
                            rvNews.setLinearLayout();
                            rvNews.setAdapter(rankRecyclerAdapter);
                        } else {
                            rankRecyclerAdapter.newsBeans.addAll(newsBeans);
                            rankRecyclerAdapter.notifyDataSetChanged();
                        }

                        // Pull-to-refresh is turned off, so only the load-more gesture fetches
                        // further pages.
                        rvNews.setPullRefreshEnable(false);
                        rvNews.setFooterViewText("loading");

                        // The listener is set again after every parsed page and captures this
                        // task's channel, so later pages keep asking for the same channel.
                        rvNews.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
                            @Override
                            public void onRefresh() {

                            }

                            @Override
                            public void onLoadMore() {
                                // The offset moves first so the new task requests the next block
                                // of 20, for example start 20 after the first page.
                                start = start + 20;
                                rvNews.setRefreshing(true);
                                new GetNewsAsyncTask(channel).execute(100);
                                // These calls run right after the new task is started, so its page
                                // is added later by that task's own onProgressUpdate.
                                rankRecyclerAdapter.notifyDataSetChanged();
                                rvNews.setPullLoadMoreCompleted();
                            }

                        });

                    } else {
                        msg = jsonObject.getString("message");
                        sToast(msg);
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; no toast is shown and the list stays as it
                    // was.
                    e.printStackTrace();
                }
            } else {
                sToast(msg);
            }
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Holds a list that onProgressUpdate appends to directly, so the item count grows with each
     * loaded page.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        List<NewsBean> newsBeans = new ArrayList<>();
        Context context;

        public RecyclerAdapter(List<NewsBean> newsBeans, Context context) {
            // The list passed in is kept by reference, so the addAll in onProgressUpdate changes
            // this same list.
            this.newsBeans = newsBeans;
            this.context = context;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView textView;

            public ViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.iv_news);
                textView = (TextView) view.findViewById(R.id.tv_news);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_news, parent, false);
            SearchNewsActivity.RecyclerAdapter.ViewHolder holder = new SearchNewsActivity.RecyclerAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // An empty pic string hides the image view; any other value is loaded into it with
            // Glide. Both branches set visibility, so a recycled holder does not keep an earlier
            // row's state.
            if (!newsBeans.get(position).getPic().equals("")) {
                holder.imageView.setVisibility(View.VISIBLE);
                //通过url加载图片
                Glide.with(context).load(newsBeans.get(position).getPic()).into(holder.imageView);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            holder.textView.setText(newsBeans.get(position).getTitle());

            // The click uses the position from the bind and opens WebViewActivity through the
            // inherited openActivity, passing the item's content under the key "url".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putString("url",newsBeans.get(position).getContent());
                    openActivity(WebViewActivity.class,bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            return newsBeans.size();
        }

    }

    /**
     * Each instance holds the three strings read from one list entry; content is what the item
     * click passes on as the URL.
     */
    public class NewsBean {
        String title;
        String pic;
        String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }
}
