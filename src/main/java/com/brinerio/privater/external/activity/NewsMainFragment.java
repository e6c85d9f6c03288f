/*
 * Fetches news from the server and shows it in a list under a picture banner. GetNewsAsyncTask
 * posts the paging offset held in start, parses the JSON reply into NewsBean items and appends
 * them to the shared newsBeans list. For a first load or a refresh it then rebuilds the list with
 * initRecycle; for a load-more it only notifies the adapter. The swipe listeners set isRefresh or
 * isLoadMore before a request, and stopLoading clears them once the reply or the failure is
 * handled.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.CustomRefreshHeadView;
import com.brinerio.privater.external.LoadMoreFooterView;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Disp;
import com.brinerio.privater.external.model.DispMessage;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a news list with a picture banner as header. Pages come from the server 20 items at a
 * time, with pull-to-refresh and load-more.
 */
public class NewsMainFragment extends OtherBaseFragment {

    /**
     * Server offset of the next page. A refresh resets it to 0, each load-more moves it up by 20,
     * and a failed load-more moves it back.
     */
    private int start = 0;
    /**
     * RecyclerAdapter is given this same list, so items appended here appear after
     * notifyDataSetChanged.
     */
    private List<NewsBean> newsBeans = new ArrayList<NewsBean>();
    private NewsBean newsBean;
    private RecyclerAdapter recyclerAdapter;
    /**
     * images, imagetips and imagecontents are parallel lists: index i of each belongs to the same
     * pictured news item. A refresh clears all three together.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> imagetips = new ArrayList<>();
    private ArrayList<String> imagecontents = new ArrayList<>();
    private List<DispMessage> dispMessages = new ArrayList<DispMessage>();
    private List<Disp> disps = new ArrayList<Disp>();
    private Disp disp;
    private DispMessage dispMessage;
    private JGApplication app;
    /**
     * Set by the load-more listener and cleared in stopLoading; while it is true, a successful
     * reply skips initRecycle.
     */
    private boolean isLoadMore;
    /**
     * Set by the refresh listener; stopLoading uses it to stop the header spinner and hide the
     * shimmer.
     */
    private boolean isRefresh;
    private String channel;
    /**
     * These four fields are filled by the view binder during ButterKnife.bind and set to null by
     * its unbind.
     */
    LoadMoreFooterView swipeLoadMoreFooter;
    CustomRefreshHeadView swipeRefreshHeader;
    ShimmerRecyclerView swipeTarget;
    SwipeToLoadLayout swipeToLoadLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_news_main,container,false);
        // Binding comes before initData because reply handling uses swipeTarget and
        // swipeToLoadLayout.
        ButterKnife.bind(this, view);
        initData();
        initEvent();
        return  view;
    }



    protected void initData() {
        app = (JGApplication) getActivity().getApplication();


        // Starts the first page request with start at 0 and neither flag set, so the reply runs
        // initRecycle and stopLoading changes nothing. doInBackground does not read the integer
        // argument.
        new GetNewsAsyncTask().execute(100);
    }

    protected void initEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();



    }

    private void initRecycle(){
        // The reply can arrive after the fragment has left its activity; without an activity no
        // view can be inflated, so nothing is built.
        if (getActivity() == null) return;

        View headview = LayoutInflater.from(getActivity()).inflate(R.layout.header_news, null);
        BGABanner bgaBanner = (BGABanner)headview.findViewById(R.id.banner_newsmain);
        // The banner height is two fifths of the screen height, e.g. 1920 px gives a 768 px
        // banner.
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        int bannerHeight = height*2/5;
        // RecyclerView.LayoutParams are used because the header becomes a row of the RecyclerView.
        bgaBanner.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, bannerHeight));

        // The adapter receives the newsBeans list itself. A new adapter is built each time this
        // method runs, which happens on the first load and on every refresh.
        recyclerAdapter = new RecyclerAdapter(newsBeans,getActivity());
        recyclerAdapter.setHeaderView(headview);
        bgaBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                // model is one URL string from bannerImages, which Glide loads into the slide
                // view.
                Glide.with(getActivity()).load(model).into((ImageView) itemView);
            }
        });

        // Only items with a non-empty pic go to the banner lists, and all three lists grow in
        // step.
        for (NewsBean n : newsBeans){
            if (!n.getPic().equals("")){
                images.add(n.getPic());
                imagetips.add(n.getTitle());
                imagecontents.add(n.getContent());
            }
        }
        final ArrayList<String> bannerImages = new ArrayList<>();
        final ArrayList<String> bannerTips = new ArrayList<>();
        final ArrayList<String> bannerContent = new ArrayList<>();

        // Only the first half of the pictured items become slides, rounded down: 7 pictured items
        // give 3 slides, and 1 gives none.
        for (int i = 0; i< images.size()/2;i++){
            bannerImages.add(images.get(i));
            bannerTips.add(imagetips.get(i));
            bannerContent.add(imagecontents.get(i));
        }
        bgaBanner.setData(bannerImages,bannerTips);
        bgaBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("url",bannerContent.get(position));
                openActivity(WebViewActivity.class,bundle);
            }
        });


        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeTarget.setAdapter(recyclerAdapter);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh empties the item list and the banner lists so the new first page
                // replaces them instead of being appended. The shimmer placeholder then shows
                // until stopLoading hides it.
                newsBeans.clear();
                images.clear();
                imagetips.clear();
                imagecontents.clear();
                isRefresh = true;
                start = 0;
                swipeTarget.showShimmerAdapter();
                new GetNewsAsyncTask().execute(100);
            }
        });

        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Moves the server offset forward one page of 20 before requesting.
                start = start + 20;
                // Marks the reply as a load-more, so it only appends and stops the footer; on
                // failure start is rolled back.
                isLoadMore = true;
                new GetNewsAsyncTask().execute(100);
            }
        });
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        List<NewsBean> newsBeans = new ArrayList<>();
        Context context;

        private View mHeaderView;

        public static final int TYPE_HEADER = 0;
        public static final int TYPE_NORMAL = 1;

        public void setHeaderView(View headerView) {
            mHeaderView = headerView;

        }

        @Override
        public int getItemViewType(int position) {
            // Without a header, every row is a normal item. With one, row 0 is the header and
            // every other row reports its own position as its type. onCreateViewHolder inflates
            // the item layout for every type except TYPE_HEADER.
            if (mHeaderView == null) return TYPE_NORMAL;
            if (position == 0) return TYPE_HEADER;
            return position;
        }
        public  RecyclerAdapter(List<NewsBean> newsBeans,Context context){
            this.newsBeans = newsBeans;
            this.context = context;
        }
        /**
         * Holds the three views of an item row; for the header row the lookups are skipped and the
         * fields stay null.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView textView;
            TextView textViewtime;

            public ViewHolder(View view) {
                super(view);
                if (view == mHeaderView) return;
                imageView = (ImageView) view.findViewById(R.id.iv_news);
                textView = (TextView) view.findViewById(R.id.tv_news);
                textViewtime = (TextView)view.findViewById(R.id.tv_time);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The same header view instance is wrapped in a holder each time the header type is
            // requested.
            if (mHeaderView != null && viewType == TYPE_HEADER) {
                return new ViewHolder(mHeaderView);
            }
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_news, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemview);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The header row has nothing to bind, and its holder has no child views.
            if (getItemViewType(position) == TYPE_HEADER)
                return;
            // Maps the row to a newsBeans index by leaving out the header row.
            final int pos = getRealPosition(holder);

            // When pic is empty, the image view keeps whatever visibility it already had.
            if (!newsBeans.get(pos).getPic().equals("")){
                holder.imageView.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(newsBeans.get(pos).getPic())
                        .into(holder.imageView);
            }

            holder.textView.setText(newsBeans.get(pos).getTitle());
            holder.textViewtime.setText(newsBeans.get(pos).getTime());
            // The listener captures pos at bind time and opens WebViewActivity with that item's
            // content as the url extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url",newsBeans.get(pos).getContent());
                    openActivity(WebViewActivity.class,bundle);
                }
            });



        }

        /**
         * With a header, layout position 3 maps to newsBeans index 2; without one, the position is
         * used as it is.
         */
        private int getRealPosition(RecyclerView.ViewHolder holder) {
            int position = holder.getLayoutPosition();
            return mHeaderView == null ? position : position - 1;
        }

        @Override
        public int getItemCount() {
            // One extra row is counted for the header, so 20 items give 21 rows.
            if (mHeaderView == null)
                return newsBeans.size();
            else
                return newsBeans.size() + 1;

        }


    }

    /**
     * One news item parsed from the reply: a title, a pic URL that is empty when the item has no
     * picture, a content URL opened on tap, and the time text.
     */
    public class NewsBean{
        String title;
        String pic;
        String content;
        String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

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
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Ends whichever operation is running. A load-more notifies the adapter and stops the footer;
     * a refresh notifies, stops the header and hides the shimmer. Each flag is cleared, so the
     * next reply counts as a first load unless a listener sets a flag again.
     */
    private void stopLoading() {
        if (isLoadMore) {
            recyclerAdapter.notifyDataSetChanged();
            swipeToLoadLayout.setLoadingMore(false);
            isLoadMore = false;
        }
        if (isRefresh) {
            recyclerAdapter.notifyDataSetChanged();
            swipeToLoadLayout.setRefreshing(false);
            swipeTarget.hideShimmerAdapter();
            isRefresh = false;
        }
    }
    /**
     * Runs one page request. doInBackground only starts the asynchronous post and returns. The
     * callback hands success or failure to onProgressUpdate through publishProgress, and
     * onProgressUpdate either parses the stored jsonStr or shows msg.
     */
    public class GetNewsAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String jsonStr;
        String channel;
        String msg;

        @Override
        protected String doInBackground(Integer... integers) {
            Map<String, String> params = new HashMap<String, String>();
            // When channel is null, an empty channel is sent.
            if (channel != null) {
                params.put("channel", channel);
            }else {
                params.put("channel", "");
            }
            // The paging offset: 0 first, then raised by 20 for each load-more.
            params.put("start", start+"");
            NetworkConnection.getNetworkConnection(getActivity()).post("newsTag", "https://app-server.example/user.do?method=readNews", params, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Keeps the error text for the toast that onProgressUpdate shows.
                    msg = e.toString();
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is stored in jsonStr before publishProgress(true) because
                    // onProgressUpdate reads this field, not an argument.
                    jsonStr = response.body().string();
                    System.out.println("获取新闻json&&&&&&&&&&&&&&&&&&&&&" +jsonStr);
                    publishProgress(true);
                }
            });
            // Returns at once; the reply is handled in onProgressUpdate, not through this return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {



            }


        @Override
        protected void onProgressUpdate(Boolean... values) {
            // true means a body was received, and false means the request failed.
            if (values[0]) {

                try {
                    JSONObject jsonobj = new JSONObject(jsonStr);
                    String status = jsonobj.getString("status");
                    // Only status "0" counts as success; any other status shows the server's
                    // message.
                    if (status.equals("0")){
                        JSONObject result = jsonobj.getJSONObject("result");
                        JSONArray list = result.getJSONArray("list");
                        for (int i = 0;i<list.length();i++){
                            // Each list element must have title, content, pic and time. A missing
                            // key throws JSONException, which keeps the items added so far, skips
                            // initRecycle and goes to stopLoading.
                            newsBean = new NewsBean();
                            JSONObject jsonobject = list.getJSONObject(i);
                            newsBean.setTitle(jsonobject.getString("title"));
                            newsBean.setContent(jsonobject.getString("content"));
                            newsBean.setPic(jsonobject.getString("pic"));
                            newsBean.setTime(jsonobject.getString("time"));
                            newsBeans.add(newsBean);
                        }

                        // A first load and a refresh both go through initRecycle. Only load-more
                        // just notifies and stops the footer; on a refresh stopLoading then stops
                        // the header spinner and removes the shimmer placeholder.
                        if (!isLoadMore) {
                            initRecycle();
                        }
                        stopLoading();
                    }else{
                        // The server message is shown as a toast, and stopLoading still runs so
                        // the spinners stop.
                        msg = jsonobj.getString("message");
                        sToast(msg);
                        stopLoading();
                    }


                } catch (JSONException e) {
                    // A parse error only stops loading; no toast is shown.
                    e.printStackTrace();
                    stopLoading();
                }
            } else {
                if (isLoadMore) {
                    // Takes back the 20 added by the load-more listener, so the next load-more
                    // asks for the same page again: a failure at 40 returns start to 20.
                    start = start - 20;
                }
                stopLoading();
                sToast(msg);
            }
        }
    }
}
