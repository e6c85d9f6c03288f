/*
 * Shows the delivery tracking for one shop order and, below it, a paged "guess you like" product
 * grid. onCreate reads the order id from the intent, builds both lists, then starts the two
 * network requests. The tracking response fills the header views and appends the tracking steps to
 * the list shared with LogisticsTxtAdapter. The product grid loads one page per request, using the
 * "start" offset that updateView advances after each page that is not the last one.
 */
package com.brinerio.privater.shop.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.shehuan.niv.NiceImageView;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.adapter.IndexProductAdapter;
import com.brinerio.privater.shop.adapter.LogisticsImageAdapter;
import com.brinerio.privater.shop.adapter.LogisticsTxtAdapter;
import com.brinerio.privater.shop.bean.HTTPBean.Product;
import com.brinerio.privater.shop.bean.ImageBean;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

/**
 * Both request handlers update views and adapters created in initView and initCainixihuan, so
 * those setup methods must run before any request is sent.
 */
public class LogisticsActivity extends BaseShopActivity {
    private JGApplication myapp;

    /**
     * Replaced in onCreate by the "shopProductOrderId" intent extra, which loadData sends to
     * identify the order.
     */
    private String shopProductOrderId = "";
    private LogisticsImageAdapter logisticsImageAdapter;
    private ArrayList<ImageBean> imageBeans = new ArrayList<>();
    private RecyclerView txtRecyclerView;

    /**
     * LogisticsTxtAdapter holds this same list instance, so loadData adds to it in place and
     * notifies the adapter; assigning a new list here would leave the adapter showing the old one.
     */
    private List<LogisticsListBean.DataBean.LogisticsBean> logisticsBeans = new ArrayList<>();
    private LogisticsTxtAdapter logisticsTxtAdapter;
    /**
     * Null until a successful tracking response arrives, so fuzhiDeliverNo copies nothing useful
     * before then.
     */
    private String deliverNo;

    // 猜你喜欢
    private SmartRefreshLayout srl_smart;
    // 当前页面数据加载的开始位置
    private int start = 0;
    /**
     * updateView advances "start" by the page size after each page that is not the last, so the
     * next load-more request asks for the following page.
     */
    private IndexProductAdapter mIndexProductAdapter;
    /**
     * IndexProductAdapter holds this list; loadCainixihuanData only ever appends to it, which lets
     * it notify just the newly inserted range.
     */
    private ArrayList<Product.DataBeanShop> productList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        myapp = (JGApplication) getApplication();

        shopProductOrderId = getIntent().getStringExtra("shopProductOrderId");

        // The views and adapters are set up before loadData and loadCainixihuanData run, because
        // their response handlers use them directly.
        initView();
        initCainixihuan();

