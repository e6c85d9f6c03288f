/*
 * Shows a ranked list of entries that can be filtered by one type and a three-level region,
 * loading further pages from the server as the user scrolls. Startup is a chain of three tasks:
 * the type dictionary loads first, its success starts the region dictionary load, and that task
 * builds the picker lists and then starts the first rank request. Each task posts through
 * NetworkConnection and passes the callback's body through publishProgress to onProgressUpdate for
 * parsing. The rank list, the filter ids and the page offset are activity fields shared by the
 * pickers, the load-more listener and RankAsyncTask, and the adapter reads the same list object.
 */
package com.brinerio.privater.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询排行类表
 */
public class RankActivity extends BaseActivity {

    /**
     * These four views are set by RankActivity$$ViewBinder when ButterKnife.bind(this) runs in
     * onCreate, so they are null before that call.
     */
    ImageView ivRank;
    PullLoadMoreRecyclerView rvRank;
    TextView tvRegionRank;
    TextView tvTypeRank;

    /**
     * 筛选出来的对象的数据结构
     */
    private List<DataBean> dataBeans = new ArrayList<>();

    /**
     * 获取地区所需要的数据结构
     */
    private ArrayList<RegiondataBean> regiondataBeans = new ArrayList<>();


    /**
     * The adapter receives this same list object, so anything RankAsyncTask appends or a picker
     * clears shows up after notifyDataSetChanged without handing over a new list.
     */
    private List<RankdataBean> rankdataBeans = new ArrayList<>();
    private RankRecyclerAdapter rankRecyclerAdapter;
    /**
     * A null regionId or typeId means RankAsyncTask leaves that key out of the request; a picker
     * sets it back to null when its placeholder entry is chosen.
     */
    private String regionId;
    private String typeId;
    private int totalProperty;


