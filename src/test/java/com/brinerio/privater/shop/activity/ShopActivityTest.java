/*
 * Follows a product page's shop link to the shop screen and checks its title, its introduction
 * page and the paging of its products. The product page is opened for product 2 with the backend
 * started first, and its shop entry is the parent of the title view that is tapped. The
 * introduction is checked by fetching the URL the WebView was asked to load, because Robolectric's
 * WebView renders nothing.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @Test
    public void theProductPagesShopLinkShowsTheShopAndPagesItsProducts() throws Exception {
        BackendServer.start();
        Intent product = new Intent(RuntimeEnvironment.getApplication(), BabyDetailsPageActivity.class).putExtra("productId", "2");
        BabyDetailsPageActivity page = Robolectric.buildActivity(BabyDetailsPageActivity.class, product).setup().get();
        // The shop name showing means the product request has answered and the shop link is bound.
        AppHost.waitFor(() -> AppHost.texts(page.getWindow().getDecorView()).contains("数码旗舰店"));
        ((View) page.findViewById(R.id.changshang_title).getParent()).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals("ShopActivity shopId=1", BrowseScreens.describe(intent));

        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        RecyclerView products = shop.findViewById(R.id.recycler_view);
        // Waiting on both the first page of ten and the title covers the shop's requests, which
        // may answer in either order.
        AppHost.waitFor(() -> products.getAdapter().getItemCount() == 10
                && "数码旗舰店".equals(((TextView) shop.findViewById(R.id.title)).getText().toString()));
        // The WebView is the first child of that layout, so it is taken by position.
        WebView introduction = (WebView) ((LinearLayout) shop.findViewById(R.id.webview_linearLayout)).getChildAt(0);
        String url = shadowOf(introduction).getLastLoadedUrl();
        // Opening the URL needs the backend running; the text shows that the page served is the
        // shop's own introduction.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("正品数码，全国联保。"));
        }

        SmartRefreshLayout paging = shop.findViewById(R.id.srl_smart);
        assertTrue(paging.autoLoadMore());
        // noMoreData tells when paging has been marked finished; twelve products in all then show.
        AppHost.waitFor(() -> BrowseScreens.noMoreData(paging));
        List<String> texts = AppHost.texts(products);
        assertEquals(12, products.getAdapter().getItemCount());
        assertTrue(texts.toString(), texts.containsAll(List.of("智能手机 X1", "车载充电器", "蓝牙自拍杆")));
    }
}
