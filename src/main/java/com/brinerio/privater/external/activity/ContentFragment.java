/*
 * Shows one news channel as a vertical list loaded page by page, with pull-to-refresh and
 * load-more. newInstance stores the channel in the arguments. onCreateView binds the views, shows
 * a shimmer placeholder and starts a GetNewsAsyncTask, which posts the channel and start offset
 * and reports the outcome through publishProgress. onProgressUpdate parses items into NewsBean
 * objects appended to the shared newsBeans list, then stopLoading ends whichever load was pending.
 * The first response, success or failure, builds the adapter and swipe listeners through initView,
 * and tapping a row opens WebViewActivity with that item's content.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ContentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ContentFragment extends OtherBaseFragment {


    ShimmerRecyclerView swipeTarget;
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Null until the first response reaches stopLoading; the refresh and load-more listeners only
     * exist after that too.
     */
    RecyclerAdapter recyclerAdapter;
    private boolean isLoadMore;
    private boolean isRefresh;

    /**
     * Offset sent with each request. It advances by 20 per load-more and is reset to 0 on refresh.
     */
    int start = 0;
    /**
     * The same instance the adapter reads. Refresh clears it, and each successful response appends
     * to it.
     */
    List<NewsBean> newsBeans = new ArrayList<>();

    /**
     * Key under which newInstance stores the channel; every task reads it back from the arguments.
     */
    private static final String ARG_CHANNEL = "param1";



    public static ContentFragment newInstance(String channel) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL, channel);
        fragment.setArguments(args);
        return fragment;
    }

    private void initData() {
        // The placeholder stays until initView hides it after the first response.
        swipeTarget.showShimmerAdapter();
        new GetNewsAsyncTask(getArguments().getString(ARG_CHANNEL)).execute(100);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        ButterKnife.bind(this,view);

        // Started after binding, because the shimmer and the later response handling both need
        // swipeTarget.
        initData();
        return view;
    }
    /**
     * Runs from stopLoading when neither gesture is pending, as on the first response. It hides
     * the placeholder, builds the adapter over the shared list and registers the swipe listeners.
     */
    private void initView() {
        swipeTarget.hideShimmerAdapter();
        recyclerAdapter = new RecyclerAdapter(newsBeans, getActivity());
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeTarget.setAdapter(recyclerAdapter);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes the refreshed page replace the old items rather than append
                // to them.
                newsBeans.clear();
                start = 0;
                isRefresh = true;
                swipeTarget.showShimmerAdapter();
                new GetNewsAsyncTask(getArguments().getString(ARG_CHANNEL)).execute(100);

            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, the first load-more requests start 20, and the next requests 40.
                start += 20;
                isLoadMore = true;
                new GetNewsAsyncTask(getArguments().getString(ARG_CHANNEL)).execute(100);

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so a late response sees swipeTarget as null in onProgressUpdate
        // and does nothing.
        ButterKnife.unbind(this);
    }

    public class GetNewsAsyncTask extends AsyncTask<Integer, Boolean, String>{

        String msg;
        String jsonStr;
        String channel;
        public GetNewsAsyncTask(String channel) {
            this.channel = channel;
        }

        @Override
        protected String doInBackground(Integer... params) {

            final Map<String, String> stringStringMap = new HashMap<>();
            // A null channel leaves the parameter out of the request entirely.
            if(channel != null){
                stringStringMap.put("channel",channel);
            }
            stringStringMap.put("start",start+"");
            NetworkConnection.getNetworkConnection(getActivity()).post("newsTag", "https://service.example/user.do?method=readNews", stringStringMap, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Kept so the UI-thread handler can show the exception text as a toast.
                    msg = e.toString();
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    jsonStr = response.body().string();
                    System.out.println("获取新闻json&&&&&&&&&&&&&&&&&&&&&" + jsonStr);
                    publishProgress(true);
                }
            });

            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // The views are unbound once the page is left before the answer came.
            if(swipeTarget == null){
                return;
            }
            if(values[0]){
               try {
                   JSONObject jsonObject = new JSONObject(jsonStr);
                   // A status of "0" is handled as success; any other status shows the server's
                   // message.
                   if(jsonObject.getString("status").equals("0")){
                       JSONObject result = jsonObject.getJSONObject("result");
                       JSONArray list = result.getJSONArray("list");
                       // Each list element becomes one NewsBean. A missing key throws, leaves the
                       // earlier items in the list, and ends the load through stopLoading.
                       for(int i = 0;i < list.length();i++){
                           NewsBean newsBean = new NewsBean();
                           JSONObject jsonObject1 = list.getJSONObject(i);
                           newsBean.setTitle(jsonObject1.getString("title"));
                           newsBean.setContent(jsonObject1.getString("content"));
                           newsBean.setPic(jsonObject1.getString("pic"));

                           newsBeans.add(newsBean);
                       }

                       // On the first load the adapter does not exist yet; stopLoading then builds
                       // it over the filled list.
                       if(isLoadMore || isRefresh){
                           recyclerAdapter.setList(newsBeans);
                           recyclerAdapter.notifyDataSetChanged();
                       }
                       stopLoading();

                   }else {
                       msg = jsonObject.getString("message");
                       sToast(msg);
                       stopLoading();
                   }

               } catch (JSONException e) {
                   e.printStackTrace();
                   stopLoading();
               }
            }else{
                sToast(msg);
                stopLoading();
            }
        }

        @Override
        protected void onPostExecute(String s) {

        }

        /**
         * Every response path ends here. It clears the pending gesture, checking load-more before
         * refresh; with neither set, this is the first load and the list is built.
         */
        private void stopLoading() {
            if(isLoadMore){
                swipeToLoadLayout.setLoadingMore(false);
                isLoadMore = false;
            }else if(isRefresh){
                swipeToLoadLayout.setRefreshing(false);
                swipeTarget.hideShimmerAdapter();
                isRefresh = false;
            }else {
                initView();
            }
        }
    }

    /**
     * Linear adapter over NewsBean items; it holds the fragment's list by reference.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder>{

        List<NewsBean> newsBeans;
        Context context;

        public RecyclerAdapter(List<NewsBean> newsBeans, Context context) {
            this.newsBeans = newsBeans;
            this.context = context;
        }

        public void setList(List<NewsBean> newsBeans){
            this.newsBeans = newsBeans;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_news,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // An item with an empty pic hides its image view, so a recycled row does not keep
            // showing an earlier picture.
            if(!newsBeans.get(position).getPic().equals("")){
                holder.imageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(newsBeans.get(position).getPic()).into(holder.imageView);
            }else {
                holder.imageView.setVisibility(View.GONE);
            }

            holder.textView.setText(newsBeans.get(position).getTitle());


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The item's content is passed as the url extra to WebViewActivity.
                    bundle.putString("url",newsBeans.get(position).getContent());
                    openActivity(WebViewActivity.class,bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            return newsBeans.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            ImageView imageView;
            TextView textView;
            public ViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.iv_news);
                textView = itemView.findViewById(R.id.tv_news);
            }
        }
    }

    /**
     * Plain holder for the three fields parsed per news item. Being an inner class, each instance
     * keeps a reference to its fragment.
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
