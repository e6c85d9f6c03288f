/*
 * Robolectric tests for the shop home tab that MainShopActivity hosts. Before each test,
 * openHomeTab launches the launcher and takes its current tab. It then waits for three banner
 * dots, at least one category cell and the text "智能手机 X1", so the asynchronous home answers are on
 * screen before anything is clicked. Each test drives banners, category cells, a class feed, the
 * all-classes panel, header links or pull-to-refresh. It reads the result from the started Intent
 * (as text from BrowseScreens.describe), an adapter count, a visibility or the latest toast.
 * aReloadWithFewerBannersOrNoCategoriesKeepsTheTab changes what BackendServer.showOnHome serves
 * and puts the full data back in its finally block, so the other tests still see every banner and
 * category.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.brinerio.privater.shop.activity.BrowseScreens.describe;
import static com.brinerio.privater.shop.activity.BrowseScreens.noMoreData;
import static com.brinerio.privater.shop.activity.BrowseScreens.views;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.activity.CommonScanActivity;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.activity.fragment.Fragment_IndexProduct;
import com.brinerio.privater.shop.httpurlconnection.ThreadPoolWrap;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class TabShopActivityTest {

    /**
     * The launcher activity; tests that follow a started screen read it from home, not from here.
     */
    private MainShopActivity main;
    /**
     * The tab activity shown inside main, returned by AppHost.openCurrentTab; every view lookup in
     * the tests goes through it.
     */
    private Activity home;

    @Before
    public void openHomeTab() throws Exception {
        main = AppHost.launch(MainShopActivity.class);
        home = AppHost.openCurrentTab(main);
        // The three conditions are polled together, because the banner, category and product
        // answers arrive separately and a check of only one could pass before the others have
        // bound.
        AppHost.waitFor(() -> ((ViewGroup) home.findViewById(R.id.ll_hottest_indicator)).getChildCount() == 3
                && !views(home.findViewById(R.id.vp_home_type), R.id.ll_type).isEmpty()
                && AppHost.texts(home.getWindow().getDecorView()).contains("智能手机 X1"));
    }

    @Test
    public void bannerAndCategoryTapsOpenTheScreenOfTheirClickType() {
        // getNextStartedActivity takes one Intent off the shadow's queue per call, so it is read
        // right after each click to pair every click with the screen it opened.
        ShadowActivity shadow = shadowOf(home);
        // A set, so the result does not depend on the order in which the pager keeps its page
        // views as children.
        Set<String> opened = new HashSet<>();
        // the banner pager keeps the current page and its neighbours: between them, all three banners
        for (View banner : views(home.findViewById(R.id.vp_hottest), View.NO_ID)) {
            // Only children with a click listener count as banners; other views found under the
            // pager are skipped.
            if (banner.hasOnClickListeners()) {
                banner.performClick();
                opened.add(describe(shadow.getNextStartedActivity()));
            }
        }
        assertEquals(Set.of("BabyDetailsPageActivity productId=1", "ClassificationResultActivity oneClassId=2",
                "DispuserActivity dispUserId=1"), opened);

        List<String> categories = new ArrayList<>();
        // The list keeps order, so each of the nine cells is checked against its own click type:
        // class id, keyword, label, shop, user or web page.
        for (View cell : views(home.findViewById(R.id.vp_home_type), R.id.ll_type)) {
            cell.performClick();
            categories.add(describe(shadow.getNextStartedActivity()));
        }
        assertEquals(List.of("ClassificationResultActivity oneClassId=1", "ClassificationResultActivity oneClassId=2",
                "ClassificationResultActivity oneClassId=3", "ClassificationResultActivity oneClassId=4",
                "ClassificationResultActivity keyWord=手机", "ClassificationResultActivity labelId=1",
                "ShopActivity shopId=1", "DispuserActivity dispUserId=3",
                "WebViewPageActivity url=http://api.example/h5/promo.html"), categories);
    }

    @Test
    public void classFeedPagesToItsEndAndTheAllClassesPanelPicksAClass() {
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Index 0 is the first class tab; the comment below names it 数码 with 12 products.
        RecyclerView feed = feed(pager, 0);
        // 数码 holds 12 products: a page of 10, then the last 2, then no more
        assertEquals(10, feed.getAdapter().getItemCount());
        SmartRefreshLayout paging = (SmartRefreshLayout) feed.getParent();
        // autoLoadMore returns true only if a load started, which asks for the second page; the
        // waits below then see 10 + 2 = 12 rows, and noMoreData confirms the feed knows it has
        // reached the end.
        assertTrue(paging.autoLoadMore());
        AppHost.waitFor(() -> feed.getAdapter().getItemCount() == 12);
        AppHost.waitFor(() -> noMoreData(paging));
        // Child 0 is the first product row, which opens product id 1.
        feed.getChildAt(0).performClick();
        assertEquals("BabyDetailsPageActivity productId=1", describe(shadowOf(home).getNextStartedActivity()));

        // Picking 美食 in the panel must both hide the panel and move the class pager to index 2,
        // whose feed then shows 每日坚果.
        AppHost.click(home, "全部分类");
        View panel = home.findViewById(R.id.classDetil);
        assertEquals(View.VISIBLE, panel.getVisibility());
        AppHost.click(home, "美食");
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(2, pager.getCurrentItem());
        AppHost.waitFor(() -> AppHost.texts(home.getWindow().getDecorView()).contains("每日坚果"));
    }

    @Test
    public void theClassFeedIsShownAgainWhenTheScreenIsRecreated() {
        // Threads of this kind that already exist, such as the one from the home tab opened in
        // openHomeTab, are taken first so they can be removed from the later set.
        Set<Thread> others = bannerThreads();
        ActivityController<TabShopActivity> tab = Robolectric.buildActivity(TabShopActivity.class).setup();
        Set<Thread> autoPlay = bannerThreads();
        autoPlay.removeAll(others);
        // Exactly one new banner thread belongs to the screen built here; its reference is kept to
        // check later that it stops.
        assertEquals(1, autoPlay.size());
        AppHost.waitFor(() -> AppHost.texts(tab.get().getWindow().getDecorView()).contains("智能手机 X1"));
        // recreate destroys the screen and builds a new one, which must load the feed again on its
        // own.
        TabShopActivity again = tab.recreate().get();
        AppHost.waitFor(() -> AppHost.texts(again.getWindow().getDecorView()).contains("智能手机 X1"));
        // the destroyed screen's banner thread ends
        AppHost.waitFor(() -> !autoPlay.iterator().next().isAlive());
    }

    /**
     * Lists live threads whose class is nested in TabShopActivity (a name starting with
     * "TabShopActivity$"), which is how the banner auto-play thread is told apart from other
     * threads.
     */
    private static Set<Thread> bannerThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(TabShopActivity.class.getName() + "$")) threads.add(thread);
        }
        return threads;
    }

    @Test
    public void aPageAnsweredAfterTheFeedWasMadeAgainIsNotAddedToIt() throws Exception {
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertTrue(((SmartRefreshLayout) feed(pager, 0).getParent()).autoLoadMore());
        // once the second page is asked for, the tab leaves the pager's reach and comes back, asking for the first
        new Handler(Looper.getMainLooper()).post(() -> {
            pager.setCurrentItem(3, false);
            pager.setCurrentItem(0, false);
        });
        // Runs the posted page switch on the main looper, so the fragment at index 0 is made again
        // while the second-page request may still be running.
        shadowOf(Looper.getMainLooper()).idle();
        // Each of the five tasks counts down and then blocks until all five have done so, so
        // poolDone.await here returns only once five pool tasks are running together; a pool that
        // cannot run five at once would block here.
        CountDownLatch poolDone = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            ThreadPoolWrap.getThreadPool().executeTask(() -> {
                poolDone.countDown();
                try {
                    poolDone.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
        }
        poolDone.await();
        // Delivers the main-looper callbacks posted by any answers that came in meanwhile,
        // including the late second page.
        shadowOf(Looper.getMainLooper()).idle();
        // Still 10: the late second page was not appended to the feed that was made again.
        assertEquals(10, feed(pager, 0).getAdapter().getItemCount());
    }

    @Test
    public void aReloadWithFewerBannersOrNoCategoriesKeepsTheTab() {
        SmartRefreshLayout refresh = home.findViewById(R.id.erl_tab_shop);
        ViewGroup dots = home.findViewById(R.id.ll_hottest_indicator);
        ViewPager banners = home.findViewById(R.id.vp_hottest);
        // The banner pager is moved to index 3 before the reload, which then serves fewer banners
        // than that.
        banners.setCurrentItem(3);
        try {
            // the third banner was shown, and the reload brings one
            BackendServer.showOnHome(1, Integer.MAX_VALUE);
            // From the assertions, showOnHome's first argument caps the banners (one dot left) and
            // its second caps the categories (0 leaves no cells).
            assertTrue(refresh.autoRefresh());
            AppHost.waitFor(() -> dots.getChildCount() == 1);
            banners.setCurrentItem(2);
            // Polls until autoRefresh returns true, that is, until a new refresh can start; this
            // also shows the tab still works after the smaller answer.
            AppHost.waitFor(refresh::autoRefresh);
            BackendServer.showOnHome(1, 0);
            AppHost.waitFor(() -> views(home.findViewById(R.id.vp_home_type), R.id.ll_type).isEmpty());
            // One more refresh must start after the answer with no categories, so the tab survives
            // an empty category list.
            AppHost.waitFor(refresh::autoRefresh);
        } finally {
            // Restores the full banner and category data for the tests that run after this one.
            BackendServer.showOnHome(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    }

    @Test
    public void headerLinksOpenScanSearchTopUpAndMessages() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted first, so the scan click starts the scan screen and not a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowActivity shadow = shadowOf(home);

        AppHost.click(home, "扫一扫");
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(CommonScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The request code and ScanMode extra are checked as exact values.
        assertEquals(2312, scan.requestCode);
        assertEquals(512, scan.intent.getIntExtra("ScanMode", 0));

        AppHost.click(home, "搜索商品");
        assertEquals(SearchActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        AppHost.click(home, "充值");
        assertEquals(BuyDiamenActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        AppHost.click(home, "消息");
        assertEquals(MessageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullingReloadsTheBannersAndWithoutANetworkSaysSo() {
        SmartRefreshLayout refresh = home.findViewById(R.id.erl_tab_shop);
        ViewGroup dots = home.findViewById(R.id.ll_hottest_indicator);
        // Emptying the dots first means a count of 3 can only come from the reload rebuilding
        // them.
        dots.removeAllViews();
        assertTrue(refresh.autoRefresh());
        AppHost.waitFor(() -> dots.getChildCount() == 3);

        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next refresh must show the no-network toast.
        shadowOf(network).setActiveNetworkInfo(null);
        AppHost.waitFor(refresh::autoRefresh);
        AppHost.waitFor(() -> "网络未连接！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The feed of the class tab at the given index. */
    private static RecyclerView feed(ViewPager pager, int index) {
        // Takes the fragment that the pager's FragmentStatePagerAdapter returns from getItem for
        // this index and reads its mRecycler_view field.
        return ((Fragment_IndexProduct) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index)).mRecycler_view;
    }
}
