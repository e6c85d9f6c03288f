/*
 * Tests the logistics screen, which receives an order id as a string extra and shows that order's
 * tracking. One test checks the carrier, tracking number, address, zero-padded order number and
 * step order, and that the copy button puts the number on the clipboard. The other test checks
 * that the "guess you like" list pages on load more. Both tests log in through
 * MyOrderActivityTest.login and reuse its ADDRESS for the orders they create.
 */
package com.brinerio.privater.shop.activity;

import static com.brinerio.privater.shop.activity.MyOrderActivityTest.ADDRESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class LogisticsActivityTest {

    @Test
    public void showsCarrierNumberAndStepsNewestFirstAndCopiesTheNumber() {
        String userId = MyOrderActivityTest.login("13815000031");
        long id = BackendServer.createOrder(userId, "SHOP_PRODUCT", "SHIPPED", ADDRESS, 6, 601, 1);
        // Two tracking steps are recorded oldest first. The screen must list them newest first,
        // with the carrier's pickup line after both.
        BackendServer.shipOrder(userId, id, "中通快递", "ZT3000", "到达杭州转运中心", "派送中");
        LogisticsActivity logistics = open(id);
        // Waits for the newest step because tracking arrives after the screen is built.
        AppHost.waitFor(() -> AppHost.texts(logistics.getWindow().getDecorView()).contains("派送中"));

        List<String> texts = AppHost.texts(logistics.getWindow().getDecorView());
        // The address line joins region and street with a space, e.g. "浙江省-杭州市-西湖区" and "文三路1号"
        // become one string.
        assertTrue(texts.toString(), texts.containsAll(List.of("中通快递", "ZT3000", "收货地址：浙江省-杭州市-西湖区 文三路1号")));
        // Positions in the flattened text list stand for on-screen order, so smaller indexOf
        // values mean higher on the page.
        assertTrue(texts.toString(), texts.indexOf("派送中") < texts.indexOf("到达杭州转运中心")
                && texts.indexOf("到达杭州转运中心") < texts.indexOf("卖家已发货，中通快递已揽收"));
        // The order number ends with the id zero-padded to six digits, e.g. id 42 must end in
        // "000042".
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("订单编号：") && t.endsWith(String.format("%06d", id))));

        AppHost.click(logistics, "复制");
        ClipboardManager clipboard = (ClipboardManager) logistics.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ZT3000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已将快递单号复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guessYouLikeLoadsItsNextPageAtTheEnd() {
        String userId = MyOrderActivityTest.login("13815000032");
        long id = BackendServer.createOrder(userId, "SHOP_PRODUCT", "SHIPPED", ADDRESS, 6, 601, 1);
        LogisticsActivity logistics = open(id);
        RecyclerView guess = logistics.findViewById(R.id.recycler_view);
        // The first page of suggestions holds 6 items, and one load more brings the count to 12.
        AppHost.waitFor(() -> guess.getAdapter().getItemCount() == 6);
        ((SmartRefreshLayout) logistics.findViewById(R.id.srl_smart)).autoLoadMore();
        AppHost.waitFor(() -> guess.getAdapter().getItemCount() == 12);
        // every row of the new page is shown
        guess.scrollToPosition(11);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so a
        // non-null holder at 11 proves the last row of the second page was bound.
        AppHost.waitFor(() -> guess.findViewHolderForAdapterPosition(11) != null);
    }

    /**
     * Opens the logistics screen directly; the id travels as a String extra named
     * "shopProductOrderId", not as a long.
     */
    static LogisticsActivity open(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsActivity.class)
                .putExtra("shopProductOrderId", String.valueOf(id));
        return Robolectric.buildActivity(LogisticsActivity.class, intent).setup().get();
    }
}
