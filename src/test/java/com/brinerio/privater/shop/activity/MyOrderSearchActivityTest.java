/*
 * Runs the order search screen end to end under Robolectric, with a user who has two product
 * orders. The test opens the order list, taps the search label there, and replays the intent it
 * captured into MyOrderSearchActivity. Row counts are polled through AppHost.waitFor rather than
 * asserted at once. Searching must narrow the two order groups to one, and tapping the remaining
 * product must start OrderDetailActivity with that order's id and type. After a recreate, the
 * search must act on the pager page that is shown at that moment.
 */
package com.brinerio.privater.shop.activity;

import static com.brinerio.privater.shop.activity.MyOrderActivityTest.ADDRESS;
import static com.brinerio.privater.shop.activity.MyOrderActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.activity.fragment.FragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyOrderSearchActivityTest {

    @Test
    public void searchFindsTheOrdersOfAProductAndOpensOne() {
        String userId = MyOrderActivityTest.login("13815000011");
        // The trailing numbers come in triples of product id, a second id and a count. Product 2
        // is the earphones this search looks for; product 9 is the cookie order it must leave out.
        long earphones = BackendServer.createOrder(userId, "SHOP_PRODUCT", "SHIPPED", ADDRESS, 2, 201, 1);
        BackendServer.createOrder(userId, "SHOP_PRODUCT", "PAID", ADDRESS, 9, 901, 1);
        MyOrderActivity orders = MyOrderActivityTest.open(0);
        tap(orders.getWindow().getDecorView(), "搜索");
        // Popping the intent that the list started lets the test build the real search screen from
        // it, with whatever extras the list put in.
        Intent intent = shadowOf(orders).getNextStartedActivity();
        ActivityController<MyOrderSearchActivity> screen = Robolectric.buildActivity(MyOrderSearchActivity.class, intent).setup();
        MyOrderSearchActivity search = screen.get();
        View page = page(search);
        // Both orders have to be listed before the search, so the later drop to one group shows
        // that filtering happened.
        AppHost.waitFor(() -> MyOrderActivityTest.groups(page) == 2);

        ((EditText) search.findViewById(R.id.et_search_intput)).setText("耳机");
        tap(search.getWindow().getDecorView(), "搜索");
        AppHost.waitFor(() -> MyOrderActivityTest.groups(page) == 1);
        List<String> texts = AppHost.texts(page);
        assertTrue(texts.toString(), texts.contains("无线蓝牙耳机"));
        // The non-matching order must be absent from the page, not only pushed below the match.
        assertFalse(texts.contains("黄油曲奇"));

        tap(page, "无线蓝牙耳机");
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id goes through the intent as a String, so the long from createOrder is converted
        // before the comparison.
        assertEquals(String.valueOf(earphones), detail.getStringExtra("shopProductOrderId"));
        assertEquals("SHOP_PRODUCT", detail.getStringExtra("orderType"));

        // recreated, as after a rotation, the search reaches the page that is shown
        MyOrderSearchActivity again = screen.recreate().get();
        // The pager is looked up again because the page reference from the destroyed instance no
        // longer belongs to the visible screen.
        ViewPager pager = again.findViewById(R.id.viewpager);
        // One attached child with both groups means the recreated page has loaded unfiltered
        // before the search label is tapped.
        AppHost.waitFor(() -> pager.getChildCount() == 1 && MyOrderActivityTest.groups(pager.getChildAt(0)) == 2);
        tap(again.getWindow().getDecorView(), "搜索");
        AppHost.waitFor(() -> MyOrderActivityTest.groups(pager.getChildAt(0)) == 1);
    }

    /**
     * Returns the root view of the first fragment of the search pager. The fragment's view stays
     * null until it has been created, so the helper polls for it. The one-element array lets the
     * lambda keep the view it found, because a lambda cannot assign a local variable.
     */
    static View page(MyOrderSearchActivity search) {
        ViewPager pager = search.findViewById(R.id.viewpager);
        View[] view = new View[1];
        AppHost.waitFor(() -> (view[0] = ((FragmentAdapter) pager.getAdapter()).getItem(0).getView()) != null);
        return view[0];
    }
}
