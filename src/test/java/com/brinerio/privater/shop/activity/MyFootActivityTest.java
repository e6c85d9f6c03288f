/*
 * Tests the footprint list from the My tab. The user visits products 1 to 7, and the list shows
 * them newest first, five to a page, with load more for the rest. The test then opens a product,
 * deletes one footprint through the long-press dialog and adds a footprint's product to the cart.
 * The backend is checked after each change.
 */
package com.brinerio.privater.shop.activity;

import static com.brinerio.privater.shop.activity.TabMyActivityTest.addToCart;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.follow;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.openMyTab;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.pickFromDialog;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFootActivityTest {

    @Test
    public void pagesDeletesOpensAndAddsToCartFootprints() throws Exception {
        String userId = BackendServer.createUser("13816000021", "小明", "MAN");
        // Product 7 is visited last, so it must head the list, and products 1 and 2 fall on the
        // second page.
        for (long productId = 1; productId <= 7; productId++) BackendServer.addFoot(userId, productId);
        MyFootActivity screen = follow(openMyTab("13816000021"), "足迹", MyFootActivity.class);
        View window = screen.getWindow().getDecorView();
        RecyclerView list = screen.findViewById(R.id.resultRecyclerView);
        // newest first, five to a page
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 5);
        // "纯棉白衬衫" is the name of product 7, the newest visit.
        assertEquals("纯棉白衬衫", AppHost.texts(list.getChildAt(0)).get(0));
        ((SmartRefreshLayout) screen.findViewById(R.id.erl_result)).autoLoadMore();
        // Load more fetches the remaining 2 footprints, bringing the list to 7.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 7);

        row(screen, "碎花连衣裙").performClick();
        Intent product = shadowOf(screen).getNextStartedActivity();
        assertEquals(BabyDetailsPageActivity.class.getName(), product.getComponent().getClassName());
        // The product id reaches the details screen as the String "5".
        assertEquals("5", product.getStringExtra("productId"));

        row(screen, "碎花连衣裙").performLongClick();
        pickFromDialog("删除足迹");
        AppHost.waitFor(() -> !AppHost.texts(window).contains("碎花连衣裙"));
        // Deleting product 5 leaves the other footprints in their visit order.
        assertEquals(List.of(1L, 2L, 3L, 4L, 6L, 7L), BackendServer.findUser(userId).get("foots"));

        addToCart(row(screen, "纯棉白衬衫"), "40");
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        Map<?, ?> line = (Map<?, ?>) ((List<?>) BackendServer.findUser(userId).get("cart")).get(0);
        // Spec "40" of product 7 maps to spec id 702, with quantity 1.
        assertEquals(List.of(7L, 702L, 1), List.of(line.get("productId"), line.get("productSpecsId"), line.get("num")));
    }
}
