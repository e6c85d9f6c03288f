/*
 * Exercises the search result screen, opened directly with its "content" and "productClassId"
 * extras. It checks paging to the end, the sales, newness and price sorts, the empty-result
 * message and a repeated search from the screen's own field. open starts the backend before
 * building the activity so that the first request is answered. firstTitle reads the first text of
 * the result list, or null while the list is empty. The sort checks wait on firstTitle because
 * each sort reloads the list asynchronously.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.utils.ListDataSave;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** SearchResultActivity is started by nothing in the app: it is opened with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    private static SearchResultActivity open(String content, String productClassId) {
        BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("content", content).putExtra("productClassId", productClassId);
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    private static String firstTitle(SearchResultActivity results) {
        List<String> texts = AppHost.texts(results.findViewById(R.id.resultRecyclerView));
        // Returning null instead of throwing lets waitFor keep polling while the list is empty
        // between reloads.
        return texts.isEmpty() ? null : texts.get(0);
    }

    @Test
    public void resultsPageToTheirEndAndSortBySalesPriceAndNewness() {
        // Empty content with class id "1" lists that category's products, twelve in all, so the
        // first page of ten leaves two for one more load.
        SearchResultActivity results = open("", "1");
        RecyclerView list = results.findViewById(R.id.resultRecyclerView);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, results.findViewById(R.id.tv_no_data).getVisibility());
        // autoLoadMore returns whether loading was started, so a refused load fails here rather
        // than as a timeout in the wait below.
        assertTrue(((SmartRefreshLayout) results.findViewById(R.id.erl_result)).autoLoadMore());
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(View.VISIBLE, results.findViewById(R.id.tv_no_data).getVisibility());

        AppHost.click(results, "销量");
        AppHost.waitFor(() -> "钢化膜".equals(firstTitle(results)));
        // A new sort starts again from the first page, so the count drops back to ten from twelve.
        assertEquals(10, list.getAdapter().getItemCount());
        AppHost.click(results, "上新");
        AppHost.waitFor(() -> "蓝牙自拍杆".equals(firstTitle(results)));
        AppHost.click(results, "价格");
        // no direction chosen yet: catalogue order, until the popup's choice
        AppHost.waitFor(() -> "智能手机 X1".equals(firstTitle(results)));
        // The sort popup is reached through the activity's field because its content is not part
        // of the activity's window.
        results.popupWindowsort.getContentView().findViewById(R.id.rb_price_desc).performClick();
        AppHost.waitFor(() -> "轻薄笔记本 14".equals(firstTitle(results)));

        list.getChildAt(0).performClick();
        // Under descending price the top row is product 3, whose product page is opened.
        assertEquals("BabyDetailsPageActivity productId=3", BrowseScreens.describe(shadowOf(results).getNextStartedActivity()));
    }

    @Test
    public void aSearchWithoutMatchesSaysSo() {
        // A null class id with unmatched content gives no results; the screen then shows both a
        // toast and the no-data text.
        SearchResultActivity results = open("不存在的商品", null);
        AppHost.waitFor(() -> results.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("数据为空哎~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) results.findViewById(R.id.resultRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void searchingAgainUsesTheEditedTextAndKeepsItInTheHistory() {
        SearchResultActivity results = open("手机", null);
        RecyclerView list = results.findViewById(R.id.resultRecyclerView);
        // Three products match the first content; the edited text narrows the list to one.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 3);
        ((EditText) results.findViewById(R.id.et_search_intput)).setText("手机壳");
        AppHost.click(results, "搜索");
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("透明手机壳", firstTitle(results));
        // The stored history holds only the edited text: the search opened by extras was not
        // recorded, only the one started from the button.
        assertEquals(List.of("手机壳"), new ListDataSave(results, "SearchInfo").getDataList("SearchInfo"));
    }
}
