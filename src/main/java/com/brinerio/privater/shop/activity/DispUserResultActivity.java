/*
 * Shows a paged, sortable list of results filtered by search extras from the launching Intent,
 * with an optional province/city/region filter. onCreate sets up the pull-to-refresh list and the
 * sort tabs, fetches the region tree for the picker, and requests the first page once location is
 * known or refused. Every change of tab, region or refresh calls loadDispUserData(false), and
 * reaching the end of the list calls loadDispUserData(true). Both calls share the order,
 * provinceId, cityId, regionId and start fields. The nested Gson types DispUser and DispUserCity
 * mirror the two JSON replies.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.adapter.DispUserAdapter;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.IntentUtils;
import com.brinerio.privater.shop.utils.LocationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class DispUserResultActivity extends BaseShopActivity {

    /**
     * Pull-to-refresh container; its refresh and load-more callbacks drive loadDispUserData, and
     * each reply ends the matching spinner on it.
     */
    private SmartRefreshLayout erl_tab_shop;

    private RecyclerView dispUserView;

    private DispUserAdapter mShopAdapter;

    /**
     * Rows handed to DispUserAdapter; the reply handler edits this list in place and then notifies
     * the adapter.
     */
    private List<DispUser.DataBean> dataBeans = new ArrayList<DispUser.DataBean>();

    /**
     * Request key for the current sort, sent as both name and value; null on the nearest tab, so
     * no sort key is sent.
     */
    private String order;

    /**
     * Offset of the next load-more page. It grows by the reply's pageSize after each page that is
     * not the last, and resets to 0 when a first page arrives.
     */
    private int start = 0;

    /**
     * Parallel picker columns filled by initcity: citys2.get(p) lists the cities of citys1.get(p),
     * and citys3.get(p).get(c) lists the regions of citys2.get(p).get(c), so the sizes at each
     * level must line up.
     */
    private List<DispUserCity.DataBean> citys1 = new ArrayList<>();
    private List<List<DispUserCity.DataBean.CityBean>> citys2 = new ArrayList<>();
    private List<List<List<DispUserCity.DataBean.CityBean.RegionBean>>> citys3 = new ArrayList<>();

    /**
     * Selected region filter. 0 means no filter at that level and is left out of the request; it
     * is also the id of the prepended id-0 picker entries.
     */
    private long provinceId = 0;
    private long cityId = 0;
    private long regionId = 0;
    /**
     * Counts list requests; each reply compares its captured number with this one, so only the
     * reply to the latest request is applied.
     */
    private int dispUserRequestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disp_user_result);

        // When a location is already available the first page is requested at once. Otherwise it
        // is requested once location is granted or refused, so the list loads either way.
        // onPermissionsAccess loads nothing.
        if (LocationUtils.isBeLocation()) {
            loadDispUserData(false);
        } else {
            LocationUtils.requestPermission(context, new LocationUtils.PermissionsAccess() {
                @Override
                public void onPermissionsAccess() {

                }

                @Override
                public void onLocationAccess() {
                    loadDispUserData(false);
                }

                @Override
                public void onPermissionsProhibit() {
                    loadDispUserData(false);
                }
            });
        }
        // The list reply handler writes to erl_tab_shop and mShopAdapter, which are only set here,
        // so it relies on replies being delivered after onCreate has built the views.
        initList();
        initTabs();

        initcity();
    }

    /**
     * Fetches the province/city/region tree with the same search extras as the list and flattens
     * it into citys1, citys2 and citys3 for the three-column picker. A failed or unsuccessful
     * reply leaves the lists empty, which keeps the region picker from opening in openMenu. Each
     * call appends, so a second call would add a second copy of the tree.
     */
    private void initcity() {
        Map<String, Object> args = new HashMap<String, Object>();
        if (getIntent().hasExtra("keyWord")) {
            args.put("keyWord", getIntent().getStringExtra("keyWord"));
        }
        if (getIntent().hasExtra("oneClassId")) {
            args.put("oneClassId", getIntent().getStringExtra("oneClassId"));
        }
        if (getIntent().hasExtra("twoClassId")) {
            args.put("twoClassId", getIntent().getStringExtra("twoClassId"));
        }
        if (getIntent().hasExtra("threeClassId")) {
            args.put("threeClassId", getIntent().getStringExtra("threeClassId"));
        }
        if (getIntent().hasExtra("dimen")) {
            args.put("dimen", getIntent().getStringExtra("dimen"));
        }
        HttpConnectionManager.getManager().asynRequest("https://api.shop.example/dictionaries.do?method=regionList", args
                , new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                            DispUserCity dispUserCity = new Gson().fromJson(msg.obj.toString(), DispUserCity.class);
                            if (dispUserCity.isSuccess()) {
                                for (DispUserCity.DataBean dataBean : dispUserCity.getData()) {
                                    citys1.add(dataBean);
                                    List<DispUserCity.DataBean.CityBean> cityBeans = new ArrayList<>();
                                    // Each province's city column starts with an id-0 entry, so
                                    // picking it keeps cityId at 0 and drops the city filter.
                                    cityBeans.add(new DispUserCity.DataBean.CityBean(0, "全部"));
                                    // One region list per city of this province, the first for the "all" city
                                    List<List<DispUserCity.DataBean.CityBean.RegionBean>> dispUserCityCity3 = new ArrayList<>();
                                    List<DispUserCity.DataBean.CityBean.RegionBean> region = new ArrayList<>();
                                    region.add(new DispUserCity.DataBean.CityBean.RegionBean(0, "全部"));
                                    // Example: a province with two cities of three regions each
                                    // yields a city column of size 3 and region lists of sizes 1,
                                    // 4 and 4, which keeps index c of both columns on the same
                                    // city.
                                    dispUserCityCity3.add(region);
                                    for (DispUserCity.DataBean.CityBean cityBean : dataBean.getCity()) {
                                        cityBeans.add(cityBean);
                                        // Copies the city's regions before prepending the id-0
                                        // entry, so the parsed CityBean's own list is not changed.
                                        List<DispUserCity.DataBean.CityBean.RegionBean> regions = new ArrayList<>(cityBean.getRegion());
                                        regions.add(0, new DispUserCity.DataBean.CityBean.RegionBean(0, "全部"));
                                        dispUserCityCity3.add(regions);
                                    }
                                    citys2.add(cityBeans);
                                    citys3.add(dispUserCityCity3);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Requests one page of results. With isMore false it asks for the first page and, on success,
     * replaces the list; with isMore true it asks from start and appends. Filters come from the
     * Intent extras, the non-zero region ids, the device coordinates when available and the
     * current sort key.
     */
    private void loadDispUserData(final boolean isMore) {
        Map<String, Object> args = new HashMap<String, Object>();
        if (getIntent().hasExtra("keyWord")) {
            args.put("keyWord", getIntent().getStringExtra("keyWord"));
        }
        if (getIntent().hasExtra("oneClassId")) {
            args.put("oneClassId", getIntent().getStringExtra("oneClassId"));
        }
        if (getIntent().hasExtra("twoClassId")) {
            args.put("twoClassId", getIntent().getStringExtra("twoClassId"));
        }
        if (getIntent().hasExtra("threeClassId")) {
            args.put("threeClassId", getIntent().getStringExtra("threeClassId"));
        }
        if (getIntent().hasExtra("dimen")) {
            args.put("dimen", getIntent().getStringExtra("dimen"));
        }
        if (provinceId != 0) {
            args.put("province", provinceId);
        }
        if (cityId != 0) {
            args.put("city", cityId);
        }
        if (regionId != 0) {
            args.put("region", regionId);
        }
        if (LocationUtils.isBeLocation() == true) {
            args.put("longitude", LocationUtils.longitude);
            args.put("latitude", LocationUtils.latitude);
        }
        // The sort is sent as a key whose value repeats it, for example salesDesc=salesDesc.
        if (order != null) {
            args.put(order, order);
        }
        // A first page starts at 0; start itself goes back to 0 only when that page arrives, so a
        // load-more sent meanwhile still asks for the page after the one shown.
        args.put("start", isMore ? start : 0);
        // Captured per request so the handler can tell whether a newer request has been sent since
        // this one.
        final int requestId = ++dispUserRequestId;
        HttpConnectionManager.getManager().asynRequest("https://api.shop.example/dispUser.do?method=list", args
                , new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // A reply is ignored once a newer list request has been sent.
                        if (requestId != dispUserRequestId)
                            return;
                        if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                            DispUser dispUser = new Gson().fromJson(msg.obj.toString(), DispUser.class);
                            if (dispUser.isSuccess()) {
                                if (isMore == false) {
                                    // A first page replaces the list, so a refresh or a filter
                                    // change drops the rows of the previous query.
                                    dataBeans.clear();
                                    start = 0;
                                    erl_tab_shop.finishRefresh();
                                }
                                dataBeans.addAll(dispUser.getData());
                                if (isMore) {
                                    // Before this page, start holds the count of rows already
                                    // shown, as tracked by pageSize, so the new rows are announced
                                    // at that position. Example: with pageSize 10 and one page
                                    // shown, start is 10, so ten new rows are inserted at
                                    // positions 10 to 19.
                                    mShopAdapter.notifyItemRangeInserted(start, dispUser.getData().size());
                                } else {
                                    mShopAdapter.notifyDataSetChanged();
                                }
                                // On the last page start stays as it is and further load-more is
                                // turned off. Otherwise setNoMoreData(false) turns it back on,
                                // which a first page after a filter change needs when the previous
                                // query had reached its end.
                                if (dispUser.isEndPage) {
                                    erl_tab_shop.finishLoadMoreWithNoMoreData();
                                } else {
                                    erl_tab_shop.setNoMoreData(false);
                                    erl_tab_shop.finishLoadMore();
                                    // Advances by the server's pageSize, not by the number of rows
                                    // received.
                                    start = start + dispUser.getPageSize();
                                }
                                return;
                            }
                        }
                        // A failed connection or success=false ends both the refresh spinner and
                        // the load-more spinner, whichever of them this request started.
                        erl_tab_shop.finishRefresh(false);
                        erl_tab_shop.finishLoadMore(false);
                    }
                });
    }

    /**
     * Sets up pull-to-refresh, which reloads the first page, and load-more, which fetches the next
     * page, over a vertical list backed by dataBeans.
     */
    private void initList() {
        erl_tab_shop = (SmartRefreshLayout) findViewById(R.id.erl_tab_shop);
        ClassicsHeader classicsHeader = new ClassicsHeader(context);
        classicsHeader.setBackgroundColor(Color.parseColor("#E0DDE0"));
        erl_tab_shop.setRefreshHeader(classicsHeader);
        erl_tab_shop.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDispUserData(false);
            }
        });
        erl_tab_shop.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadDispUserData(true);
            }
        });
        dispUserView = (RecyclerView) findViewById(R.id.dispUserView);
        final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        dispUserView.setLayoutManager(mLinearLayoutManager);
        mShopAdapter = new DispUserAdapter(context, dataBeans);
        dispUserView.setAdapter(mShopAdapter);
    }

    /**
     * Maps each tab to a sort key and reloads the first page on every selection. The 人均消费 tab
     * keeps its direction in its tag and shows an arrow view. Its first selection is always
     * descending, each reselection flips between consumeDesc and consumeAsc, and leaving it
     * restores the plain title.
     */
    private void initTabs() {
        XTabLayout xtabs = findViewById(R.id.tabs);
        xtabs.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            public void onTabSelected(XTabLayout.Tab tab) {
                // Tabs are matched by their titles, so these strings must equal the ones added
                // below.
                if (tab.getText().equals("离我最近")) {
                    order = null;
                } else if ("人气".equals(tab.getText())) {
                    order = "lastMonthDesc";
                } else if ("销量".equals(tab.getText())) {
                    order = "salesDesc";
                } else if ("人均消费".equals(tab.getText())) {
                    tab.setCustomView(makeTabView(R.mipmap.car_jiantou_xia));
                    tab.setTag("desc");
                    order = "consumeDesc";
                }
                loadDispUserData(false);
            }

            public void onTabUnselected(XTabLayout.Tab tab) {
                if ("人均消费".equals(tab.getText())) {
                    // The arrow view is dropped so the tab shows its text again.
                    tab.setCustomView(null);
                    tab.setText("人均消费");
                }
            }

            public void onTabReselected(XTabLayout.Tab tab) {
                if ("人均消费".equals(tab.getText())) {
                    tab.setCustomView(null);
                    // The tag is set on selection, so by the time a reselect happens it holds desc
                    // or asc.
                    if (tab.getTag().toString().equals("desc")) {
                        tab.setCustomView(makeTabView(R.mipmap.you_jiantou));
                        tab.setTag("asc");
                        order = "consumeAsc";
                    } else {
                        tab.setCustomView(makeTabView(R.mipmap.car_jiantou_xia));
                        tab.setTag("desc");
                        order = "consumeDesc";
                    }
                    // Only this tab reloads on reselect; reselecting any other tab keeps the
                    // current list.
                    loadDispUserData(false);
                }
            }

        });

        // The order of this list sets the tab order, and the titles must match those tested in the
        // listener.
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("离我最近");
        tabTitles.add("人气");
        tabTitles.add("人均消费");
        tabTitles.add("销量");

        for (int i = 0; i < tabTitles.size(); i++) {
            XTabLayout.Tab tab = xtabs.newTab();
            tab.setText(tabTitles.get(i));
            xtabs.addTab(tab);
        }
    }

    /**
     * Builds the custom tab view from the 人均消费 label and the given arrow icon; the label is fixed,
     * so the view suits only that tab.
     */
    private View makeTabView(int id) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_text_icon, null);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        textView.setText("人均消费");
        imageView.setImageResource(id);
        return view;
    }

    public void toBack(View v) {
        finish();
    }

    public void openShop(View v) {
        Intent i = new Intent(this, ShopActivity.class);
        startActivity(i);
    }

    /**
     * Shows the title menu: action_1 clears the region filter and action_2 opens the region
     * picker.
     */
    public void openMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.disp_user_result);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_1:
                        fujin();
                        return true;
                    case R.id.action_2:
                        // The picker needs the tree from initcity. Until it arrives, or if that
                        // request failed, this choice does nothing but still counts as handled.
                        if (citys1.size() > 0) {
                            initOptionPicker();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    /**
     * Clears all three region ids so the next request sends no region filter, relabels the title
     * and reloads the first page.
     */
    private void fujin() {
        ((TextView) findViewById(R.id.tv_title) ).setText("附近");
        provinceId = 0;
        cityId = 0;
        regionId = 0;
        loadDispUserData(false);
    }

    /**
     * Builds a new three-column picker over citys1, citys2 and citys3. A choice sets the three
     * ids, writes the title and reloads the first page.
     */
    private void initOptionPicker() {//条件选择器初始化，定义参数
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                provinceId = citys1.get(options1).getId();
                cityId = citys2.get(options1).get(option2).getId();
                // The picker indices address the same parallel lists, so choosing the id-0 city or
                // region sets that id to 0 and its filter is left out. Example: province A with
                // city index 0 and region index 0 gives cityId 0 and regionId 0, the title "A" and
                // only the province filter.
                regionId = citys3.get(options1).get(option2).get(options3).getId();
                //返回的分别是三个级别的选中位置
                String tx = citys1.get(options1).getText() +
                        (cityId != 0 ? "-" + citys2.get(options1).get(option2).getText() : "") +
                        (regionId != 0 ? "-" + citys3.get(options1).get(option2).get(options3).getText() : "");
                ((TextView) findViewById(R.id.tv_title)).setText(tx);
                loadDispUserData(false);
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .isRestoreItem(true)
                .build();

        pvOptions.setPicker(citys1, citys2, citys3);//三级选择器
        pvOptions.show();
    }


    /**
     * Opens the item whose id is stored on the clicked view under the R.id.dispUserId tag; a view
     * without that tag makes toString throw a NullPointerException.
     */
    public void openDispuserProduct(View view) {
        IntentUtils intentUtils = new IntentUtils("DISP_USER", view.getTag(R.id.dispUserId).toString(), this);
        intentUtils.run();
    }


    /**
     * Gson model of the list reply, with field names matching the JSON keys. loadDispUserData
     * reads success, data, pageSize and isEndPage.
     */
    public static class DispUser {

        private boolean success;
        private int totalProperty;
        private int totalPageCount;
        private int currentPageNo;
        private int pageSize;
        /**
         * Read directly as a field by loadDispUserData; true turns off further load-more.
         */
        private boolean isEndPage;
        private List<DataBean> data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public int getTotalProperty() {
            return totalProperty;
        }

        public void setTotalProperty(int totalProperty) {
            this.totalProperty = totalProperty;
        }

        public int getTotalPageCount() {
            return totalPageCount;
        }

        public void setTotalPageCount(int totalPageCount) {
            this.totalPageCount = totalPageCount;
        }

        public int getCurrentPageNo() {
            return currentPageNo;
        }

        public void setCurrentPageNo(int currentPageNo) {
            this.currentPageNo = currentPageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public boolean isIsEndPage() {
            return isEndPage;
        }

        public void setIsEndPage(boolean isEndPage) {
            this.isEndPage = isEndPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One result row with its fields as parsed from the reply; coordinates and consume stay
         * strings.
         */
        public static class DataBean {

            private String consume;
            private String content;
            private String dispUserId;
            private String product;
            private String title;
            private String latitude;
            private String longitude;
            private ListImgBean listImg;
            private int sales;
            private List<String> support;

            public String getConsume() {
                return consume;
            }

            public void setConsume(String consume) {
                this.consume = consume;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getSales() {
                return sales;
            }

            public void setSales(int sales) {
                this.sales = sales;
            }

            public String getDispUserId() {
                return dispUserId;
            }

            public void setDispUserId(String dispUserId) {
                this.dispUserId = dispUserId;
            }

            public String getProduct() {
                return product;
            }

            public void setProduct(String product) {
                this.product = product;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public ListImgBean getListImg() {
                return listImg;
            }

            public void setListImg(ListImgBean listImg) {
                this.listImg = listImg;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public List<String> getSupport() {
                return support;
            }

            public void setSupport(List<String> support) {
                this.support = support;
            }

            /**
             * Image of a row: its source and the width and height given in the reply.
             */
            public static class ListImgBean {

                private String src;
                private int width;
                private int height;

                public String getSrc() {
                    return src;
                }

                public void setSrc(String src) {
                    this.src = src;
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
            }


        }
    }


    /**
     * Gson model of the region tree reply: provinces, each holding cities, each holding regions.
     * All three levels implement IPickerViewData, so the picker shows their text.
     */
    private static class DispUserCity {

        private boolean success;
        private int totalProperty;
        private List<DataBean> data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public int getTotalProperty() {
            return totalProperty;
        }

        public void setTotalProperty(int totalProperty) {
            this.totalProperty = totalProperty;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean implements IPickerViewData {

            private long id;
            private String text;
            private List<CityBean> city;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public List<CityBean> getCity() {
                return city;
            }

            public void setCity(List<CityBean> city) {
                this.city = city;
            }

            @Override
            public String getPickerViewText() {
                return getText();
            }

            public static class CityBean implements IPickerViewData {

                private long id;
                private String text;
                private List<RegionBean> region;

                /**
                 * Used by initcity to create the id-0 city entries; these have no region list.
                 */
                CityBean(long id, String text) {
                    this.id = id;
                    this.text = text;
                }

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public List<RegionBean> getRegion() {
                    return region;
                }

                public void setRegion(List<RegionBean> region) {
                    this.region = region;
                }

                @Override
                public String getPickerViewText() {
                    return getText();
                }

                public static class RegionBean implements IPickerViewData {

                    private long id;
                    private String text;

                    /**
                     * Used by initcity to create the id-0 region entries placed at the head of
                     * each region list.
                     */
                    RegionBean(long id, String text) {
                        this.id = id;
                        this.text = text;
                    }

                    public long getId() {
                        return id;
                    }

                    public void setId(long id) {
                        this.id = id;
                    }

                    public String getText() {
                        return text;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }

                    @Override
                    public String getPickerViewText() {
                        return getText();
                    }
                }
            }
        }
    }


}
