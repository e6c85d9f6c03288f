/*
 * Tests the order list, a ViewPager of fragments that each show an ExpandableListView of orders
 * for one state. Groups are orders and child rows are their items. The tests cover opening the
 * right tab from the My tab, paying, tracking, confirming receipt, deleting an order and paging.
 * The static helpers are shared with other tests: login, ADDRESS, a view-tree text search with
 * tap, and a lookup of an order's backend state.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.activity.fragment.FragmentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MyOrderActivityTest {

    /**
     * Receiver name, phone, region and street of the shipping address used by every created order.
     */
    static final String[] ADDRESS = {"张三", "13815000000", "浙江省-杭州市-西湖区", "文三路1号"};

    @Test
    public void orderLinkOfTheMyTabOpensThatTabWithItsOrders() {
        String userId = login("13815000001");
        BackendServer.createOrder(userId, "SHOP_PRODUCT", "PAID", ADDRESS, 1, 101, 2);
        BackendServer.createOrder(userId, "SHOP_PRODUCT", "SHIPPED", ADDRESS, 5, 502, 1);
        Activity my = Robolectric.buildActivity(TabMyActivity.class).setup().get();
        // The first order link of the My tab must open the list already on the tab that holds the
        // PAID order.
        my.findViewById(R.id.order_list_1).performClick();
        Intent intent = shadowOf(my).getNextStartedActivity();
        ActivityController<MyOrderActivity> screen = Robolectric.buildActivity(MyOrderActivity.class, intent).setup();
        MyOrderActivity orders = screen.get();

        View page = currentPage(orders, 1);
        List<String> texts = AppHost.texts(page);
        // Quantity 2 shows as "×2" and "共2件", with "￥3998" as the order's total.
        assertTrue(texts.toString(), texts.containsAll(List.of("数码旗舰店", "待付款", "智能手机 X1", "黑色", "×2", "共2件", "￥3998", "去支付")));
        assertFalse(texts.contains("碎花连衣裙"));
        // the other tabs list their own state: 待发货 holds the dress only
        orders.<ViewPager>findViewById(R.id.viewpager).setCurrentItem(2);
        // currentPage reads the page of whatever tab is now current, so the same helper serves
        // after the tab switch.
        View shipped = currentPage(orders, 1);
        assertTrue(AppHost.texts(shipped).contains("碎花连衣裙"));
        assertFalse(AppHost.texts(shipped).contains("智能手机 X1"));
        // recreated, as after a rotation, the screen lists the orders again
        MyOrderActivity again = screen.recreate().get();
        AppHost.waitFor(() -> AppHost.texts(again.getWindow().getDecorView()).contains("碎花连衣裙"));
    }

    @Test
    public void payDeleteReceiveAndTrackFromTheList() {
        String userId = login("13815000002");
        long unpaid = BackendServer.createOrder(userId, "SHOP_PRODUCT", "PAID", ADDRESS, 2, 201, 3);
        long sent = BackendServer.createOrder(userId, "SHOP_PRODUCT", "SHIPPED", ADDRESS, 8, 801, 1);
        BackendServer.shipOrder(userId, sent, "顺丰速运", "SF1000");
        // Type 0 opens the tab listing both orders, so the page is awaited until it shows at least
        // 2.
        MyOrderActivity orders = open(0);
        View page = currentPage(orders, 2);

        // pay: the order's bill goes to the diamond payment screen
        tap(page, "去支付");
        // Payment starts after a backend call, so the test waits until a started activity is
        // queued.
        AppHost.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        assertEquals(PayYellowFinalActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        // The bill holds 897 yellow diamonds for quantity 3 of spec 201, and it carries only the
        // unpaid order's id.
        assertEquals(897, PayYellowFinalActivity.dataBean.getData().getSumYellowDiamond());
        assertEquals(List.of(unpaid), PayYellowFinalActivity.dataBean.getData().getProductOrderId());

        // track
        tap(page, "查看物流");
        Intent track = shadowOf(orders).getNextStartedActivity();
        assertEquals(LogisticsActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(String.valueOf(sent), track.getStringExtra("shopProductOrderId"));

        // confirm receipt, after the question
        tap(page, "确认收货");
        tapDialog("是");
        AppHost.waitFor(() -> "COMPLETED".equals(state(userId, sent)));
        // no VIP, no return of yellow diamonds
        assertEquals(0, BackendServer.findUser(userId).get("yellowDiamond"));
        AppHost.waitFor(() -> AppHost.texts(currentPage(orders, 2)).contains("已完成"));

        // delete the unpaid order (its header's delete mark), after the question
        View remove = group(page, "待付款").findViewById(R.id.remove);
        remove.performClick();
        tapDialog("是");
        AppHost.waitFor(() -> !AppHost.texts(currentPage(orders, 1)).contains("待付款"));
        // state returns null once the order no longer exists in the backend.
        assertEquals(null, state(userId, unpaid));
    }

    @Test
    public void theListPagesOnLoadMore() {
        String userId = login("13815000003");
        for (int i = 0; i < 12; i++) {
            // Creates 12 PAID orders with quantities 1 to 12, so the first one created is the only
            // one with a single piece.
            BackendServer.createOrder(userId, "SHOP_PRODUCT", "PAID", ADDRESS, 9, 901, i + 1);
        }
        MyOrderActivity orders = open(1);
        // The first page is awaited until it shows at least 10 orders before load more is asked
        // for.
        View page = currentPage(orders, 10);
        ((SmartRefreshLayout) page.findViewById(R.id.erl_tab_shop)).autoLoadMore();
        AppHost.waitFor(() -> groups(page) == 12);
        // the newest order comes first, the oldest (one piece) last
        ExpandableListView list = page.findViewById(R.id.cart_expandablelistview);
        // Group 11 is the last of the 12 orders, and its total of 1 shows the list runs newest
        // first.
        assertEquals(1, ((com.brinerio.privater.shop.activity.fragment.Fragment_myorder_list.orderBean.DataBean)
                list.getExpandableListAdapter().getGroup(11)).getTotal());
    }

    // ---- helpers ----

    static String login(String phone) {
        // Logs in a buyer with a fixed name and sex; only the phone varies between tests.
        return AppHost.login(phone, "买家", "MAN");
    }

    static MyOrderActivity open(int type) {
        // The "type" int extra picks the screen's tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
    }

    /** The root view of the visible tab's list, once it shows at least that many orders. */
    static View currentPage(MyOrderActivity orders, int minGroups) {
        ViewPager pager = orders.findViewById(R.id.viewpager);
        // The fragment comes from FragmentAdapter.getItem for the current position, and its view
        // and list are polled until the count is reached.
        Fragment fragment = ((FragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        AppHost.waitFor(() -> fragment.getView() != null && groups(fragment.getView()) >= minGroups);
        return fragment.getView();
    }

    static int groups(View page) {
        ExpandableListView list = page.findViewById(R.id.cart_expandablelistview);
        // A list with no adapter yet counts as 0 groups, so polling before the first load does not
        // throw.
        return list.getExpandableListAdapter() == null ? 0 : list.getExpandableListAdapter().getGroupCount();
    }

    /** The shown group header row that holds this text. */
    static View group(View page, String text) {
        ExpandableListView list = page.findViewById(R.id.cart_expandablelistview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows that contain group_title_layout are order headers; item rows are skipped
            // even if they show the text. Only rows currently laid out are searched.
            if (row.findViewById(R.id.group_title_layout) != null && AppHost.texts(row).contains(text)) return row;
        }
        // Fails the test when no laid-out header shows the text.
        throw new AssertionError("no order shows " + text);
    }

    /** Taps the first shown view with this text, or the row that holds it when the text itself takes no taps. */
    static void tap(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        // The failure message lists every visible text under root to help find the mismatch.
        if (found.isEmpty()) throw new AssertionError("nothing shows " + text + " in " + AppHost.texts(root));
        View view = found.get(0);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    static void tapDialog(String text) {
        // Searches only the most recently shown dialog's window, so the dialog must be open before
        // this is called.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * A depth-first search that adds every visible TextView whose text equals the given text
     * exactly, in tree order. Any view that is not VISIBLE is skipped with its whole subtree.
     */
    private static void find(View view, String text, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, out);
        }
    }

    /** The order's state in the backend, or null once it is gone. */
    static String state(String userId, long shopProductOrderId) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> orders = (List<Map<String, Object>>) BackendServer.findUser(userId).get("orders");
        for (Map<String, Object> order : orders) {
            // Ids are compared through Number.longValue, so a stored Integer or Long both match.
            // The first matching order's state is returned.
            if (((Number) order.get("shopProductOrderId")).longValue() == shopProductOrderId) return (String) order.get("orderState");
        }
        return null;
    }
}
