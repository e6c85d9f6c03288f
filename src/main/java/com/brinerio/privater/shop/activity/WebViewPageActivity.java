/*
 * Shows a web page passed in the "url" intent extra. Links on the same host stay inside the
 * WebView; links to other hosts go to whatever app handles ACTION_VIEW. A thin bar grows with load
 * progress and is hidden shortly after the page finishes. Page scripts can call the app through
 * the object exposed as window.APP to open the cart or login screen, product screens or search, or
 * to close this screen, and the back key walks the WebView history before leaving.
 */
package com.brinerio.privater.shop.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.utils.IntentUtils;
import com.brinerio.privater.shop.utils.ScreenUtil;
import com.brinerio.privater.shop.utils.StringUtil;

public class WebViewPageActivity extends AppCompatActivity {

    private View progress;
    /**
     * The activity itself, kept for the screen-width lookup inside the progress callback.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_page);
        context = this;

        progress = findViewById(R.id.progress);
        init();
    }

    private WebView myWebView;

    private void init() {

        myWebView = (WebView) findViewById(R.id.myWebView);
        // Expects the "url" extra; its host becomes the reference host for every later link
        // decision.
        String url = getIntent().getStringExtra("url");
        final String pageHost = Uri.parse(url).getHost();
        myWebView.loadUrl(url);//加载Url链接
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                // Hosts are compared ignoring case. A target with no host, or a start page with no
                // host (pageHost null), always takes the external branch.
                if (pageHost != null && pageHost.equalsIgnoreCase(target.getHost())) {
                    view.loadUrl(url);//WebView加载url
                } else {
                    //其他站点交给系统浏览器打开
                    try {
                        // If no app can handle the link, the exception is swallowed and the
                        // WebView stays on the current page.
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (ActivityNotFoundException e) {
                    }
                }
                // Returning true in both branches stops the WebView from loading the URL by
                // itself; same-host links load only through the explicit loadUrl above.
                return true;
            }
        });
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.getSettings().setSupportZoom(false);  //禁止缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Cached copies are used whenever present, even expired ones, and the network is used only
        // for resources missing from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 增加了JS与本地方法的交互
        JavascriptInterface inter = new JavascriptInterface(WebViewPageActivity.this);

        // Exposes inter to page scripts as window.APP; only its methods annotated with
        // @JavascriptInterface can be called from the page.
        myWebView.addJavascriptInterface(inter, "APP");

        myWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                //加载完成
                if (newProgress == 100) {
                    ViewGroup.LayoutParams params = progress.getLayoutParams();
                    // The integer division runs first. On a 1080-pixel-wide screen the final width
                    // is therefore 1080 / 100 * 100 = 1000, not 1080.
                    params.width = ScreenUtil.getScreenWidth(context) / 100 * newProgress;
                    progress.setLayoutParams(params);

                    // The bar stays at its final width for 614 ms before it is hidden; the
                    // Runnable is posted to the looper of the thread that delivers progress
                    // callbacks.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progress.setVisibility(View.GONE);
                        }
                    }, 614L);

                } else {
                    //根据加载的程度，动态修改progress的宽度
                    ViewGroup.LayoutParams params = progress.getLayoutParams();
                    // Example: on the same 1080-pixel screen, progress 45 gives 10 * 45 = 450
                    // pixels.
                    params.width = ScreenUtil.getScreenWidth(context) / 100 * newProgress;
                    progress.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * 供H5页面通过 window.APP 调用的本地方法
     */

    public static class JavascriptInterface {
        /**
         * The host activity, used to start screens and to finish; this object holds it for as long
         * as the WebView keeps the interface.
         */
        private Activity activity;

        public JavascriptInterface(Activity activity) {
            this.activity = activity;
        }

        @android.webkit.JavascriptInterface
        public void openCar() {
            //跳转到购物车，未登录时跳转到登录页
            JGApplication app = (JGApplication) activity.getApplicationContext();

            // Both checks must pass: the stored user info must be non-empty and its user id
            // non-empty. Otherwise the login screen opens instead of the cart.
            if (!StringUtil.isUserBeanEmpty(app.readUserInfo()) && !StringUtil.isEmpty(app.readUserInfo().getUserId())) {
                Intent intent = new Intent(activity, TabShoppingCartActivity.class);

                intent.putExtra("showBack", true);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, LoginShopActivity.class);
                activity.startActivity(intent);
            }
        }


        @android.webkit.JavascriptInterface
        public void finishWebView() {
            activity.finish();
        }

        /**
         * 商品列表跳转
         *
         * @param json
         */
        @android.webkit.JavascriptInterface
        public void clickTypeShopProductList(String json) {
            // Hands the page's JSON and the "THREE_CLASS" tag to IntentUtils and calls its run
            // method directly.
            new IntentUtils("THREE_CLASS", json, activity).run();
        }


        /**
         * 商品跳转
         *
         * @param json
         */
        @android.webkit.JavascriptInterface
        public void clickTypeShopProduct(String json) {
            // Same path as clickTypeShopProductList but with the "PRODUCT" tag.
            new IntentUtils("PRODUCT", json, activity).run();
        }


        /**
         * 跳转到Search搜索页
         */
        @android.webkit.JavascriptInterface
        public void toSearchPage() {
            Intent intent = new Intent(activity, SearchActivity.class);

            activity.startActivity(intent);
        }
    }

    /**
     * With history, back moves one page back and the event is consumed. Without history, finish is
     * called and the event still goes on to super.onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果点击的是后退键，并且WebView上一页有访问记录，就跳转到上一页
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (myWebView.canGoBack()) {
                myWebView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    public void finish() {
        super.finish();

    }
}
