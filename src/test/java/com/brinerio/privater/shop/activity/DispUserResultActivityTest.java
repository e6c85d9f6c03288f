/*
 * Drives the merchant list screen under Robolectric against a local backend, with the phone placed
 * at a fixed position. The tests cover the nearest-first listing and its paging, category
 * filtering, tab sorting and the title's region menu. Each test builds the screen through open and
 * reads row titles from the RecyclerView's attached children through titles. Results arrive
 * asynchronously, so each test waits on rendered text before asserting. The position set before
 * each test is cleared after it, so no test inherits another's location.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.utils.IntentUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DispUserResultActivityTest {

    /**
     * The Robolectric application, used to build intents and to reach the latest popup window
     * through its shadow.
     */
    private Application app;

    /** The phone stands near the first merchant. */
    @Before
    public void setUp() {
        // The backend must be running before any activity is set up, since each screen loads from
        // it on creation.
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        AppHost.locateAt("29.5650", "106.5500");
    }

    @After
    public void tearDown() {
        // Clears the position set in setUp.
        AppHost.locateAt(null, null);
    }

    /** Started as the categories tab starts it: the nearest merchants first, with their distances, two a page. */
    @Test
    public void nearbyMerchantsComeNearestFirstWithTheirDistancesAndPage() {
        DispUserResultActivity list = open(new Intent(app, DispUserResultActivity.class));
        // The first page holds two merchants; both distance labels must be shown before the titles
        // and other texts are read.
        AppHost.waitFor(() -> AppHost.texts(list.getWindow().getDecorView()).containsAll(List.of("267M", "2.7KM")));
        assertEquals(List.of("老码头火锅", "炭火烧烤"), titles(list));
        List<String> texts = AppHost.texts(list.getWindow().getDecorView());
        // The full list of rendered texts is the failure message, so a mismatch shows what was
        // actually on screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("￥88/人", "320人已订", "双人火锅套餐", "免费WiFi")));

        ((SmartRefreshLayout) list.findViewById(R.id.erl_tab_shop)).autoLoadMore();
        // Load more appends the third merchant. The count is checked on the adapter because the
        // new row need not be laid out yet.
        AppHost.waitFor(() -> rows(list).getAdapter().getItemCount() == 3);
        // titles reads only attached child views, so the third row has to be scrolled into view
        // before it can be found.
        rows(list).scrollToPosition(2);
        AppHost.waitFor(() -> titles(list).contains("星光KTV"));
        assertTrue(AppHost.texts(list.getWindow().getDecorView()).contains("5.6KM"));
        // Once the last page has arrived, a further load-more request must be refused.
        assertFalse("the last page ends loading more", ((SmartRefreshLayout) list.findViewById(R.id.erl_tab_shop)).autoLoadMore());

        // The child index comes from titles, because after scrolling the attached children no
        // longer start at adapter position zero.
        rows(list).getChildAt(titles(list).indexOf("星光KTV")).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DispuserActivity.class.getName(), next.getComponent().getClassName());
        // The merchant's id reaches DispuserActivity as the string extra dispUserId.
        assertEquals("3", next.getStringExtra("dispUserId"));
    }

    /** A category of the categories tab lists its merchants only; the tabs sort by popularity, sales and spend. */
    @Test
    public void categoryFiltersAndTabsSort() {
        DispUserResultActivity list = open(new Intent(app, DispUserResultActivity.class));
        // Waits for the unfiltered first page, so the filtered screen below can be compared
        // against it.
        AppHost.waitFor(() -> titles(list).equals(List.of("老码头火锅", "炭火烧烤")));
        // Only the fourth argument is set, and the test treats it as the category. The intent this
        // records is then built into a screen of its own.
        IntentUtils.dispUserList(list, null, null, null, "321", null);
        DispUserResultActivity hotpot = open(shadowOf(list).getNextStartedActivity());
        AppHost.waitFor(() -> titles(hotpot).equals(List.of("老码头火锅")));

        // The tabs are exercised on the first, unfiltered screen, not on the filtered one.
        XTabLayout tabs = list.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        AppHost.waitFor(() -> titles(list).equals(List.of("炭火烧烤", "老码头火锅")));
        tabs.getTabAt(3).select();
        AppHost.waitFor(() -> titles(list).equals(List.of("老码头火锅", "炭火烧烤")));
        tabs.getTabAt(2).select();
        AppHost.waitFor(() -> titles(list).equals(List.of("星光KTV", "老码头火锅")));
        // Selecting tab 2 while it is already selected gives a different order, so a repeated
        // selection is expected to switch that tab's sort.
        tabs.getTabAt(2).select();
        AppHost.waitFor(() -> titles(list).equals(List.of("炭火烧烤", "老码头火锅")));
    }

    /** The title's menu: a district from the backend's region tree, then back to nearby. */
    @Test
    public void regionPickerNarrowsTheListAndNearbyClearsIt() {
        DispUserResultActivity list = open(new Intent(app, DispUserResultActivity.class));
        // Waits for the first page before the menu is touched.
        AppHost.waitFor(() -> titles(list).size() == 2);
        // the first tab and the position each load page one: let the second answer land before picking
        long settled = System.currentTimeMillis() + 2000;
        // Waits two seconds of wall-clock time, so the second page-one response lands before the
        // region pick and cannot overwrite the narrowed list.
        AppHost.waitFor(() -> System.currentTimeMillis() > settled);

        // Menu item 1 opens the region picker; item 0, used later, returns to nearby.
        menu(list, 1);
        ViewGroup decor = (ViewGroup) list.getWindow().getDecorView();
        List<ListView> columns = new ArrayList<>();
        // Collects every ListView in the window in tree order. The picker's columns are used as
        // province, city and district at indexes 0, 1 and 2.
        find(decor, ListView.class, columns);
        // The first column is filled from the backend's region tree, so the test waits for its two
        // provinces before clicking.
        AppHost.waitFor(() -> AppHost.texts(columns.get(0)).equals(List.of("重庆市", "四川省")));
        // Picks the second city and the third district. android.R.id.button1 is the dialog's
        // positive button, which confirms the pick.
        columns.get(1).performItemClick(null, 1, 1);
        columns.get(2).performItemClick(null, 2, 2);
        decor.findViewById(android.R.id.button1).performClick();
        AppHost.waitFor(() -> titles(list).equals(List.of("炭火烧烤")));
        // The title shows the chosen path joined with hyphens.
        assertEquals("重庆市-重庆市-江北区", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());

        menu(list, 0);
        AppHost.waitFor(() -> titles(list).size() == 2);
        // Choosing nearby brings back both merchants and the nearby title.
        assertEquals("附近", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * setup runs the activity through create, start and resume, so its loading has begun by the
     * time open returns.
     */
    private static DispUserResultActivity open(Intent intent) {
        return Robolectric.buildActivity(DispUserResultActivity.class, intent).setup().get();
    }

    /** Taps the title and the menu item at this position. */
    private void menu(DispUserResultActivity list, int position) {
        list.findViewById(R.id.tv_title).performClick();
        // The popup is read from the application's shadow, which records the most recent
        // PopupWindow shown.
        AppHost.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        List<ListView> found = new ArrayList<>();
        find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class, found);
        ListView menu = found.get(0);
        // Waits until both menu rows are laid out, so getChildAt(position) is not null.
        AppHost.waitFor(() -> menu.getChildCount() == 2);
        menu.performItemClick(menu.getChildAt(position), position, position);
    }

    private static RecyclerView rows(DispUserResultActivity list) {
        return list.findViewById(R.id.dispUserView);
    }

    /**
     * Only views attached to the RecyclerView are read, in child order. Off-screen items are
     * missing from the result.
     */
    private static List<String> titles(DispUserResultActivity list) {
        List<String> titles = new ArrayList<>();
        RecyclerView rows = rows(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * A depth-first, pre-order search that appends every view of the given type: the view itself
     * first, then its children by index. A view that is not a ViewGroup ends the recursion.
     */
    private static <T extends View> void find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, out);
        }
    }
}
