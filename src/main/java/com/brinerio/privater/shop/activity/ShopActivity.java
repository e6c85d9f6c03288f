/*
 * Shop page that loads a manufacturer's header and its product catalogue for the shopId extra.
 * Products come in pages: loadData requests from offset start, appends the reply to productList
 * behind a two-column staggered grid, and updateView either ends paging or advances start by the
 * page size. The first page is requested while the refresh layout is set up, later pages by the
 * load-more gesture, and pull-to-refresh is off. loadShopData separately fills the logo and title
 * and, when the shop has an html5 address, embeds a WebView that keeps same-host links inside it
 * and hands other links to the system.
 */
package com.brinerio.privater.shop.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.adapter.IndexProductAdapter;
import com.brinerio.privater.shop.bean.HTTPBean.Product;
import com.brinerio.privater.shop.bean.HTTPBean.Shop;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class ShopActivity extends BaseShopActivity {
    public RecyclerView recycler_view;
    private SmartRefreshLayout srl_smart;
    /**
     * Offset of the next page to request; it starts at 0 and grows only in updateView, so a failed
     * request leaves it as it was and the next one asks for the same page.
     */
    private int start;
    /**
     * Only ever appended to; the adapter is built on this list and told about each inserted range.
     */
    private ArrayList<Product.DataBeanShop> productList = new ArrayList<>();
    private IndexProductAdapter mIndexProductAdapter;
    private String shopId;
    private WebView myWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_shop);
        shopId = getIntent().getStringExtra("shopId");
        //加载刷新控件
        initRefreshLayout();
        //加载列表
        initRecyclerView();
        //加载商户信息
        loadShopData();
    }


    private void initRecyclerView() {
        recycler_view = (RecyclerView)findViewById(R.id.recycler_view);
        //布局设置成两列瀑布流布局
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,1);
        this.recycler_view.setLayoutManager(staggeredGridLayoutManager);
        //列表适配器 并赋值数据
        this.mIndexProductAdapter = new IndexProductAdapter(this.context,productList,staggeredGridLayoutManager);
        this.recycler_view.setAdapter(this.mIndexProductAdapter);
    }
    /**
     * 控件初始化
     */
    private void initRefreshLayout() {
        srl_smart = (SmartRefreshLayout)this.findViewById(R.id.srl_smart);
        //关闭刷新功能
        this.srl_smart.setEnableRefresh(false);
        //禁用不满一页就禁用加载监听
        this.srl_smart.setEnableLoadMoreWhenContentNotFull(false);
        //加载更多监听
        this.srl_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        //进商户时，首次自动加载数据
        loadData();
    }

    /**
     * 加载网络数据
     */
    private void loadData() {
        Map<String,Object> map = new HashMap<>();
        map.put("manufacturerId",this.shopId);
        map.put("start",this.start);
        HttpConnectionManager.getManager().asynRequest("https://mall.example/shopManufacturer.do?method=myMfProductList", map, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case HttpEventHandler.NET_CONNECTION_SUCCESS:
                        //json串
                        String json = msg.obj.toString();
                        Gson gson = new Gson();
                        Product product = gson.fromJson(json,Product.class);
                        //增加原有数据条数
                        int oldSize = productList.size();
                        productList.addAll(product.getData());
                        //刷新适配器
                        mIndexProductAdapter.notifyItemRangeInserted(oldSize, productList.size() - oldSize);
                        //更新界面显示
                        updateView(product);
                        break;
                    default:
                        //http请求失败 停止加载动画
                        srl_smart.finishLoadMore(false);
                        break;
                }
            }
        });
    }

    private void updateView(Product productV) {
        /**
         * 更改显示 是否加载完毕
         */
        if (productV.isIsEndPage()){
            //已经加载到底部
            this.srl_smart.finishLoadMoreWithNoMoreData();
        }else {
            //没有加载到底部
            this.srl_smart.finishLoadMore();
            // Example: start 0 with pageSize 10 makes the next request use start 10. On the end
            // page start is left as it is and loading is shown as finished with no more data.
            this.start += productV.getPageSize();
        }
    }

    /**
     * 加载商户信息
     */
    private void loadShopData() {
        Map<String,Object> map = new HashMap<>();
        map.put("manufacturerId",this.shopId);
        HttpConnectionManager.getManager().asynRequest("https://mall.example/shopManufacturer.do?method=myMf", map, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case HttpEventHandler.NET_CONNECTION_SUCCESS:
                        //json串
                        String json = msg.obj.toString();
                        Gson gson = new Gson();
                        // Only the success case is handled; on failure the logo, title and page
                        // area stay empty.
                        Shop shop = gson.fromJson(json,Shop.class);
                        //加载logo
                        Glide.with(ShopActivity.this.context)
                                .load(shop.getData().getLogo().getSrc())
                                .into((ImageView)findViewById(R.id.logo));
                        //img标题
                        ((TextView)findViewById(R.id.title)).setText(shop.getData().getTitle());
                        //加载webview
                        if (!StringUtil.isEmpty(shop.getData().getHtml5()))
                            initWebView(shop.getData().getHtml5());
                        break;

                }
            }
        });
    }

    /**
     * 加载WEBVIEW
     */
    public void initWebView(String url) {
        // Each call builds a new WebView and appends it to this container.
        LinearLayout mWebViewLl = (LinearLayout) findViewById(R.id.webview_linearLayout);//WebView 动态添加到此布局
        myWebView = new WebView(this);
        myWebView.getSettings().setBuiltInZoomControls(true); //是否显示缩放按钮，默认false
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置 缓存模式

        // The host of the shop's own page is the reference for link handling: links on the same
        // host, compared without case, stay in this WebView, links on any other host open through
        // ACTION_VIEW, and if the page has no host every link goes out.
        final String pageHost = Uri.parse(url).getHost();
        myWebView.loadUrl(url);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                if (pageHost != null && pageHost.equalsIgnoreCase(target.getHost())) {
                    //同一站点使用当前webView处理跳转
                    view.loadUrl(url);
                } else {
                    //其他站点交给系统浏览器打开
                    try {
                        // If no app can open the link, the exception is caught and the link is
                        // dropped.
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (ActivityNotFoundException e) {
                    }
                }
                // Both branches return true, which stops the WebView's own default loading; the
                // same-host case has already loaded the link explicitly.
                return true;//true表示此事件在此处被处理，不需要再广播
            }
        });
        WebSettings webSetting = myWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // These settings override the earlier ones where they overlap: zoom support ends up off
        // and the cache mode ends up as cache-else-network.
        webSetting.setSupportZoom(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置 缓存模式

        WebViewPageActivity.JavascriptInterface javascriptInterface = new WebViewPageActivity.JavascriptInterface(this);
        // With JavaScript enabled above, pages in this WebView can reach the interface object
        // under the name APP.
        myWebView.addJavascriptInterface(javascriptInterface, "APP");//添加js交互接口类，并起别名 APP
        mWebViewLl.addView(myWebView);
    }

    /**
     * 关闭界面
     */
    public void toBack(View view){
        finish();
    }


}
