/*
 * Robolectric tests of the ad library against the local backend. Each test builds a
 * FragmentActivity host, initialises AdAgent with it and calls createContentAdViewActivity with
 * the same "content" string the ad calls pass. The tests then request native, list-row or H5 ads
 * and check what the ads show, the clicks the backend records and the ContentAdActivity intent
 * that opens. AppHost helpers read a view's visible texts and run the main looper until the
 * backend's asynchronous answers have arrived.
 */
package com.belratix.adagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.belratix.adagent.activitys.ContentAdActivity;
import com.belratix.adagent.fragment.AdFragment;
import com.belratix.adagent.fragment.ArrayAdFragment;
import com.belratix.adagent.itf.CPlusBJsAdInterface;
import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdAgentTest {

    private FragmentActivity host;

    @Before
    public void setUp() {
        BackendServer.start();
        // Points the library at the backend on this machine.
        AdAgent.baseurl = "https://127.0.0.1/promotion?from=m&u=";
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // each test is a new process on a device: the library initialises again, with this test's context
        ReflectionHelpers.setStaticField(AdAgent.class, "isInited", false);
        AdAgent.init(host);
        AdAgent.createContentAdViewActivity("content");
    }

    private List<String> show(AdFragment fragment) {
        // commitNow attaches the fragment synchronously, so its view exists when the texts are
        // read.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return AppHost.texts(fragment.getView());
    }

    @Test
    public void nativeAdsTakeTheirFormFromTheCodeTypeAndAClosedSlotGivesNone() {
        // The third argument picks the form: "4" is expected to give one fragment showing the ad's
        // text, and "5" an ArrayAdFragment whose layout holds two children.
        AdAgent.createNativeAd("1001", "single", "4", true, "content");
        assertTrue(show(AdAgent.getAdNativeFragment("single")).contains("开业大促"));

        AdAgent.createNativeAd("1004", "array", "5", true, "content");
        AdFragment array = AdAgent.getAdNativeFragment("array");
        show(array);
        assertTrue(array instanceof ArrayAdFragment);
        assertEquals(2, ((LinearLayout) array.getView()).getChildCount());

        AdAgent.createNativeAd("1005", "closed", "4", true, "content");
        // Code id 1005 is expected to give no fragment at all.
        assertNull(AdAgent.getAdNativeFragment("closed"));
    }

    @Test
    public void listRowAdClickIsReportedAndOpensTheContentPage() {
        AdAgent.createNativeAd("1002", "list", "3", true, "content");
        // The row is requested for position 0, with no view to reuse and a new parent.
        View row = AdAgent.createListViewAd(host, 0, null, new FrameLayout(host));
        assertTrue(AppHost.texts(row).containsAll(List.of("夏季新品", "服饰旗舰店")));

        row.findViewById(R.id.ll_linear_image).performClick();
        // The click report reaches the backend asynchronously, so the test waits until one is
        // recorded and then reads the newest.
        AppHost.waitFor(() -> !BackendServer.adClicks().isEmpty());
        Map<String, String> click = BackendServer.adClicks().get(BackendServer.adClicks().size() - 1);
        assertEquals("12", click.get("ad_id"));
        assertEquals("1002", click.get("code_id"));
        Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(ContentAdActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://app.example/ad/1002.html", opened.getStringExtra("linkUrl"));
        // Builds the opened page from the intent to check that it takes the ad's title.
        assertEquals("夏季新品", Robolectric.buildActivity(ContentAdActivity.class, opened).setup().get().getTitle());
    }

    @Test
    public void defaultListAdShowsOneImageRowThatOpensItsTitledPage() {
        AdAgent.createNativeAd("1003", "default", "3", true, "content");
        View row = AdAgent.createListViewAd(host, 0, null, new FrameLayout(host));
        assertTrue(AppHost.texts(row).contains("推荐阅读"));
        row.findViewById(R.id.iv_image).performClick();
        Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals("推荐阅读", Robolectric.buildActivity(ContentAdActivity.class, opened).setup().get().getTitle());

        // Unlike the native fragment, a list row is still expected for code 1005, here with the
        // fourth argument false.
        AdAgent.createNativeAd("1005", "closed", "3", false, "content");
        assertNotNull(AdAgent.createListViewAd(host, 0, null, new FrameLayout(host)));
    }

    @Test
    public void h5AdClickThroughTheJsInterface() throws Exception {
        WebView webView = new WebView(host);
        AdAgent.loadH5Ad(host, webView, "content");
        // The bridge registered on the WebView under the name "adagent" is called directly, as
        // page script would call it.
        CPlusBJsAdInterface bridge = (CPlusBJsAdInterface) shadowOf(webView).getJavascriptInterface("adagent");
        int before = BackendServer.adClicks().size();
        bridge.onAdClick("{\"ad_id\":\"15\",\"order_id\":\"25\",\"code_id\":\"h5\",\"material_id\":\"35\",\"ad_type\":\"2\","
                + "\"is_default\":\"N\",\"group_id\":\"45\",\"plan_id\":\"55\",\"originality_id\":\"65\",\"media_id\":\"75\","
                + "\"linkUrl\":\"http://app.example/ad/h5.html\",\"title\":\"H5\"}");
        AppHost.waitFor(() -> BackendServer.adClicks().size() > before);
        // Index before is the first click recorded after the call.
        assertEquals("15", BackendServer.adClicks().get(before).get("ad_id"));
        Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals("http://app.example/ad/h5.html", opened.getStringExtra("linkUrl"));
    }
}
