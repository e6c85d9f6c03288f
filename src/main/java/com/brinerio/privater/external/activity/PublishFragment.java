/*
 * Lists the current user's articles in a paged list with pull-to-refresh, load-more,
 * swipe-to-delete, and a button that opens EditNewsActivity. onCreateView binds views and calls
 * initData, which reads the user id and starts the first GetListAsyncTask. Each response is parsed
 * on the main thread into DataBean objects appended to dataBeans. The isRefresh and isLoadMore
 * flags decide whether to update the adapter and stop a spinner, or, on the first response, to
 * build the adapter through initView. start is the paging offset, moved in steps of 20 and moved
 * back if a load-more fails. DelAsyncTask posts a delete by id and removes that row on success.
 */
package com.brinerio.privater.external.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.view.SwipeLayout;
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

public class PublishFragment extends OtherBaseFragment {
    ShimmerRecyclerView swipeTarget;
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * The adapter is given this same list instance, so appending here and then calling
     * notifyDataSetChanged updates the rows. A refresh clears it before fetching again.
     */
    List<DataBean> dataBeans=new ArrayList<>();
    RecyclerAdapter recyclerAdapter;
    /**
     * Offset sent as the start parameter. It is 0 on the first load and after a refresh, and grows
     * by 20 per load-more, so it goes 0, 20, 40.
     */
    int start=0;
    /**
     * isRefresh and isLoadMore mark which gesture started the pending request. When both are
     * false, the response is handled as the first load.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    private Console console;
    /**
     * Stays null when Console has no USER value, and the list request then leaves out userId.
     */
    String userId;
    RelativeLayout rlPublish;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish, container, false);
        ButterKnife.bind(this, view);
        // initData sends the first request. initView runs only after that first
        // response, so the adapter and the swipe listeners are absent until then.
        initData();
        return view;
    }

    /**
     * Runs after the first response is handled, whether it succeeded or failed. It replaces the
     * shimmer placeholder with the real adapter and registers the refresh and load-more listeners.
     */
    private void initView() {
        swipeTarget.hideShimmerAdapter();
        recyclerAdapter=new RecyclerAdapter(dataBeans,getActivity());
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeTarget.setAdapter(recyclerAdapter);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows and offset are reset before the request, so the response rebuilds the list
                // from the first page. The shimmer stays until the response path hides it.
                dataBeans.clear();
                start=0;
                isRefresh=true;
                swipeTarget.showShimmerAdapter();
                new GetListAsyncTask().execute(100);
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset moves before the request; endFailedLoad subtracts 20 again on
                // failure, so 40 goes back to 20.
                start+=20;
                isLoadMore=true;
                new GetListAsyncTask().execute(100);
            }
        });
    }

    private void initData() {
        console = new Console();
        // console.get is called twice: once to test for null, then again to read the value and
        // cast it to String.
        if (console.get(getActivity(),"USER")!=null){
            userId= (String) console.get(getActivity(), "USER");
        }
        rlPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(EditNewsActivity.class);
            }
        });
        // The shimmer placeholder shows while the first page loads; initView hides it.
        swipeTarget.showShimmerAdapter();
        new GetListAsyncTask().execute(100);
    }

    /**
     * doInBackground hands the POST to NetworkConnection with a callback and returns null. The
     * callback stores the body in jsonStr or the error text in msg, then calls publishProgress.
     * All result handling therefore happens in onProgressUpdate on the main thread, and
     * onPostExecute does nothing.
     */
    public class GetListAsyncTask extends AsyncTask<Integer,Boolean,String>{
        String jsonStr;
        String msg;
        @Override
        protected String doInBackground(Integer... params) {
            Map<String,String> map=new HashMap<>();
            if (userId!=null){
                map.put("userId",userId);
            }
            // userId is sent only when known; start is always sent as a decimal string, such as
            // "20".
            map.put("start",start+"");
            NetworkConnection.getNetworkConnection(getActivity()).post("newsTag", "https://api.example/userArticle.do?method=list", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // getMessage can be null, so toString gives the text for the toast instead.
                    msg = e.getMessage() != null ? e.getMessage() : e.toString();
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is read once here and kept in jsonStr for onProgressUpdate to
                    // parse.
                    jsonStr = response.body().string();
                    publishProgress(true);
                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // If the fragment is detached or its view is gone, the flags are cleared and no view
            // is touched. A later response is then handled as a first load.
            if (getActivity() == null || getView() == null) {
                isRefresh=false;
                isLoadMore=false;
                return;
            }
            if (values[0]){
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Parsing happens only when success is true. Otherwise the message field is
                    // toasted and the load ends as failed.
                    if (jsonObject.getBoolean("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Every listed key is required. A missing key or wrong type throws
                        // JSONException, which ends the load as failed, while items already added
                        // to dataBeans stay there.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            DataBean dataBean = new DataBean();
                            JSONObject jsonObject1  = jsonArray.getJSONObject(i);
                            dataBean.setTitle(jsonObject1.getString("title"));
                            dataBean.setContent(jsonObject1.getString("content"));
                            dataBean.setPic(jsonObject1.getString("pic"));
                            dataBean.setCreateTime(jsonObject1.getString("createTime"));
                            dataBean.setKeyWord(jsonObject1.getString("keyWord"));
                            dataBean.setUserArticleState(jsonObject1.getString("userArticleState"));
                            dataBean.setState(jsonObject1.getString("state"));
                            dataBean.setStateText(jsonObject1.getString("stateText"));
                            dataBean.setTime(jsonObject1.getString("time"));
                            dataBean.setId(jsonObject1.getInt("id"));
                            List<DataBean.OriginalContentBean> originalContentBeans = new ArrayList<>();
                            JSONArray jsonArray2 = jsonObject1.getJSONArray("originalContent");
                            for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
                                JSONObject jsonObject2  = jsonArray2.getJSONObject(i2);
                                DataBean.OriginalContentBean originalContentBean = new DataBean.OriginalContentBean();
                                // An originalContent entry with a text key is a text block. Any
                                // other entry must carry height, width and img and is read as an
                                // image block.
                                if (jsonObject2.has("text")) {
                                    originalContentBean.setText(jsonObject2.getString("text"));
                                } else {
                                    originalContentBean.setHeight(jsonObject2.getInt("height"));
                                    originalContentBean.setWidth(jsonObject2.getInt("width"));
                                    originalContentBean.setImg(jsonObject2.getString("img"));
                                }
                                originalContentBeans.add(originalContentBean);
                            }
                            dataBean.setOriginalContent(originalContentBeans);
                            dataBeans.add(dataBean);
                        }
                        // Load-more is checked before refresh. When neither flag is set, this is
                        // the first response, and initView builds the adapter over the filled
                        // list.
                        if (isLoadMore){
                            recyclerAdapter.setList(dataBeans);
                            recyclerAdapter.notifyDataSetChanged();
                            swipeToLoadLayout.setLoadingMore(false);
                            isLoadMore=false;
                        }
                        else if (isRefresh){
                            recyclerAdapter.setList(dataBeans);
                            recyclerAdapter.notifyDataSetChanged();
                            swipeToLoadLayout.setRefreshing(false);
                            swipeTarget.hideShimmerAdapter();
                            isRefresh=false;
                        }
                        else {
                            initView();
                        }
                    }
                    else {
                        msg=jsonObject.getString("message");
                        sToast(msg);
                        endFailedLoad();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    endFailedLoad();
                }
            }
            else {
                sToast(msg);
                endFailedLoad();
            }

        }

        /**
         * Ends whichever load is pending. Load-more moves start back by 20 and stops the footer.
         * Refresh stops the header and hides the shimmer. A failed first load still calls
         * initView, so the list and the swipe listeners exist for a retry.
         */
        private void endFailedLoad() {
            if (isLoadMore) {
                start-=20;
                recyclerAdapter.notifyDataSetChanged();
                swipeToLoadLayout.setLoadingMore(false);
                isLoadMore=false;
            } else if (isRefresh) {
                recyclerAdapter.notifyDataSetChanged();
                swipeToLoadLayout.setRefreshing(false);
                swipeTarget.hideShimmerAdapter();
                isRefresh=false;
            } else {
                initView();
            }
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }

    /**
     * Shows one row per DataBean with its picture and title. Each row's swipe layout is wired so
     * its delete button starts a DelAsyncTask.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        List<DataBean> dataBeans;
        Context context;

        /**
         * Keeps the reference it is given, so the fragment's changes to dataBeans show after
         * notifyDataSetChanged.
         */
        public RecyclerAdapter(List<DataBean> dataBeans,Context context) {
            this.dataBeans = dataBeans;
            this.context=context;
        }

        public void setList(List<DataBean> dataBeans){
            this.dataBeans=dataBeans;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
            // Every row uses the same item layout; itemType is not consulted.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // pic must not be null, since equals is called on it. When pic is empty, the image
            // view is hidden.
            if (!dataBeans.get(position).getPic().equals("")){
                holder.imageView.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(dataBeans.get(position).getPic())
                        .into(holder.imageView);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            holder.textView.setText(dataBeans.get(position).getTitle());
            // Holders are reused across binds, so this flag keeps each holder to one swipe
            // listener instead of adding another on every bind.
            if (!holder.swipeListenerAdded) {
            holder.swipeListenerAdded = true;
            holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout swipeLayout) {
                    // The delete click handler is attached only once the row starts to open. It
                    // sends the id and the row's current adapter position.
                    holder.tvDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is read at click time; clicks while it is NO_POSITION
                            // are ignored.
                            int pos = holder.getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {
                                new DelAsyncTask(dataBeans.get(pos).getId()+"", pos).execute(100);
                            }
                        }
                    });
                }

                @Override
                public void onOpen(SwipeLayout swipeLayout) {
                }

                @Override
                public void onStartClose(SwipeLayout swipeLayout) {

                }

                @Override
                public void onClose(SwipeLayout swipeLayout) {
                }

                @Override
                public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {

                }

                @Override
                public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {

                }
            });
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts whichever list setList last stored; in this fragment that is always
            // dataBeans.
            return dataBeans.size();
        }

        /**
         * Finds the row's views once when the holder is created; swipeListenerAdded starts false.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView textView;
            SwipeLayout swipeLayout;
            TextView tvDel,tvEdit;
            boolean swipeListenerAdded;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.iv_news);
                textView = (TextView) itemView.findViewById(R.id.tv_news);
                swipeLayout= (SwipeLayout) itemView.findViewById(R.id.swp_layout);
                tvDel= (TextView) itemView.findViewById(R.id.txt_del);
                tvEdit= (TextView) itemView.findViewById(R.id.txt_edit);
            }
        }
    }

    /**
     * Holds one article as parsed from the list response. The parser here sets title, content,
     * pic, createTime, keyWord, userArticleState, state, stateText, time, id and originalContent;
     * the other fields are not set in this fragment.
     */
    public static class DataBean {
        private String content;
        private String createTime;
        private Object createUser;
        private int id;
        private String keyWord;
        private String modifyTime;
        private Object modifyUser;
        private String notPassContent;
        private String title;
        private Object user;
        private String userArticleState;
        private String state;
        private String stateText;
        private String time;
        private String pic;
        /**
         * Ordered blocks of the article body, each either text or an image with its size.
         */
        private List<OriginalContentBean> originalContent;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Object getCreateUser() {
            return createUser;
        }

        public void setCreateUser(Object createUser) {
            this.createUser = createUser;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public Object getModifyUser() {
            return modifyUser;
        }

        public void setModifyUser(Object modifyUser) {
            this.modifyUser = modifyUser;
        }

        public String getNotPassContent() {
            return notPassContent;
        }

        public void setNotPassContent(String notPassContent) {
            this.notPassContent = notPassContent;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Object getUser() {
            return user;
        }

        public void setUser(Object user) {
            this.user = user;
        }

        public String getUserArticleState() {
            return userArticleState;
        }

        public void setUserArticleState(String userArticleState) {
            this.userArticleState = userArticleState;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getStateText() {
            return stateText;
        }

        public void setStateText(String stateText) {
            this.stateText = stateText;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public List<OriginalContentBean> getOriginalContent() {
            return originalContent;
        }

        public void setOriginalContent(List<OriginalContentBean> originalContent) {
            this.originalContent = originalContent;
        }

        /**
         * Either text is set, or width, height and img are set, depending on whether the JSON
         * entry had a text key.
         */
        public static class OriginalContentBean {
            private String text;
            private int width;
            private int height;
            private String img;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }
    }

    /**
     * Deletes one article by id. On success it removes the row at the position captured when
     * delete was clicked, and on failure it toasts the error text.
     */
    public class DelAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String id;
        String jsonStr;
        int position;
        String msg;

        /**
         * id arrives as the decimal string of DataBean's int id; position is the adapter index at
         * click time.
         */
        public DelAsyncTask(String id, int position) {
            this.id=id;
            this.position=position;
        }

        @Override
        protected String doInBackground(Integer... integers) {
            Map<String, String> map = new HashMap<>();
            map.put("id", id);
            NetworkConnection.getNetworkConnection(getActivity()).post("", "https://api.example/userArticle.do?method=del", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Same fallback as the list task: toString stands in when getMessage is null.
                    msg = e.getMessage() != null ? e.getMessage() : e.toString();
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
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.getBoolean("success")) {
                        // Removes by the index captured at click time, then redraws every row with
                        // notifyDataSetChanged.
                        dataBeans.remove(position);
                        recyclerAdapter.notifyDataSetChanged();
                    } else {
                        msg = jsonObject.getString("message");
                        sToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                sToast(msg);
            }

        }

        @Override
        protected void onPostExecute(String s) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment does not keep the destroyed view hierarchy
        // alive.
        ButterKnife.unbind(this);
    }
}
