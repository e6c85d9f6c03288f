/*
 * Robolectric tests open ClassificationResultActivity with a single extra (a class id, a keyword
 * or a label id) and check the product list, its paging and the shop list. The first load shows 10
 * products, and loading more adds the rest until the SmartRefreshLayout footer shows its
 * end-of-data text. Tabs 1 and 2 change the product order, with tab 2 flipping direction when
 * selected again. Tab 3 switches to the shop list, which has its own paging layout, and hides the
 * product one.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassificationResultActivityTest {

    private static ClassificationResultActivity open(String key, String value) {
        BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassificationResultActivity.class).putExtra(key, value);
        return Robolectric.buildActivity(ClassificationResultActivity.class, intent).setup().get();
    }

    /**
     * Treats the list's first text as the first product's title, and gives null when the list
     * shows nothing.
     */
    private static String firstTitle(RecyclerView list) {
        List<String> texts = AppHost.texts(list);
        return texts.isEmpty() ? null : texts.get(0);
    }

    @Test
    public void categoryResultsPageSortAndListTheirShops() {
        ClassificationResultActivity results = open("oneClassId", "1");
        RecyclerView products = results.findViewById(R.id.shopProductView);
        SmartRefreshLayout paging = results.findViewById(R.id.shop_product_view_layout);
        // The first page holds 10 of the class's 12 products.
        AppHost.waitFor(() -> products.getAdapter().getItemCount() == 10);
        assertEquals("智能手机 X1", firstTitle(products));
        // autoLoadMore asks for the next page. The remaining 2 products bring the count to 12, and
        // the footer then reports no more data.
        assertTrue(paging.autoLoadMore());
        AppHost.waitFor(() -> products.getAdapter().getItemCount() == 12);
        AppHost.waitFor(() -> BrowseScreens.noMoreData(paging));

        XTabLayout tabs = results.findViewById(R.id.tabs);
        // Tab 1 puts "钢化膜" first, and the first selection of tab 2 puts "轻薄笔记本 14" first.
        tabs.getTabAt(1).select();
        AppHost.waitFor(() -> "钢化膜".equals(firstTitle(products)));
        tabs.getTabAt(2).select();
        AppHost.waitFor(() -> "轻薄笔记本 14".equals(firstTitle(products)));
        // the price tab again: ascending
        tabs.getTabAt(2).select();
        AppHost.waitFor(() -> "钢化膜".equals(firstTitle(products)));
        // A re-sort starts again from the first page, so the count is back to 10.
        assertEquals(10, products.getAdapter().getItemCount());

        tabs.getTabAt(3).select();
        RecyclerView shops = results.findViewById(R.id.shopView);
        // Tab 3 lists shops, and only one shop sells in this class.
        AppHost.waitFor(() -> shops.getAdapter().getItemCount() == 1);
        assertTrue(AppHost.texts(shops).contains("数码旗舰店"));
        // The product paging layout is hidden while shops are shown.
        assertEquals(View.GONE, paging.getVisibility());
    }

    @Test
    public void aKeywordWithoutMatchesShowsNoProductsAndNoShops() {
        ClassificationResultActivity results = open("keyWord", "不存在的商品");
        // The keyword is shown in the title of the results.
        assertEquals("关于：不存在的商品 的搜索结果", ((TextView) results.findViewById(R.id.tv_title)).getText().toString());
        SmartRefreshLayout paging = results.findViewById(R.id.shop_product_view_layout);
        // With no matches the footer still reaches its end-of-data text, which tells the test that
        // loading ended with 0 items.
        AppHost.waitFor(() -> BrowseScreens.noMoreData(paging));
        assertEquals(0, ((RecyclerView) results.findViewById(R.id.shopProductView)).getAdapter().getItemCount());
        ((XTabLayout) results.findViewById(R.id.tabs)).getTabAt(3).select();
        // Shops have their own paging layout, shop_view_layout, which is checked the same way.
        SmartRefreshLayout shopPaging = results.findViewById(R.id.shop_view_layout);
        AppHost.waitFor(() -> BrowseScreens.noMoreData(shopPaging));
        assertEquals(0, ((RecyclerView) results.findViewById(R.id.shopView)).getAdapter().getItemCount());
    }

    @Test
    public void aLabelListsItsProducts() {
        ClassificationResultActivity results = open("labelId", "1");
        RecyclerView products = results.findViewById(R.id.shopProductView);
        // Label 1 has 4 products, and "无线蓝牙耳机" is not among them.
        AppHost.waitFor(() -> products.getAdapter().getItemCount() == 4);
        assertFalse(AppHost.texts(products).contains("无线蓝牙耳机"));
    }
}
