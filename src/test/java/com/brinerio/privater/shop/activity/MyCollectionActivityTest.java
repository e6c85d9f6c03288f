/*
 * Tests the favourites screen, reached from the My tab. The user follows three products and one
 * merchant. The test then opens a product and the merchant and removes one of each through the
 * long-press dialog, checking the backend after each removal. It also adds a favourite to the cart
 * with a chosen spec. The helpers come from TabMyActivityTest.
 */
package com.brinerio.privater.shop.activity;

import static com.brinerio.privater.shop.activity.TabMyActivityTest.addToCart;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.follow;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.openMyTab;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.pickFromDialog;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @Test
    public void listsRemovesOpensAndAddsToCartFavouriteProductsAndMerchants() throws Exception {
        String userId = BackendServer.createUser("13816000011", "小明", "MAN");
        // Products 1, 5 and 2 and merchant 2 are followed in that order. Product 1 is removed
        // later, so the backend should keep 5 then 2.
        BackendServer.follow(userId, "SHOP_PRODUCT", 1);
        BackendServer.follow(userId, "SHOP_PRODUCT", 5);
        BackendServer.follow(userId, "SHOP_PRODUCT", 2);
        BackendServer.follow(userId, "DISP_USER", 2);
        MyCollectionActivity screen = follow(openMyTab("13816000011"), "收藏", MyCollectionActivity.class);
        View window = screen.getWindow().getDecorView();
        AppHost.waitFor(() -> AppHost.texts(window).containsAll(List.of("碎花连衣裙", "智能手机 X1", "炭火烧烤")));

        row(screen, "智能手机 X1").performClick();
        Intent product = shadowOf(screen).getNextStartedActivity();
        assertEquals(BabyDetailsPageActivity.class.getName(), product.getComponent().getClassName());
        // The product id is passed to the details screen as the String "1", not as a number.
        assertEquals("1", product.getStringExtra("productId"));

        row(screen, "智能手机 X1").performLongClick();
        pickFromDialog("取消收藏");
        AppHost.waitFor(() -> !AppHost.texts(window).contains("智能手机 X1"));
        assertEquals(List.of(5L, 2L), BackendServer.findUser(userId).get("follows"));
        // Removing a favourite raises the static TabMyActivity.isReLoad flag.
        assertTrue(TabMyActivity.isReLoad);

        // Choosing the spec "白色" for product 2 must add one cart line with spec id 201 and
        // quantity 1.
        addToCart(row(screen, "无线蓝牙耳机"), "白色");
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        Map<?, ?> line = (Map<?, ?>) ((List<?>) BackendServer.findUser(userId).get("cart")).get(0);
        assertEquals(List.of(2L, 201L, 1), List.of(line.get("productId"), line.get("productSpecsId"), line.get("num")));

        // The "店铺" tab switches the list to followed merchants, where the merchant rows are found.
        AppHost.click(screen, "店铺");
        row(screen, "炭火烧烤").performClick();
        Intent merchant = shadowOf(screen).getNextStartedActivity();
        assertEquals(DispuserActivity.class.getName(), merchant.getComponent().getClassName());
        assertEquals("2", merchant.getStringExtra("dispUserId"));
        row(screen, "炭火烧烤").performLongClick();
        pickFromDialog("取消收藏");
        AppHost.waitFor(() -> !AppHost.texts(window).contains("炭火烧烤"));
        assertFalse(((List<?>) BackendServer.myTab(userId).get("dispFollows")).contains(2L));
    }
}
