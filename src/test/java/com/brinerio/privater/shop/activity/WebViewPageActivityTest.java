/*
 * Opens the promotion page behind the ninth category on the shop's home tab and checks where its
 * links lead: product details, a classification result, search, and the cart. The cart sends a
 * guest to login and a logged-in user to the cart tab. The page's WebViewClient must keep
 * same-site links in the WebView and hand other sites to an ACTION_VIEW intent. tapLink does each
 * tap by finding the link in the served HTML and calling the matching bridge method reflectively.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric's WebView runs no JavaScript: the test stands in for the renderer. It reads the page the
 * WebView loaded from the backend stand-in and does what a tapped link's onclick does, a call of the
 * "APP" bridge that the screen added.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewPageActivityTest {

    private static void tapLink(WebViewPageActivity page, String text) throws Exception {
        WebView web = page.findViewById(R.id.myWebView);
        String html;
        // The HTML is fetched again from the last loaded URL, so whatever serves that URL must be
        // running during the test.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Matches onclick="APP.name()" or onclick="APP.name('arg')" followed directly by the
        // quoted label and a '<', so the label must be the link's whole text. Group 1 is the
        // method name and group 2 the single-quoted argument, null when there is none; for
        // onclick="APP.m('2')">label< they are m and 2.
        Matcher link = Pattern.compile("onclick=\"APP\\.(\\w+)\\((?:'([^']*)')?\\)\">" + Pattern.quote(text) + "<").matcher(html);
        // On a miss the assertion message is the whole page, which shows what was actually served.
        assertTrue(html, link.find());
        Object bridge = shadowOf(web).getJavascriptInterface("APP");
        // The lookup follows the onclick's arity, either no parameters or one String; getMethod
        // finds only public methods and throws if the name or arity does not match.
        Method call = link.group(2) == null ? bridge.getClass().getMethod(link.group(1))
                : bridge.getClass().getMethod(link.group(1), String.class);
        // Android exposes only @JavascriptInterface methods to page script, so the test refuses to
        // call a method a real renderer could not reach.
        assertTrue(call.isAnnotationPresent(JavascriptInterface.class));
        if (link.group(2) == null) call.invoke(bridge);
        else call.invoke(bridge, link.group(2));
    }

    @Test
    public void thePromotionPagesLinksOpenTheScreensTheyName() throws Exception {
        Activity home = AppHost.openCurrentTab(AppHost.launch(MainShopActivity.class));
        // The category pager fills after launch, so the count is polled until all nine ll_type
        // views exist; index 8 below is the last of them.
        AppHost.waitFor(() -> BrowseScreens.views(home.findViewById(R.id.vp_home_type), R.id.ll_type).size() == 9);
        List<View> categories = BrowseScreens.views(home.findViewById(R.id.vp_home_type), R.id.ll_type);
        categories.get(8).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        WebViewPageActivity page = Robolectric.buildActivity(WebViewPageActivity.class, intent).setup().get();

        tapLink(page, "无线蓝牙耳机");
        assertEquals("BabyDetailsPageActivity productId=2", BrowseScreens.describe(shadowOf(page).getNextStartedActivity()));
        tapLink(page, "连衣裙");
        assertEquals("ClassificationResultActivity threeClassId=211", BrowseScreens.describe(shadowOf(page).getNextStartedActivity()));
        tapLink(page, "搜索");
        assertEquals(SearchActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // the cart asks a guest to log in first
        tapLink(page, "购物车");
        assertEquals(LoginShopActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Login happens after the page is open, so the cart link must check the login state at tap
        // time rather than when the page loaded.
        AppHost.login("13812000005", "逛逛", "WOMAN");
        tapLink(page, "购物车");
        assertEquals("TabShoppingCartActivity showBack=true", BrowseScreens.describe(shadowOf(page).getNextStartedActivity()));

        // a link on the page's own site opens in it; one to another site goes to the browser, away from the bridge
        WebView web = page.findViewById(R.id.myWebView);
        // Calling shouldOverrideUrlLoading directly simulates a navigation; for a same-site URL
        // the client loads it into the WebView, so it becomes the last loaded URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.example/h5/more.html");
        assertEquals("http://api.example/h5/more.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page.html");
        // The other-site URL leaves the last loaded URL unchanged; instead an ACTION_VIEW intent
        // carrying it is started, checked below.
        assertEquals("http://api.example/h5/more.html", shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://other.example/page.html", browser.getAction() + " " + browser.getData());
    }
}
