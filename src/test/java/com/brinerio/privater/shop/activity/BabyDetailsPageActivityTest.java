/*
 * Robolectric tests open the product page BabyDetailsPageActivity with a productId extra against
 * BackendServer, then check what it shows and which screen it starts: the image viewer, the login
 * screen, the cart tab or the order confirmation. open() waits until the title text appears, which
 * the tests treat as the sign that the details are loaded. specDialog likewise waits until the
 * spec names are in the latest dialog. Favourites and cart lines are checked on the server through
 * BackendServer.findUser. Started screens are taken from the shadow's queue and, where their
 * content matters, built as real activities.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.utils.ImageViewpagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BabyDetailsPageActivityTest {

    /** The product page as IntentUtils opens it for a PRODUCT click, once its details are shown. */
    private static BabyDetailsPageActivity open(String productId) {
        BackendServer.start();
        // The intent names the page class as well as the extra, in the same form the page is
        // opened with elsewhere.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyDetailsPageActivity.class).putExtra("productId", productId);
        BabyDetailsPageActivity page = Robolectric.buildActivity(BabyDetailsPageActivity.class, intent).setup().get();
        // The wait is on tv_title_detail being non-empty. For an unknown product it stays empty,
        // so that test builds the page itself instead of calling open().
        AppHost.waitFor(() -> ((TextView) page.findViewById(R.id.tv_title_detail)).getText().length() > 0);
        return page;
    }

    private static String text(BabyDetailsPageActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The spec dialog that the tap opened, once its specs are in. */
    private static View specDialog(List<String> specs) {
        // This takes the most recent dialog, so it must be called right after the tap that opened
        // the spec sheet. The sheet's decor view is the view the later clicks search.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sheet = dialog.getWindow().getDecorView();
        AppHost.waitFor(() -> AppHost.texts(sheet).containsAll(specs));
        return sheet;
    }

    @Test
    public void showsTheProductAndOpensItsBannerInTheImageViewer() {
        BabyDetailsPageActivity page = open("1");
        assertEquals("智能手机 X1", text(page, R.id.tv_title_detail));
        // Prices are compared as displayed strings, label prefixes included, so any change to
        // their formatting fails here.
        assertEquals("黄钻1999", text(page, R.id.yellowPrice));
        assertEquals("原价2299.00元", text(page, R.id.tv_original_price));
        assertEquals("已售:120", text(page, R.id.tv_sales_volume_detail));
        assertEquals("数码旗舰店", text(page, R.id.changshang_title));
        List<String> texts = AppHost.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("新品", "热卖", "满1000减50", "7天无理由")));
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rlv_bootom)).getAdapter().getItemCount());
        // the shop's other 11 products; no other product of its class
        assertEquals(11, ((RecyclerView) page.findViewById(R.id.shop_recycler_view)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.shop_product_recycler_view)).getAdapter().getItemCount());
        // "1/2" means the banner is on the first of two images. The viewer opened from the banner
        // must show the same counter.
        assertEquals("1/2", text(page, R.id.tv_num_photo));

        ViewPager banner = page.findViewById(R.id.vp_detail);
        // Banner pages can appear after the title, so the test waits for a child before clicking
        // one.
        AppHost.waitFor(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent from the queue. It is then built into a real
        // ImageViewpagerActivity to check that the viewer shows "1/2".
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(ImageViewpagerActivity.class.getName(), viewer.getComponent().getClassName());
        ImageViewpagerActivity images = Robolectric.buildActivity(ImageViewpagerActivity.class, viewer).setup().get();
        assertTrue(AppHost.texts(images.getWindow().getDecorView()).contains("1/2"));
    }

    @Test
    public void anUnknownProductShowsTheServersMessage() {
        // The page is built by hand instead of through open(), because the wait on a non-empty
        // title would never be met for a product the server does not know.
        BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyDetailsPageActivity.class).putExtra("productId", "999");
        BabyDetailsPageActivity page = Robolectric.buildActivity(BabyDetailsPageActivity.class, intent).setup().get();
        AppHost.waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The title stays empty after the error toast.
        assertEquals("", text(page, R.id.tv_title_detail));
    }

    @Test
    public void aGuestIsAskedToLogInBeforeAFavouriteOrACartLine() {
        // No one is logged in, so both the favourite and the cart action must stop at the login
        // prompt.
        BabyDetailsPageActivity page = open("2");
        CheckBox favourite = page.findViewById(R.id.collectsProduct);
        favourite.performClick();
        // A CheckBox toggles on click, so false here shows that the page turned it back off for a
        // guest.
        assertFalse(favourite.isChecked());
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppHost.texts(prompt).contains("还没有登录，是否去登录？"));
        // Answering "是" in the prompt starts LoginShopActivity.
        AppHost.click(prompt, "是");
        assertEquals(LoginShopActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The cart button asks the same question in its own dialog, which is answered the same
        // way.
        AppHost.click(page, "加入购物车");
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        assertEquals(LoginShopActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFavouriteTurnsOnAndOff() {
        AppHost.login("13812000002", "收藏者", "MAN");
        BabyDetailsPageActivity page = open("2");
        CheckBox favourite = page.findViewById(R.id.collectsProduct);
        favourite.performClick();
        AppHost.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server records the favourite as product id 2, a Long, in the user's follows list.
        assertEquals(List.of(2L), BackendServer.findUser("13812000002").get("follows"));
        // A second page for the same product opens already checked, which shows that the state is
        // read back from the server.
        assertTrue(((CheckBox) open("2").findViewById(R.id.collectsProduct)).isChecked());

        // Clicking the same checkbox again turns the favourite off, and follows is then empty.
        favourite.performClick();
        AppHost.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), BackendServer.findUser("13812000002").get("follows"));
    }

    @Test
    public void aSpecAndQuantityGoToTheCartWhichShowsThem() {
        // login returns the user id, which is used to read the cart from the server.
        String userId = AppHost.login("13812000003", "买家", "WOMAN");
        BabyDetailsPageActivity page = open("1");
        AppHost.click(page, "加入购物车");
        View sheet = specDialog(List.of("颜色", "黑色", "白色"));
        View ok = sheet.findViewById(R.id.bottom_button);
        // no spec chosen: the button is off, and the dialog refuses to close
        assertFalse(ok.isEnabled());
        ok.performClick();
        assertEquals("请选择产品参数", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Choosing a value enables the button that was off before.
        AppHost.click(sheet, "白色");
        assertTrue(ok.isEnabled());
        // "+" raises the quantity, and the cart line later records it as num 2.
        AppHost.click(sheet, "+");
        ok.performClick();
        // A valid choice closes the dialog, and the page shows the choice in
        // tv_selected_detail_param.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("已选： 白色", text(page, R.id.tv_selected_detail_param));
        AppHost.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> cart = (List<Map<String, Object>>) BackendServer.findUser(userId).get("cart");
        assertEquals(1, cart.size());
        // The cart line stores the chosen spec by productSpecsId rather than by name.
        assertEquals(102L, cart.get(0).get("productSpecsId"));
        assertEquals(2, cart.get(0).get("num"));

        // The started intent is built into TabShoppingCartActivity, which must list the product
        // that was just added.
        AppHost.click(page, "购物车");
        Intent toCart = shadowOf(page).getNextStartedActivity();
        TabShoppingCartActivity cartTab = Robolectric.buildActivity(TabShoppingCartActivity.class, toCart).setup().get();
        AppHost.waitFor(() -> AppHost.texts(cartTab.getWindow().getDecorView()).contains("智能手机 X1"));
    }

    @Test
    public void quickBuyGoesToTheOrderConfirmation() {
        AppHost.login("13812000004", "急购", "MAN");
        BabyDetailsPageActivity page = open("5");
        AppHost.click(page, "立即购买");
        View sheet = specDialog(List.of("尺码", "S", "M", "L"));
        AppHost.click(sheet, "M");
        sheet.findViewById(R.id.bottom_button).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so the getNextStartedActivity
        // that follows still finds it.
        AppHost.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(page).getNextStartedActivity();
        assertEquals(SettlementOrdersActivity.class.getName(), confirm.getComponent().getClassName());
        // A purchase started from the product page must arrive with submitType "quickBuySubmit".
        assertEquals("quickBuySubmit", confirm.getStringExtra("submitType"));
        SettlementOrdersActivity order = Robolectric.buildActivity(SettlementOrdersActivity.class, confirm).setup().get();
        List<String> texts = AppHost.texts(order.getWindow().getDecorView());
        // The confirmation shows the product name and its price in yellow diamonds.
        assertTrue(texts.toString(), texts.contains("碎花连衣裙") && texts.contains("￥189颗黄钻"));
    }
}