    /**
     * Offset of the next rank page sent as the "start" parameter: 0 after a filter change, raised
     * by 20 on each load-more, and lowered by 20 (never below 0) when a page fails.
     */
    private int start = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding must come after setContentView, because the views it looks up only exist
        // once the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        ButterKnife.bind(this);
        // Only the type request starts here; the region request and the first rank request follow
        // from its success, in that order.
        new TypeAsyncTask().execute(100);
    }

    /**
     * Runs after every successful rank response, so the header image follows the first entry of
     * the current list; with an empty list ivRank keeps whatever it already shows.
     */
    public void initView() {
        if (rankdataBeans.size() != 0) {
            Glide.with(this).load(rankdataBeans.get(0).getCoverUrl()).into(ivRank);
        }
        // Each tap builds a new picker from the current lists, so a picker opened before the
        // dictionaries have loaded has nothing to offer.
        tvRegionRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPickerRegion();
            }
        });
        tvTypeRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPickerType();
            }
        });
    }

    /**
     * Type picker. options1 indexes both typeNames and dataBeans, which line up only because
     * typeNames is built from dataBeans in the same order.
     */
    private void initPickerType() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The list is cleared and start reset before the request so the new filter's
                // results replace the old pages instead of being appended to them; the adapter
                // only exists after the first successful rank response, hence the null check.
                rankdataBeans.clear();
                if (rankRecyclerAdapter != null) {
                    rankRecyclerAdapter.notifyDataSetChanged();
                }
                tvTypeRank.setText(typeNames.get(options1));
                // The placeholder entry at index 0 has id 9999, so choosing it sets typeId to null
                // and the next request carries no typeId; any other entry sends its id as a
                // string, e.g. id 3 gives "3".
                if (dataBeans.get(options1).getId() != 9999) {
                    typeId = dataBeans.get(options1).getId() + "";
                } else {
                    typeId = null;
                }
                start = 0;
                new RankAsyncTask().execute(100);
            }
        })
                .setTitleText("分类选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setContentTextSize(20)
                .build();
        // Items are shown in typeNames order, which is why options1 can be used as an index into
        // dataBeans as well.
        pvOptions.setPicker(typeNames);
        pvOptions.show();
    }

    /**
     * Three lists parallel to regiondataBeans: index i is a top-level region's name, its child
     * names, and for each child the names of its grandchildren, so picker positions map straight
     * back into regiondataBeans.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Filled once in DispUserRegionAsyncTask from dataBeans, so position 0 is the type placeholder
     * label.
     */
    final List<String> typeNames = new ArrayList<>();

    /**
     * 地区选择
     */
    private void initPickerRegion() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                rankdataBeans.clear();
                if (rankRecyclerAdapter != null) {
                    rankRecyclerAdapter.notifyDataSetChanged();
                }
                // The tests run in order and stop at the first false: the placeholder region has
                // id 9999 and a child whose deep list is null, so the id test stops evaluation
                // before that null list is read. A real region falls back to no filter when it has
                // no children or when the chosen child has no third level.
                if (regiondataBeans.get(options1).getId() != 9999
                        && !regiondataBeans.get(options1).getChildren().isEmpty()
                        && !regiondataBeans.get(options1).getChildren().get(option2).getChildrendeep().isEmpty()) {
                    // Only a third-level id is sent, e.g. options (1, 0, 0) sends the id of the
                    // first grandchild of the first child of the first real region.
                    regionId = regiondataBeans.get(options1).
                            getChildren().get(option2).getChildrendeep().get(options3).getId() + "";
                    // The label joins the three selected names with two spaces, taken from the
                    // same parallel lists the picker shows.
                    tvRegionRank.setText(options1Items.get(options1) +
                            "  " + options2Items.get(options1).get(option2) +
                            "  " + options3Items.get(options1).get(option2).get(options3));
                } else {
                    regionId = null;
                    tvRegionRank.setText("地区");
                }
                start = 0;
                new RankAsyncTask().execute(100);
            }
        })
                .setTitleText("地区选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setContentTextSize(20)
                .build();
        // The three-column picker is linked: the second column shows options2Items.get(options1)
        // and the third options3Items.get(options1).get(option2).
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * 类型的实体类
     */
    public static class DataBean {
        /**
         * id : 0
         * text : 全部
         */

        private int id;
        /**
         * A type entry from the type dictionary; the id is sent as typeId, and the text is what
         * the picker shows.
         */
        private String text;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * 地区json数据的实体类
     */
    public static class RegiondataBean {
        /**
         * id : 0
         * text : 全部
         */

        private int id;
        /**
         * A top-level region; its children hold the second level, and each child's childrendeep
         * holds the third level parsed from the nested "children" arrays.
         */
        private String text;
        /**
         * id : 1
         * text : 北京
         * cls :
         * children : [{"id":1,"text":"西城区","iconCls":"regionicon","leaf":false,"children":[{"id":1,"text":"其它","iconCls":"regionicon","leaf":true}]}]
         */

        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }


        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        /**
         * Second-level region. Its childrendeep is filled from the JSON key "children", and for
         * the placeholder region it is null.
         */
        public static class ChildrenBean {
            /**
             * id : 1
             * text : 西城区
             * iconCls : regionicon
             * leaf : false
             * children : [{"id":1,"text":"其它","iconCls":"regionicon","leaf":true}]
             */

            private int id;
            private String text;
            /**
             * Third-level entries; only their ids ever reach a rank request as regionId.
             */
            private List<DeepDataBean> childrendeep;


            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public List<DeepDataBean> getChildrendeep() {
                return childrendeep;
            }

            public void setChildrendeep(List<DeepDataBean> childrendeep) {
                this.childrendeep = childrendeep;
            }

            /**
             * Third-level region, the only level whose id is sent to the server.
             */
            public static class DeepDataBean {
                /**
                 * id : 1
                 * text : 其它
                 * iconCls : regionicon
                 * leaf : true
                 */

                private int id;
                private String text;


                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

            }
        }
    }

    /**
     * 实体对象的实体类
     */
    public static class RankdataBean {
        /**
         * dispFollowNum : 8959
         * title : 美食啦
         * type : 美食
         * region : 北京 >西城区>其它
         * dispUserId : 24
         */

        private int dispFollowNum;
        /**
         * One rank entry, parsed from the search response in RankAsyncTask; logoUrl feeds the
         * round row icon, coverUrl the header image, and dispUserId is passed on when a row is
         * tapped.
         */
        private String title;
        private String type;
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

    class RankRecyclerAdapter extends RecyclerView.Adapter<RankRecyclerAdapter.ViewHolder> {
        /**
         * This field shadows the activity's list of the same name; the constructor replaces the
         * initial empty list with the activity's own list object, so both refer to one list.
         */
        private List<RankdataBean> rankdataBeans = new ArrayList<>();
        private Context context;

        // 适配器的构造方法，参数是我们的数据源
        public RankRecyclerAdapter(List<RankdataBean> rankdataBeans, Context context) {
            // The context is only used to start Glide image loads for the rows.
            this.rankdataBeans = rankdataBeans;
            this.context = context;
        }

        // 重写的第一个方法，该方法会在RecyclerView需要一个新的ViewHolder对象时被调用
        // 这里创建一个新的ViewHolder，该方法是将我们定义的item布局加载出来
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false lets the RecyclerView add the row itself while the
            // parent's layout params still apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_rank, parent, false);
            return new RankRecyclerAdapter.ViewHolder(view);
        }

        // 重写的第二个方法，这个方法会在RecyclerView为某个位置绑定数据时调用
        // 我们在这个方法中将数据源的数据与ViewHolder的组件联系起来
        @Override
        public void onBindViewHolder(RankRecyclerAdapter.ViewHolder holder, final int position) {
            // Holders are reused across positions, so both rank markers are hidden first and
            // exactly one is shown again below; otherwise a reused top-three row could keep its
            // medal at a later position.
            holder.ivGoldRankitem.setVisibility(View.GONE);
            holder.tvNumRankitem.setVisibility(View.GONE);
            RequestOptions headoptions = new RequestOptions()
                    .placeholder(R.drawable.img_loading)
                    .error(R.drawable.img_loding_error);
            // Both option sets are applied to the same request: the first gives the loading and
            // error images, the second crops the logo to a circle and caches it on disk.
            RequestOptions options =
                    RequestOptions.bitmapTransform(new CropCircleTransformation()).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(rankdataBeans.get(position).getLogoUrl()).apply(headoptions).apply(options).into(holder.ivHeadRankitem);
            // The first three positions show medal images; later ones show their rank as text,
            // e.g. position 3 gives 3 + 1 = 4 before the string join, so the row shows "4".
            switch (position) {
                case 0:
                    holder.ivGoldRankitem.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.mipmap.medal1).into(holder.ivGoldRankitem);
                    break;
                case 1:
                    holder.ivGoldRankitem.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.mipmap.medal2).into(holder.ivGoldRankitem);
                    break;
                case 2:
                    holder.ivGoldRankitem.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.mipmap.medal3).into(holder.ivGoldRankitem);
                    break;
                default:
                    holder.tvNumRankitem.setVisibility(View.VISIBLE);
                    holder.tvNumRankitem.setText(position + 1 + "");
                    break;
            }
            // Name, region and follower count come from the entry at the same position, with the
            // count turned into text.
            holder.tvNameRankitem.setText(rankdataBeans.get(position).getTitle());
            holder.tvRegionRankitem.setText(rankdataBeans.get(position).getRegion());
            holder.tvHotRankitem.setText(rankdataBeans.get(position).getDispFollowNum() + "");
            /**
             * 为item点击事件添加监听
             */
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler captures the position from this bind and opens
                    // MerchantActivity with the entry's dispUserId and a followsSource extra of
                    // "SEARCH".
                    Intent intent = new Intent();
                    intent.setClass(RankActivity.this, MerchantActivity.class);
                    intent.putExtra("dispUserId", rankdataBeans.get(position).getDispUserId() + "");
                    intent.putExtra("followsSource", "SEARCH");
                    startActivity(intent);
                }
            });
        }

        // 重写的第三个方法, 这个方法需要返回数据源的长度
        @Override
        public int getItemCount() {
            // Follows the shared list, so clearing it in a picker empties the view after
            // notifyDataSetChanged.
            return rankdataBeans.size();
        }

        // 自定义的ViewHolder类, 需要为成员变量,这样可以在其他的方法中使用
        class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Filled by the ButterKnife.bind call in the constructor, so they are ready as soon as
             * onCreateViewHolder returns.
             */
            ImageView ivGoldRankitem;
            TextView tvNumRankitem;
            ImageView ivHeadRankitem;
            TextView tvNameRankitem;
            TextView tvRegionRankitem;
            TextView tvHotRankitem;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Loads the type dictionary; the request is posted with a callback and doInBackground returns
     * null at once, so the work happens in onProgressUpdate, with onPostExecute left empty.
     */
    public class TypeAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg;
        String jsonStr;

        @Override
        protected String doInBackground(Integer... params) {
            String url = "https://server.example/dictionaries.do?method=dispUserType";
            NetworkConnection.getNetworkConnection(RankActivity.this)
                    .post("detailTag", url, null, new Callback() {
                        @Override
                        public void onResponse(Response response) throws IOException {
                            // The body is stored before publishProgress(true), because
                            // onProgressUpdate parses jsonStr rather than the values it is given.
                            jsonStr = response.body().string();
                            publishProgress(true);
                        }

                        @Override
                        public void onFailure(Request request, IOException e) {
                            publishProgress(false);
                        }
                    });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // true means a response arrived, false means the request failed; a response can still
            // carry success=false, which shows the server's "message" instead.
            if (values[0]) {
                try {
                    JSONObject s = new JSONObject(jsonStr);
                    boolean success = s.getBoolean("success");
                    if (success) {
                        /**
                         * 将数据存入对象
                         */
                        JSONArray data = s.getJSONArray("data");
                        // Server order is kept, which the type picker relies on, since typeNames
                        // is built from this list.
                        for (int i = 0; i < data.length(); i++) {
                            DataBean dataBean = new DataBean();
                            JSONObject object = data.getJSONObject(i);
                            dataBean.setId(object.getInt("id"));
                            dataBean.setText(object.getString("text"));
                            dataBeans.add(dataBean);
                        }
                        // A placeholder with id 9999 is put at index 0 so the picker's first entry
                        // means no type filter, as initPickerType checks for that id.
                        DataBean dataBean = new DataBean();
                        dataBean.setId(9999);
                        dataBean.setText("类型");
                        dataBeans.add(0, dataBean);
                        // Regions load only after the types have parsed, so typeNames, built in
                        // that task, sees a complete dataBeans.
                        new DispUserRegionAsyncTask().execute(100);
                    } else {
                        msg = s.getString("message");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }

    /**
     * Loads the region dictionary, builds the picker lists from both dictionaries, then starts the
     * first rank request; it is started only by TypeAsyncTask's success path.
     */
    public class DispUserRegionAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg;
        String jsonStr;

        @Override
        protected String doInBackground(Integer... params) {
            String url = "https://server.example/dictionaries.do?method=dispUserRegion";
            NetworkConnection.getNetworkConnection(RankActivity.this)
                    .post("detailTag", url, null, new Callback() {
                        @Override
                        public void onResponse(Response response) throws IOException {
                            jsonStr = response.body().string();
                            publishProgress(true);
                        }

                        @Override
                        public void onFailure(Request request, IOException e) {
                            // Stored so the failure branch of onProgressUpdate has a message to
                            // show.
                            msg = "网络请求失败";
                            publishProgress(false);
                        }
                    });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]) {
                try {
                    JSONObject s = new JSONObject(jsonStr);
                    boolean success = s.getBoolean("success");
                    if (success) {
                        // The placeholder region goes in first so it sits at picker index 0; it
                        // has one child whose deep list is null, which gives it one row in the
                        // second and third columns.
                        RegiondataBean dataBeanregion = new RegiondataBean();
                        dataBeanregion.setId(9999);
                        dataBeanregion.setText("地区");
                        RegiondataBean.ChildrenBean childrenBean = new RegiondataBean.ChildrenBean();
                        childrenBean.setChildrendeep(null);
                        List<RegiondataBean.ChildrenBean> childrenBeanList = new ArrayList<>();
                        childrenBeanList.add(childrenBean);
                        dataBeanregion.setChildren(childrenBeanList);
                        regiondataBeans.add(dataBeanregion);
                        JSONArray data = s.getJSONArray("data");
                        // Each top-level region, each of its children and each grandchild are read
                        // from nested "children" arrays, and a missing key or wrong type throws
                        // JSONException, which skips the rest of this handler including the rank
                        // request.
                        for (int i = 0; i < data.length(); i++) {
                            RegiondataBean dataBeanr = new RegiondataBean();
                            JSONObject object = data.getJSONObject(i);
                            dataBeanr.setId(object.getInt("id"));
                            dataBeanr.setText(object.getString("text"));
                            /**
                             * 地区二级
                             */
                            JSONArray children = object.getJSONArray("children");
                            List<RegiondataBean.ChildrenBean> list = new ArrayList<>();
                            for (int j = 0; j < children.length(); j++) {
                                RegiondataBean.ChildrenBean childrenBeans = new RegiondataBean.ChildrenBean();
                                JSONObject childrenobject = children.getJSONObject(j);
                                childrenBeans.setId(childrenobject.getInt("id"));
                                childrenBeans.setText(childrenobject.getString("text"));
                                /**
                                 * 地区三级
                                 */
                                JSONArray childrenBeansArray = childrenobject.getJSONArray("children");
                                List<RegiondataBean.ChildrenBean.DeepDataBean> deepDataBeans = new ArrayList<>();
                                for (int h = 0; h < childrenBeansArray.length(); h++) {
                                    RegiondataBean.ChildrenBean.DeepDataBean deepDataBean = new RegiondataBean.ChildrenBean.DeepDataBean();
                                    JSONObject deepdata = childrenBeansArray.getJSONObject(h);
                                    int deepId = deepdata.getInt("id");
                                    String deepText = deepdata.getString("text");
                                    deepDataBean.setId(deepId);
                                    deepDataBean.setText(deepText);
                                    deepDataBeans.add(deepDataBean);
                                }
                                childrenBeans.setChildrendeep(deepDataBeans);
                                list.add(childrenBeans);
                            }
                            dataBeanr.setChildren(list);
                            regiondataBeans.add(dataBeanr);
                        }
                        // Built here, after dataBeans is complete, and in the same order, which
                        // initPickerType relies on.
                        for (DataBean d : dataBeans) {
                            typeNames.add(d.getText());
                        }
                        if (regiondataBeans.size() != 0) {
                            for (int i = 0; i < regiondataBeans.size(); i++) {
                                options1Items.add(regiondataBeans.get(i).getText());
                                ArrayList<String> childNames = new ArrayList<>();
                                ArrayList<ArrayList<String>> grandchildNames = new ArrayList<>();
                                // For each second-level child one list of grandchild names is
                                // added, so options3Items keeps the same shape as options2Items.
                                for (int j = 0; j < regiondataBeans.get(i).getChildren().size(); j++) {
                                    childNames.add(regiondataBeans.get(i).getChildren().get(j).getText());
                                    ArrayList<String> children = new ArrayList<>();
                                    // A child with a null or empty deep list gets a single empty
                                    // name, so the third column still has one entry and its index
                                    // 0 stays valid.
                                    if (regiondataBeans.get(i).getChildren().get(j).getChildrendeep() == null || regiondataBeans.get(i).getChildren().get(j).getChildrendeep().size() == 0) {
                                        children.add("");
                                    } else {
                                        for (int k = 0; k < regiondataBeans.get(i).getChildren().get(j).getChildrendeep().size(); k++) {
                                            children.add(regiondataBeans.get(i).getChildren().get(j).getChildrendeep().get(k).getText());
                                        }
                                    }
                                    grandchildNames.add(children);
                                }
                                options2Items.add(childNames);
                                options3Items.add(grandchildNames);
                            }
                        }

                        //执行第一次rank获取接口
                        new RankAsyncTask().execute(100);
                    } else {
                        msg = s.getString("message");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }


    public class RankAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg;
        String jsonStr;

        @Override
        protected String doInBackground(Integer... params) {
            // Filters are sent only when set, while the page offset is always sent, e.g. on the
            // first load with no filters the only parameter is start=0.
            String url = "https://server.example/dispUser.do?method=search";
            Map<String, String> paras = new HashMap<>();
            if (regionId != null) {
                paras.put("regionId", regionId);
            }
            if (typeId != null) {
                paras.put("typeId", typeId);
            }
            paras.put("start", start + "");
            NetworkConnection.getNetworkConnection(RankActivity.this)
                    .post("detailTag", url, paras, new Callback() {
                        @Override
                        public void onResponse(Response response) throws IOException {
                            jsonStr = response.body().string();
                            publishProgress(true);
                        }

                        @Override
                        public void onFailure(Request request, IOException e) {
                            msg = "网络请求失败";
                            publishProgress(false);
                        }
                    });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]) {
                try {
                    JSONObject s = new JSONObject(jsonStr);
                    boolean success = s.getBoolean("success");
                    if (success) {
                        /**
                         * 将数据存入对象
                         */
                        JSONArray data = s.getJSONArray("data");
                        // New entries are appended to the shared list, so each further page
                        // extends the rows already shown.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            RankdataBean rankdataBean = new RankdataBean();
                            rankdataBean.setDispFollowNum(object.getInt("dispFollowNum"));
                            rankdataBean.setTitle(object.getString("title"));
                            rankdataBean.setType(object.getString("type"));
                            rankdataBean.setLogoUrl(object.getString("logoUrl"));
                            rankdataBean.setCoverUrl(object.getString("coverUrl"));
                            rankdataBean.setRegion(object.getString("region"));
                            rankdataBean.setDispUserId(object.getString("dispUserId"));
                            rankdataBeans.add(rankdataBean);
                        }

                        // The first successful response creates the adapter and sets the linear
                        // layout; later responses only notify the existing adapter.
                        if (rankRecyclerAdapter == null) {
                            rankRecyclerAdapter = new RankRecyclerAdapter(rankdataBeans, RankActivity.this);
                            rvRank.setLinearLayout();
                            rvRank.setAdapter(rankRecyclerAdapter);
                        } else {
                            rankRecyclerAdapter.notifyDataSetChanged();
                        }
                        /**
                         * 上拉下拉控件
                         */
                        rvRank.setPullRefreshEnable(false);
                        // The load-more listener is registered again on each successful response;
                        // its body reads the activity's fields, so every registration acts the
                        // same.
                        rvRank.setFooterViewText("loading");

                        rvRank.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
                            @Override
                            public void onRefresh() {
                            }

                            @Override
                            public void onLoadMore() {
                                /**
                                 * 更改Start递增20
                                 */
                                start = start + 20;
                                // start moves forward before the request is sent so the request
                                // asks for the next page; the failure branches move it back by 20.
                                rvRank.setRefreshing(true);
                                new RankAsyncTask().execute(100);
                                rankRecyclerAdapter.notifyDataSetChanged();
                            }
                        });
                        // initView refreshes the header from the first entry and sets the picker
                        // click listeners.
                        initView();
                        // Ends the refresh and load-more state, so the footer can be triggered
                        // again.
                        rvRank.setPullLoadMoreCompleted();
                    } else {
                        msg = s.getString("message");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        // Takes back the step made by onLoadMore, kept at 0 or above, e.g. 40
                        // becomes 20 and 0 stays 0, so the same page is asked for again on the
                        // next load-more.
                        start = Math.max(0, start - 20);
                        rvRank.setPullLoadMoreCompleted();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    rvRank.setPullLoadMoreCompleted();
                }
            } else {
                // The same step back as on a server-reported failure; msg holds the text set in
                // the failure callback.
                start = Math.max(0, start - 20);
                rvRank.setPullLoadMoreCompleted();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }

}
