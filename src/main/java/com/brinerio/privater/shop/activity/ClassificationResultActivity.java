/*
 * Shows search or category results as two paged lists, products and shops, on one screen switched
 * by four tabs. Intent extras become request parameters, and the refresh and load-more gestures on
 * each SmartRefreshLayout call loadShopProductData or loadShopData. Those methods post to the shop
 * API, and when the reply arrives on the main thread they parse it with Gson into ProductList or
 * ShopList and append it to the lists the adapters hold. Each list keeps its own offset, which the
 * reply's pageSize advances and a refresh resets to 0. The product tabs set a sort order and
 * reload products from the first page, and reselecting the price tab flips between descending and
 * ascending. onCreate builds the lists, then the tabs, then the refresh layouts; every reply uses
 * both the adapter and the layout of its list, so all must exist before a reply arrives.
 */
package com.brinerio.privater.shop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.adapter.ShopAdapter;
import com.brinerio.privater.shop.adapter.ShopProductAdapter;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class ClassificationResultActivity extends BaseShopActivity {
    private RecyclerView shopView, shopProductView;
    private ShopAdapter mShopAdapter;
    private ShopProductAdapter mShopProductAdapter;
    /**
     * Refresh containers around the product list and the shop list; initTabs keeps exactly one of
     * them visible.
     */
    private SmartRefreshLayout shop_product_view_layout, shop_view_layout;
    /**
     * Backing lists handed to the adapters in initList; the load handlers clear and append to
     * these same lists, then notify the adapters.
     */
    private List<ProductList.DataBean> dataBeans = new ArrayList<>();
    private List<ShopList.DataBean> shopListBeans = new ArrayList<>();
    /**
     * Server offsets of the next product page and the next shop page; each is reset to 0 on
     * refresh and advanced by the reply's pageSize.
     */
    private int start = 0, shopListStart = 0;
    /**
     * Sort parameter name for product requests: null for the default tab, otherwise bugNum,
     * priceDesc or priceAsc.
     */
    private String order;
    /**
     * Counts product requests; each call to loadShopProductData takes the next value, so a reply
     * can tell whether a newer request has been sent since.
     */
    private int productRequestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification_result);
        // The title names the keyword only when one was passed; otherwise the layout's own title
        // stays.
        if (getIntent().hasExtra("keyWord")) {
            ((TextView) findViewById(R.id.tv_title)).setText("关于：" + getIntent().getStringExtra("keyWord") + " 的搜索结果");
        }
        initList();
        initTabs();
        initScroll();
    }

    /**
     * Requests one page of shops matching the intent's filters. A refresh (isMore false) restarts
     * at offset 0 and replaces the list; a load-more appends the next page at the current offset.
     */
    private void loadShopData(boolean isMore) {
        if (!isMore)
            shopListStart = 0;
        Map<String, Object> map = new HashMap<>();
        // Each filter is sent only when its extra is present; the labelId extra travels under the
        // key label.
        if (getIntent().hasExtra("keyWord")) {
            map.put("keyWord", getIntent().getStringExtra("keyWord"));
        }
        if (getIntent().hasExtra("oneClassId")) {
            map.put("oneClassId", getIntent().getStringExtra("oneClassId"));
        }
        if (getIntent().hasExtra("twoClassId")) {
            map.put("twoClassId", getIntent().getStringExtra("twoClassId"));
        }
        if (getIntent().hasExtra("threeClassId")) {
            map.put("threeClassId", getIntent().getStringExtra("threeClassId"));
        }
        if (getIntent().hasExtra("dimen")) {
            map.put("dimen", getIntent().getStringExtra("dimen"));
        }
        if (getIntent().hasExtra("labelId")) {
            map.put("label", getIntent().getStringExtra("labelId"));
        }
        // The offset is added after the reset above, so a refresh always asks for offset 0.
        map.put("start", shopListStart);
        // The Handler is created on the main thread without a Looper argument, so it uses the main
        // looper and handleMessage can touch views and adapters directly.
        HttpConnectionManager.getManager().asynRequest("https://api.shop.example/shopProductInfo.do?method=mfList", map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 10001 marks a successful response
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    // Gson maps JSON keys onto ShopList's field names; keys missing from the reply
                    // leave fields at their defaults, so a reply without success counts as a
                    // failure.
                    ShopList shopList = new Gson().fromJson(msg.obj.toString(), ShopList.class);
                    if (shopList.isSuccess()) {
                        // On refresh the old items are dropped only once a good reply has arrived,
                        // so a failed refresh keeps the previous list on screen.
                        if (!isMore) {
                            shopListBeans.clear();
                            shop_view_layout.finishRefresh();
                        }
                        shopListBeans.addAll(shopList.getData());
                        // shopListStart still holds the offset this page was requested at, so it
                        // serves as the insert position; e.g. a second page of 10 items is
                        // reported as 10 items inserted at 10.
                        if (isMore)
                            mShopAdapter.notifyItemRangeInserted(shopListStart, shopList.getData().size());
                        else
                            mShopAdapter.notifyDataSetChanged();
                        // isEndPage is read straight from the private field, which the nesting
                        // makes accessible; on the last page load-more is switched off and the
                        // offset is left as it is.
                        if (shopList.isEndPage)
                            shop_view_layout.finishLoadMoreWithNoMoreData();
                        else {
                            shop_view_layout.finishLoadMore();
                            // The offset advances only on pages that are not the last; e.g. 0
                            // becomes 10 after a reply with pageSize 10.
                            shopListStart += shopList.getPageSize();
                        }
                        return;
                    }
                }
                // This is reached on a network error or on a reply whose success is false. It ends
                // whichever animation this call started in a failed state and leaves the list and
                // offset unchanged, so the next load-more retries the same page.
                if (isMore)
                    shop_view_layout.finishLoadMore(false);
                else
                    shop_view_layout.finishRefresh(false);
            }
        });
    }

    /**
     * Requests one page of products with the same filters as loadShopData plus the current sort
     * order. A refresh restarts at offset 0 and replaces the list; a load-more appends.
     */
    private void loadShopProductData(boolean isMore) {
        if (!isMore)
            start = 0;
        Map<String, Object> map = new HashMap<>();
        if (getIntent().hasExtra("keyWord")) {
            map.put("keyWord", getIntent().getStringExtra("keyWord"));
        }
        if (getIntent().hasExtra("oneClassId")) {
            map.put("oneClassId", getIntent().getStringExtra("oneClassId"));
        }
        if (getIntent().hasExtra("twoClassId")) {
            map.put("twoClassId", getIntent().getStringExtra("twoClassId"));
        }
        if (getIntent().hasExtra("threeClassId")) {
            map.put("threeClassId", getIntent().getStringExtra("threeClassId"));
        }
        if (getIntent().hasExtra("dimen")) {
            map.put("dimen", getIntent().getStringExtra("dimen"));
        }
        if (getIntent().hasExtra("labelId")) {
            map.put("label", getIntent().getStringExtra("labelId"));
        }
        // the sort order is sent as a parameter whose name and value are the same
        if (order != null) {
            map.put(order, order);
        }
        map.put("start", start);
        // Pre-increment gives every call, refresh or load-more, a fresh id captured by its
        // handler, while productRequestId always holds the newest one.
        final int requestId = ++productRequestId;
        HttpConnectionManager.getManager().asynRequest("https://api.shop.example/shopProductInfo.do?method=list", map, new Handler() {
            // Example: a load-more with id 3 is pending when a sort tab sends a refresh with id 4.
            // The id-3 reply finds 3 != 4 and is dropped, so items in the old order never land in
            // the newly sorted list. Refresh replies pass this check regardless of id.
            @Override
            public void handleMessage(Message msg) {
                // A load-more reply is ignored once a newer product request has been sent.
                if (isMore && requestId != productRequestId)
                    return;
                // 10001 marks a successful response
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    ProductList productList = new Gson().fromJson(msg.obj.toString(), ProductList.class);
                    if (productList.isSuccess()) {
                        // As with shops, clearing waits for a successful reply, so a failed
                        // refresh keeps the current items.
                        if (!isMore) {
                            dataBeans.clear();
                            shop_product_view_layout.finishRefresh();
                        }
                        dataBeans.addAll(productList.getData());
                        // start is still the offset of this page and serves as the insert position
                        // before it is advanced below.
                        if (isMore)
                            mShopProductAdapter.notifyItemRangeInserted(start, productList.getData().size());
                        else
                            mShopProductAdapter.notifyDataSetChanged();
                        if (productList.isEndPage)
                            shop_product_view_layout.finishLoadMoreWithNoMoreData();
                        else {
                            // Clears a no-more-data state left by an earlier last page, so
                            // load-more works again after a re-sort or refresh.
                            shop_product_view_layout.setNoMoreData(false);
                            shop_product_view_layout.finishLoadMore();
                            start += productList.getPageSize();
                        }
                        return;
                    }
                }
                if (isMore)
                    shop_product_view_layout.finishLoadMore(false);
                else
                    shop_product_view_layout.finishRefresh(false);
            }
        });
    }

    /**
     * Gives each refresh layout a ClassicsHeader. Pull-to-refresh on a layout reloads its list
     * from offset 0, and load-more fetches that list's next page.
     */
    private void initScroll() {
        shop_product_view_layout = findViewById(R.id.shop_product_view_layout);
        ClassicsHeader shop_product_view_header = new ClassicsHeader(context);
        shop_product_view_header.setBackgroundColor(Color.parseColor("#E0DDE0"));
        shop_product_view_layout.setRefreshHeader(shop_product_view_header);
        shop_product_view_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadShopProductData(false);
            }
        });
        shop_product_view_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadShopProductData(true);
            }
        });
        shop_view_layout = findViewById(R.id.shop_view_layout);
        ClassicsHeader shop_view_header = new ClassicsHeader(context);
        shop_view_header.setBackgroundColor(Color.parseColor("#E0DDE0"));
        shop_view_layout.setRefreshHeader(shop_view_header);
        shop_view_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadShopData(false);
            }
        });
        shop_view_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadShopData(true);
            }
        });
    }

    /**
     * Each RecyclerView gets its own vertical LinearLayoutManager and an adapter over the list
     * fields that the loaders fill.
     */
    private void initList() {
        shopView = findViewById(R.id.shopView);
        shopProductView = findViewById(R.id.shopProductView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        shopView.setLayoutManager(mLinearLayoutManager);
        mShopAdapter = new ShopAdapter(context, shopListBeans);
        shopView.setAdapter(mShopAdapter);
        // A new manager is created because a LayoutManager can be attached to only one
        // RecyclerView.
        mLinearLayoutManager = new LinearLayoutManager(this);
        shopProductView.setLayoutManager(mLinearLayoutManager);
        mShopProductAdapter = new ShopProductAdapter(context, dataBeans);
        shopProductView.setAdapter(mShopProductAdapter);
    }

    /**
     * Sets up the four tabs. Three of them choose a product sort and show the product list; the
     * last one shows the shop list.
     */
    private void initTabs() {
        XTabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Tabs are told apart by their label text, so these strings must match the labels
                // added at the end of this method.
                if (tab.getText().equals("店铺")) {
                    // Shops are fetched only while the shop list is empty; later visits show what
                    // was already loaded.
                    if (shopListBeans.size() == 0)
                        loadShopData(false);
                    findViewById(R.id.shop_product_view_layout).setVisibility(View.GONE);
                    findViewById(R.id.shop_view_layout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.shop_product_view_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.shop_view_layout).setVisibility(View.GONE);
                }
                // The shop tab matches none of these labels, so switching to it keeps the product
                // order and list as they were.
                if ("综合排序".equals(tab.getText())) {
                    order = null;
                    loadShopProductData(false);
                } else if ("销量".equals(tab.getText())) {
                    order = "bugNum";
                    loadShopProductData(false);
                } else if ("价格".equals(tab.getText())) {
                    // Selecting price always starts descending, with the down-arrow view and the
                    // tag desc that onTabReselected reads.
                    tab.setCustomView(makeTabView(R.mipmap.car_jiantou_xia));
                    tab.setTag("desc");
                    order = "priceDesc";
                    loadShopProductData(false);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                // Puts back the plain price label so the arrow view does not stay on an unselected
                // tab.
                if ("价格".equals(tab.getText())) {
                    tab.setCustomView(null);
                    tab.setText("价格");
                }
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                // reselecting the price tab toggles between descending and ascending
                if ("价格".equals(tab.getText())) {
                    tab.setCustomView(null);
                    // The tag was set by onTabSelected before any reselect could happen. Example:
                    // selecting gives priceDesc, the first reselect gives priceAsc, a second gives
                    // priceDesc again.
                    if (tab.getTag().toString().equals("desc")) {
                        tab.setCustomView(makeTabView(R.mipmap.you_jiantou));
                        tab.setTag("asc");
                        order = "priceAsc";
                        loadShopProductData(false);
                    } else {
                        tab.setCustomView(makeTabView(R.mipmap.car_jiantou_xia));
                        tab.setTag("desc");
                        order = "priceDesc";
                        loadShopProductData(false);
                    }
                }
            }
        });
        // This order fixes the order of the tabs; the same texts are the keys compared in the
        // listener above.
        List<String> mDatas = new ArrayList<>();
        mDatas.add("综合排序");
        mDatas.add("销量");
        mDatas.add("价格");
        mDatas.add("店铺");
        for (int i = 0; i < mDatas.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(mDatas.get(i)));
        }
    }

    /**
     * Builds the custom view for the price tab: the tab_text_icon layout with the fixed label 价格
     * and the given arrow icon. It is inflated without a parent, and the tab takes it over through
     * setCustomView.
     */
    private View makeTabView(int iconId) {
        View view = LayoutInflater.from(ClassificationResultActivity.this).inflate(R.layout.tab_text_icon, null);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        textView.setText("价格");
        imageView.setImageResource(iconId);
        return view;
    }

    /**
     * These public methods take a View so they can act as click handlers; toBack just closes this
     * screen.
     */
    public void toBack(View view) {
        finish();
    }

    /**
     * The clicked view must carry the shop id as a tag under R.id.shopId, since toString is called
     * on the tag directly; IntentUtils is given the SHOP type and that id.
     */
    public void openShop(View view) {
        new IntentUtils("SHOP", view.getTag(R.id.shopId).toString(), ClassificationResultActivity.this).run();
    }

    /**
     * Same as openShop for a product, reading the tag under R.id.shopProductId and passing the
     * PRODUCT type.
     */
    public void openShopProduct(View view) {
        new IntentUtils("PRODUCT", view.getTag(R.id.shopProductId).toString(), ClassificationResultActivity.this).run();

    }

    /**
     * Gson model of one shop-list reply. The loaders read success, pageSize, isEndPage and data;
     * the other paging fields are kept as received.
     */
    public static class ShopList {

        private boolean success;
        private int totalProperty;
        private int totalPageCount;
        private int currentPageNo;
        private int pageSize;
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

        /**
         * Getter for isEndPage; the loader reads the field directly instead.
         */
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
         * One shop entry as parsed from the reply, kept in shopListBeans and shown through
         * ShopAdapter.
         */
        public static class DataBean {

            private String manufacturerId;
            private String title;
            private LogoBean logo;
            private List<ListImgsBean> listImgs;

            public String getManufacturerId() {
                return manufacturerId;
            }

            public void setManufacturerId(String manufacturerId) {
                this.manufacturerId = manufacturerId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public LogoBean getLogo() {
                return logo;
            }

            public void setLogo(LogoBean logo) {
                this.logo = logo;
            }

            public List<ListImgsBean> getListImgs() {
                return listImgs;
            }

            public void setListImgs(List<ListImgsBean> listImgs) {
                this.listImgs = listImgs;
            }

            /**
             * Logo image of a shop: its source and the width and height as sent.
             */
            public static class LogoBean {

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

            /**
             * Matches a JSON list whose elements each wrap one listImg object.
             */
            public static class ListImgsBean {

                private ListImgBean listImg;

                public ListImgBean getListImg() {
                    return listImg;
                }

                public void setListImg(ListImgBean listImg) {
                    this.listImg = listImg;
                }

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
    }


    /**
     * Gson model of one product-list reply, with the same paging fields as ShopList; its data
     * entries fill dataBeans for ShopProductAdapter.
     */
    public static class ProductList {

        private boolean success;
        private int totalProperty;
        private int totalPageCount;
        private int currentPageNo;
        private int pageSize;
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
         * One product entry: title, label text, id, list image, an integer price, the owning
         * manufacturer and its labels.
         */
        public static class DataBean {

            private String title;
            private String titleLabel;
            private String productId;
            private ListImgBean listImg;
            private int yellowPrice;
            private ManufacturerBean manufacturer;
            private List<LabelBean> label;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitleLabel() {
                return titleLabel;
            }

            public void setTitleLabel(String titleLabel) {
                this.titleLabel = titleLabel;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public ListImgBean getListImg() {
                return listImg;
            }

            public void setListImg(ListImgBean listImg) {
                this.listImg = listImg;
            }

            public int getYellowPrice() {
                return yellowPrice;
            }

            public void setYellowPrice(int yellowPrice) {
                this.yellowPrice = yellowPrice;
            }

            public ManufacturerBean getManufacturer() {
                return manufacturer;
            }

            public void setManufacturer(ManufacturerBean manufacturer) {
                this.manufacturer = manufacturer;
            }

            public List<LabelBean> getLabel() {
                return label;
            }

            public void setLabel(List<LabelBean> label) {
                this.label = label;
            }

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

            /**
             * Reference to the product's manufacturer, holding only its title and manufacturerId.
             */
            public static class ManufacturerBean {

                private String title;
                private String manufacturerId;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getManufacturerId() {
                    return manufacturerId;
                }

                public void setManufacturerId(String manufacturerId) {
                    this.manufacturerId = manufacturerId;
                }
            }

            /**
             * One label attached to a product, with its title and labelId.
             */
            public static class LabelBean {

                private String title;
                private String labelId;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getLabelId() {
                    return labelId;
                }

                public void setLabelId(String labelId) {
                    this.labelId = labelId;
                }
            }
        }
    }

}
