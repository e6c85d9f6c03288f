/*
 * Exercises OrderDetailActivity against the in-process BackendServer. It covers a shipped product
 * order with tracking, a merchant package with a QR consumption code, an order in state PAID that
 * can still be paid or deleted, and hiding an order behind a private password and then unhiding
 * it. Every detail screen is opened through show, which lays the window out at a fixed size before
 * the server answer is handled and waits until the order number is filled in. Popup menu entries
 * are read from the topmost window through menu and tapMenu. Each state change is confirmed by
 * reading the backend afterwards.
 */
package com.brinerio.privater.shop.activity;

import static com.brinerio.privater.shop.activity.MyOrderActivityTest.ADDRESS;
import static com.brinerio.privater.shop.activity.MyOrderActivityTest.state;
import static com.brinerio.privater.shop.activity.MyOrderActivityTest.tap;
import static com.brinerio.privater.shop.activity.MyOrderActivityTest.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OrderDetailActivityTest {

    @Test
    public void showsProductsAddressAmountsAndTrackingThenCompletes() {
        String userId = MyOrderActivityTest.login("13815000021");
        // A membership end date far ahead keeps the user a member for the whole test.
        BackendServer.setVip(userId, "2099-12-31");
        // There are two items here: product 1 once and product 2 twice, which is where the ×2 on
        // the page comes from.
        long id = BackendServer.createOrder(userId, "SHOP_PRODUCT", "SHIPPED", ADDRESS, 1, 101, 1, 2, 201, 2);
        // Shipping stores a carrier, a tracking number and a latest status, and the status line
        // must appear on the detail.
        BackendServer.shipOrder(userId, id, "顺丰速运", "SF2000", "到达杭州转运中心");
        OrderDetailActivity detail = open(id, "SHOP_PRODUCT", false);

        List<String> texts = AppHost.texts(detail.getWindow().getDecorView());
        // The expected texts cover the state, the diamond reward, tracking, the consignee line
        // with four spaces between name and phone, address, shop, both products, spec, quantity,
        // total and the confirm action.
        assertTrue(texts.toString(), texts.containsAll(List.of("待收货", "完成订单后您将获得黄钻26颗", "到达杭州转运中心",
                "张三    13815000000", "浙江省-杭州市-西湖区", "文三路1号", "数码旗舰店", "智能手机 X1", "无线蓝牙耳机", "白色",
                "×2", "2597", "确认收货")));
        // A shipped order offers no pay button, and a product order shows no QR code section.
        assertFalse(texts.contains("去支付"));
        assertEquals(View.GONE, detail.findViewById(R.id.qrcode_view).getVisibility());
        // a product opens its page
        tap(detail.getWindow().getDecorView(), "无线蓝牙耳机");
        Intent product = shadowOf(detail).getNextStartedActivity();
        assertEquals(BabyDetailsPageActivity.class.getName(), product.getComponent().getClassName());
        // Product 2 is the earphones, so their row opens the product page with productId "2".
        assertEquals("2", product.getStringExtra("productId"));
        // the tracking row opens the tracking page of this order
        detail.findViewById(R.id.logistics_layout).performClick();
        // The tracking page gets the same order id as a String.
        assertEquals(String.valueOf(id), shadowOf(detail).getNextStartedActivity().getStringExtra("shopProductOrderId"));

        tap(detail.getWindow().getDecorView(), "确认收货");
        tapDialog("是");
        AppHost.waitFor(detail::isFinishing);
        // Confirming receipt closes the detail and moves the order to COMPLETED on the backend.
        assertEquals("COMPLETED", state(userId, id));
        // The balance afterwards equals the reward of 26 that the page announced before
        // completion.
        assertEquals(26, BackendServer.findUser(userId).get("yellowDiamond"));
    }

    @Test
    public void aPaidMerchantPackageShowsItsConsumptionCodeAsQrCode() {
        String userId = MyOrderActivityTest.login("13815000022");
        long id = BackendServer.createOrder(userId, "DISP_USER_PRODUCT", "SHIPPED", ADDRESS, 1001, 0, 1);
        OrderDetailActivity detail = open(id, "DISP_USER_PRODUCT", false);

        String cdKey = ((TextView) detail.findViewById(R.id.cdkey)).getText().toString();
        // The code is exactly 16 digits after the label.
        assertTrue(cdKey, cdKey.matches("消费码：\\d{16}"));
        ImageView qrcode = detail.findViewById(R.id.qrcode);
        // The bitmap only has a width because show laid the view out before the answer arrived,
        // since the QR code is sized from its view.
        assertTrue(((BitmapDrawable) qrcode.getDrawable()).getBitmap().getWidth() > 0);
        // A merchant package has no delivery address section.
        assertEquals(View.GONE, detail.findViewById(R.id.address_view).getVisibility());
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).containsAll(List.of("老码头火锅", "双人火锅套餐")));
    }

    @Test
    public void anUnpaidOrderIsPaidOrDeletedFromItsDetail() {
        String userId = MyOrderActivityTest.login("13815000023");
        long id = BackendServer.createOrder(userId, "SHOP_PRODUCT", "PAID", ADDRESS, 3, 302, 1);
        OrderDetailActivity detail = open(id, "SHOP_PRODUCT", false);
        // In this state the detail offers no refund action.
        assertFalse(AppHost.texts(detail.getWindow().getDecorView()).contains("申请退款"));

        tap(detail.getWindow().getDecorView(), "去支付");
        // The payment step starts its screen later, so the test waits for an intent before popping
        // it.
        AppHost.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(PayYellowFinalActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The pay screen's static dataBean now holds this order; 5999 is the total for one unit of
        // product 3.
        assertEquals(5999, PayYellowFinalActivity.dataBean.getData().getSumYellowDiamond());

        detail.findViewById(R.id.menu_button).performClick();
        // These two entries, in this order, are the full menu for this order.
        assertEquals(List.of("删除订单", "隐藏订单"), menu());
        tapMenu("删除订单");
        tapDialog("是");
        AppHost.waitFor(detail::isFinishing);
        // A null state means the order no longer exists on the backend.
        assertNull(state(userId, id));
    }

    @Test
    public void hidingNeedsAPrivatePasswordOfTheUserAndMovesTheOrderToThePrivateList() {
        String userId = MyOrderActivityTest.login("13815000024");
        // The room's password, 2468, is the one the hide dialog must accept later.
        BackendServer.addPrivateRoom(userId, "2468", "2099-12-31", true);
        long id = BackendServer.createOrder(userId, "SHOP_PRODUCT", "SHIPPED", ADDRESS, 7, 701, 1);
        OrderDetailActivity detail = open(id, "SHOP_PRODUCT", false);
        detail.findViewById(R.id.menu_button).performClick();
        // A shipped order's menu has no delete entry.
        assertFalse(menu().contains("删除订单"));
        tapMenu("隐藏订单");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        dialog.findViewById(R.id.yincangSubmit).performClick();
        // The empty field is refused without any wait, so this check happens on the screen before
        // any request.
        assertEquals("请指定隐私密码", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("1111");
        dialog.findViewById(R.id.yincangSubmit).performClick();
        // The wrong password needs a wait, because its refusal comes back from the backend.
        AppHost.waitFor(() -> "隐私密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("2468");
        dialog.findViewById(R.id.yincangSubmit).performClick();
        AppHost.waitFor(() -> "隐藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful hide closes the detail.
        assertTrue(detail.isFinishing());

        // gone from the open list, shown in the list of that private password
        View open = MyOrderActivityTest.currentPage(MyOrderActivityTest.open(0), 0);
        // No order groups remain on the open list's first page.
        assertEquals(0, MyOrderActivityTest.groups(open));
        // Opening the list with the password as an extra shows the orders hidden under it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("privatePassword", "2468");
        MyOrderActivity hidden = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        View page = MyOrderActivityTest.currentPage(hidden, 1);
        tap(page, "纯棉白衬衫");
        Intent privateDetail = shadowOf(hidden).getNextStartedActivity();
        // The detail intent opened from the private list carries isPrivate true.
        assertTrue(privateDetail.getBooleanExtra("isPrivate", false));

        // the private detail shows it openly again
        OrderDetailActivity again = show(Robolectric.buildActivity(OrderDetailActivity.class, privateDetail));
        again.findViewById(R.id.menu_button).performClick();
        // A hidden order's menu offers only the unhide entry.
        assertEquals(List.of("取消隐藏"), menu());
        tapMenu("取消隐藏");
        tapDialog("是");
        AppHost.waitFor(again::isFinishing);
        // Unhiding clears the order's hide password on the backend.
        assertNull(hidePassword(userId));
    }

    // ---- helpers ----

    /** The detail as MyOrderActivity opens it, once the order is shown. */
    static OrderDetailActivity open(long id, String orderType, boolean isPrivate) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("shopProductOrderId", String.valueOf(id)).putExtra("orderType", orderType);
        return show(Robolectric.buildActivity(OrderDetailActivity.class, intent));
    }

    /**
     * Starts the detail and lays it out before the server's answer is handled, as on a device, where the
     * first frame is drawn long before the answer comes (the QR code takes the size of its view).
     */
    static OrderDetailActivity show(ActivityController<OrderDetailActivity> controller) {
        // The lifecycle is stepped by hand instead of setup, so measure and layout can run before
        // visible. The decor is given exactly 480 by 2000 pixels, and the wait on the order-number
        // view marks that the server answer has been shown.
        OrderDetailActivity detail = controller.create().start().postCreate(null).resume().get();
        View decor = detail.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 2000);
        controller.visible();
        AppHost.waitFor(() -> ((TextView) detail.findViewById(R.id.no)).length() > 0);
        return detail;
    }

    /** The list of the popup menu shown last. */
    private static ListView popupList() {
        AppHost.waitFor(() -> true);
        // The last root view is the window added most recently, which here is the popup menu.
        ArrayList<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        return findList(windows.get(windows.size() - 1));
    }

    /**
     * Depth-first search that returns the first ListView found under the view, or null when there
     * is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /**
     * Collects the toString of each adapter item of the popup list, so the entries compare as
     * their shown texts.
     */
    static List<String> menu() {
        ListView list = popupList();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /**
     * The text must be one of the entries. A row view is built with getView and passed to
     * performItemClick, which runs the item listener the way a real tap does.
     */
    static void tapMenu(String text) {
        ListView list = popupList();
        int position = menu().indexOf(text);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /**
     * Reads the hide password of the user's first stored order; each test here creates a single
     * order.
     */
    @SuppressWarnings("unchecked")
    private static String hidePassword(String userId) {
        return (String) ((List<Map<String, Object>>) BackendServer.findUser(userId).get("orders")).get(0).get("hidePassword");
    }
}