        loadData();
        loadCainixihuanData();
    }

    public void initView() {
        txtRecyclerView = findViewById(R.id.txtRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        txtRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets the shared logisticsBeans list, which starts empty and is filled when
        // the tracking response arrives.
        logisticsTxtAdapter = new LogisticsTxtAdapter(logisticsBeans, this);
        txtRecyclerView.setAdapter(logisticsTxtAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        logisticsImageAdapter = new LogisticsImageAdapter(imageBeans, this);
    }

    public void toFinish(View view) {
        finish();
    }

    /**
     * Sends the user id and order id asynchronously; the Handler is created on the main thread in
     * onCreate, so handleMessage can touch views. Any result other than NET_CONNECTION_SUCCESS is
     * ignored without feedback.
     */
    public void loadData() {
        Map<String, Object> params = new HashMap<>();
        JGApplication app = (JGApplication) getApplication();// 全局变量
        params.put("userId", app.readUserInfo().getUserId());
        params.put("shopProductOrderId", shopProductOrderId);
        // 发送请求
        // 使用自己封装的异步请求方法
        String url = "https://api.example/shopProductOrder.do?method=codeNumberGet";
        HttpConnectionManager.getManager().asynRequest(url, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int code = msg.what;
                if (code == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    try {
                        URLDecoder.decode(msg.obj.toString(), "utf-8");
                        // 使用new String的方式转换
                        String s = new String(msg.obj.toString().getBytes("iso-8859-1"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // The raw response text is parsed by Gson into LogisticsListBean; if "success"
                    // is false, the screen keeps its layout defaults.
                    LogisticsListBean logisticsListBean = new Gson().fromJson(msg.obj.toString(), LogisticsListBean.class);
                    if (logisticsListBean.isSuccess()) {
                        Glide.with(context).load(logisticsListBean.getData().getListImg().getSrc()).into((NiceImageView) findViewById(R.id.listImg));
                        ((TextView) findViewById(R.id.deliverName)).setText(logisticsListBean.getData().getDeliverName());
                        ((TextView) findViewById(R.id.deliverNo)).setText(logisticsListBean.getData().getDeliverNo());
                        // Keeps the tracking number so the copy button can put it on the clipboard
                        // later.
                        deliverNo = logisticsListBean.getData().getDeliverNo();
                        ((TextView) findViewById(R.id.no)).setText("订单编号：" + logisticsListBean.getData().getNo());
                        ((TextView) findViewById(R.id.address)).setText("收货地址：" + logisticsListBean.getData().getAddress());

                        // Appends rather than replaces, so a second successful call would show
                        // every step twice.
                        logisticsBeans.addAll(logisticsListBean.getData().getLogistics());
                        logisticsTxtAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Copies the stored tracking number to the system clipboard as plain text, then confirms with
     * a toast.
     */
    public void fuzhiDeliverNo(View view) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", deliverNo);
        clipboard.setPrimaryClip(clip);

        JGApplication myapp = (JGApplication) getApplication();// 全局变量
        myapp.showToast("已将快递单号复制到剪贴板");
    }

    /**
     * Gson maps JSON keys to these fields by their exact names, so renaming a field stops that key
     * from being read.
     */
    public static class LogisticsListBean {

        private boolean success;
        private DataBean data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Holds the order number, cover image, carrier name, address, tracking number and the list
         * of tracking steps for one order.
         */
        public static class DataBean {

            private String no;
            private ListImgBean listImg;
            private String deliverName;
            private String address;
            private String deliverNo;
            private List<LogisticsBean> logistics;

            public String getDeliverName() {
                return deliverName;
            }

            public void setDeliverName(String deliverName) {
                this.deliverName = deliverName;
            }

            public ListImgBean getListImg() {
                return listImg;
            }

            public void setListImg(ListImgBean listImg) {
                this.listImg = listImg;
            }

            public String getDeliverNo() {
                return deliverNo;
            }

            public void setDeliverNo(String deliverNo) {
                this.deliverNo = deliverNo;
            }

            public String getNo() {
                return no;
            }

            public void setNo(String no) {
                this.no = no;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public List<LogisticsBean> getLogistics() {
                return logistics;
            }

            public void setLogistics(List<LogisticsBean> logistics) {
                this.logistics = logistics;
            }

            /**
             * Only "src" is used on this screen, as the image URL passed to Glide.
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

            /**
             * The capitalized field names have to match the JSON keys exactly, because Gson
             * matches keys to field names.
             */
            public static class LogisticsBean {

                private String Date;
                private String StatusDescription;
                private String Details;
                private String checkpoint_status;
                private String ItemNode;

                public String getDate() {
                    return Date;
                }

                public void setDate(String Date) {
                    this.Date = Date;
                }

                public String getStatusDescription() {
                    return StatusDescription;
                }

                public void setStatusDescription(String StatusDescription) {
                    this.StatusDescription = StatusDescription;
                }

                public String getDetails() {
                    return Details;
                }

                public void setDetails(String Details) {
                    this.Details = Details;
                }

                public String getCheckpoint_status() {
                    return checkpoint_status;
                }

                public void setCheckpoint_status(String checkpoint_status) {
                    this.checkpoint_status = checkpoint_status;
                }

                public String getItemNode() {
                    return ItemNode;
                }

                public void setItemNode(String ItemNode) {
                    this.ItemNode = ItemNode;
                }
            }
        }
    }

    /**
     * Pull-to-refresh is turned off, so only pull-up load-more is active, and it does not fire
     * while the grid is shorter than the screen. Products are shown in a two-column vertical
     * staggered grid.
     */
    private void initCainixihuan() {
        srl_smart = findViewById(R.id.srl_smart);
        // 下拉刷新功能
        srl_smart.setEnableRefresh(false);
        // 上拉自动加载
        srl_smart.setEnableLoadMoreWhenContentNotFull(false);
        // Each load-more request fetches the page at the current "start" offset.
        srl_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCainixihuanData();
            }
        });

        // 加入列表
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // 创建 -->设置显示器管理器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 创建适配器
        //传入上下文，数据集合和管理器
        mIndexProductAdapter = new IndexProductAdapter(this, productList, layoutManager);
        // 设置适配器
        recyclerView.setAdapter(mIndexProductAdapter);
    }

    /**
     * Posts the user id and the current "start" offset. On success it appends the page and
     * notifies only the new range. For example, with 10 items already shown and 10 new ones, it
     * calls notifyItemRangeInserted(10, 10).
     */
    private void loadCainixihuanData() {
        Map<String, Object> params = new HashMap<>();
        JGApplication app = (JGApplication) getApplication();// 全局变量
        params.put("userId", app.readUserInfo().getUserId());
        params.put("start", start);

        // 发送请求
        // 使用自己封装的异步请求方法
        String url = "https://api.example/shopProductInfo.do?" + "method=guess";
        HttpConnectionManager.getManager().asynRequest(url, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int code = msg.what;
                if (code == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    // 转换为Product类
                    Product product = new Gson().fromJson(msg.obj.toString(), Product.class);
                    if (product.isSuccess()) {
                        // 获取所有的数据
                        // 获取上次加载的索引位置
                        int lastIndex = productList.size();
                        // 将新数据加入集合
                        productList.addAll(product.getData());
                        // 改变数据
                        mIndexProductAdapter.notifyItemRangeInserted(lastIndex, productList.size() - lastIndex);
                        // Ends the load-more state and decides whether "start" moves forward.
                        updateView(product);
                    } else {
                        // Reports the load as failed without changing "start", so the next pull
                        // asks for the same page again.
                        srl_smart.finishLoadMore(false);
                    }
                } else {
                    // 加载失败
                    srl_smart.finishLoadMore(false);
                }
            }
        });

    }

    // 处理是否是最后一页
    private void updateView(Product product) {
        // On the last page, load-more is closed with "no more data" and "start" stays as it is.
        // Otherwise "start" grows by the page size the server returns: with a page size of 10, it
        // goes 0 → 10 → 20.
        if (product.isIsEndPage()) {
            // 最后一页
            // 唤起是否是最后一页
            srl_smart.finishLoadMoreWithNoMoreData();
        } else {
            // 加载完成
            srl_smart.finishLoadMore();
            // 改变开始位置
            start += product.getPageSize();
        }
    }
}
