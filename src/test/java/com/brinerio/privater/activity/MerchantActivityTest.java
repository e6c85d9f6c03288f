/*
 * Drives the merchant and ranking screens under Robolectric against the in-process BackendServer,
 * reaching them as a user would: log in with a room password, enter the private side from the
 * shop's search box, tap 发现, then build each next screen from the intent the previous tap started.
 * The first test follows a searched account, checks its buttons, code dialog, links and picture
 * viewer, then unfollows it. The second checks the ranking's order and its type and region
 * filters. Screens are read by laying the window out at phone size and collecting TextView texts
 * by id.
 */
package com.brinerio.privater.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.location.activity.MapPickerActivity;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MerchantActivityTest {

    @Test
    public void aSearchedAccountIsFollowedShowsItsCodeAndIsUnfollowed() {
        String userId = PrivateSide.login("13819000011", "9011");
        // open drains every intent MainActivity started while being set up, so later
        // getNextStartedActivity calls on main return only what the test's own taps start.
        MainActivity main = PrivateSide.open(PrivateSide.search("9011"));
        AppHost.click(main, "发现");
        main.findViewById(R.id.rl_search_find).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Three names come before any query, so the single result below cannot be the initial
        // load.
        AppHost.waitFor(() -> shown(search, R.id.tv_name).size() == 3);
        ((SearchView) search.findViewById(R.id.sv_search)).setQuery("烧烤", true);
        AppHost.waitFor(() -> shown(search, R.id.tv_name).equals(List.of("炭火烧烤")));
        assertEquals(List.of("重庆市江北区"), shown(search, R.id.tv_region));

        AppHost.click(search, "炭火烧烤");
        Intent intent = shadowOf(search).getNextStartedActivity();
        // The search screen tags the account it opens with followsSource SEARCH, the same tag the
        // ranking test expects.
        assertEquals("SEARCH", intent.getStringExtra("followsSource"));
        MerchantActivity merchant = Robolectric.buildActivity(MerchantActivity.class, intent).setup().get();
        AppHost.waitFor(() -> "炭火烧烤".equals(text(merchant, R.id.tv_name_merchant)));
        assertEquals("美食", text(merchant, R.id.tv_type_merchant));
        // Not yet followed: the VIP button shows and the go-to-list button is hidden; following
        // swaps the two.
        assertEquals(View.VISIBLE, merchant.findViewById(R.id.btn_vip_merchant).getVisibility());
        assertEquals(View.GONE, merchant.findViewById(R.id.btn_tolist_merchant).getVisibility());

        AppHost.click(merchant, "关注");
        AppHost.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend now holds this account's id, as the Long 2L, in the user's follow list.
        assertEquals(List.of(2L), BackendServer.myTab(userId).get("dispFollows"));
        AppHost.waitFor(() -> merchant.findViewById(R.id.btn_tolist_merchant).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, merchant.findViewById(R.id.btn_vip_merchant).getVisibility());

        merchant.findViewById(R.id.iv_2code_merchant).performClick();
        assertEquals("M0002", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_code_2code)).getText().toString());
        AppHost.click(merchant, "消息列表");
        assertTrue(shadowOf(merchant).getNextStartedActivity().getBooleanExtra("fromMerchant", false));
        merchant.findViewById(R.id.tv_address_merchant).performClick();
        Intent map = shadowOf(merchant).getNextStartedActivity();
        assertEquals(MapPickerActivity.class.getName(), map.getComponent().getClassName());
        // Zero is the default for a missing extra, so a nonzero latitude shows the address tap
        // handed coordinates to the map picker.
        assertTrue(map.getDoubleExtra("latitude", 0) != 0);
        AppHost.click(merchant, "更多图片");
        Intent pictures = shadowOf(merchant).getNextStartedActivity();
        MorePicturesActivity more = Robolectric.buildActivity(MorePicturesActivity.class, pictures).setup().get();
        // The content root's first child holds the photo grid; its first child should end with one
        // photo once the backend answers.
        android.view.ViewGroup photos = (android.view.ViewGroup) ((android.view.ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
        AppHost.waitFor(() -> ((android.view.ViewGroup) photos.getChildAt(0)).getChildCount() == 1);
        ((android.view.ViewGroup) photos.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(List.of("http://api.example/files/m2.png"),
                shadowOf(more).getNextStartedActivity().getStringArrayListExtra("fileInfos"));
        // pictures left before they come
        Robolectric.buildActivity(MorePicturesActivity.class, pictures).create().start().resume().pause().stop().destroy();
        // Lets the HTTP answers still in flight reach the destroyed screen before going on, so a
        // crash on a late answer fails the test here.
        AppHost.waitForOkHttpAnswers();

        AppHost.click(merchant, "取消关注");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> merchant.findViewById(R.id.btn_vip_merchant).getVisibility() == View.VISIBLE);
        // The follow list is empty again, so the unfollow reached the backend and not only the
        // buttons.
        assertEquals(List.of(), BackendServer.myTab(userId).get("dispFollows"));
    }

    @Test
    public void theRankingFiltersByTypeAndRegionAndOpensAnAccount() {
        String userId = PrivateSide.login("13819000012", "9012");
        // Adds a follow of DISP_USER account 3 before any screen loads, so the ranking read below
        // already includes it.
        BackendServer.follow(userId, "DISP_USER", 3);
        MainActivity main = PrivateSide.open(PrivateSide.search("9012"));
        AppHost.click(main, "发现");
        main.findViewById(R.id.rl_rank_find).performClick();
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppHost.waitFor(() -> names(rank).size() == 3);
        List<Integer> hot = new ArrayList<>();
        // Keeps only the digits of each popularity label, so a label such as 热度12 becomes 12.
        for (String number : shown(rank, R.id.tv_hot_rankitem)) hot.add(Integer.parseInt(number.replaceAll("\\D", "")));
        List<Integer> mostFirst = new ArrayList<>(hot);
        mostFirst.sort(java.util.Collections.reverseOrder());
        // A copy sorted largest first equals the shown order only if the list never rises; ties
        // are allowed.
        assertEquals(mostFirst, hot);
        // Names and popularity labels are both collected in the same tree order, so a name's index
        // also finds its popularity.
        assertTrue(hot.get(names(rank).indexOf("星光KTV")) >= 1);

        AppHost.click(rank, "类型");
        pick(rank, "休闲娱乐");
        AppHost.waitFor(() -> names(rank).equals(List.of("星光KTV")));
        // The tab now reads the chosen type, so it is tapped by that text; choosing 类型 clears the
        // filter and all three return.
        AppHost.click(rank, "休闲娱乐");
        pick(rank, "类型");
        AppHost.waitFor(() -> names(rank).size() == 3);

        AppHost.click(rank, "地区");
        // The region picker takes province, city and district in turn; 重庆市 is given twice, once as
        // province and once as city.
        pick(rank, "重庆市", "重庆市", "渝中区");
        AppHost.waitFor(() -> names(rank).equals(List.of("老码头火锅")));
        AppHost.click(rank, "老码头火锅");
        Intent intent = shadowOf(rank).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("dispUserId"));
        assertEquals("SEARCH", intent.getStringExtra("followsSource"));
    }

    /** In the picker the screen shows: taps each option in turn, then 确定. */
    private static void pick(android.app.Activity screen, String... options) {
        View decor = screen.getWindow().getDecorView();
        for (String option : options) {
            // Lays the window out again before each option, since the previous tap can refill a
            // column.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            List<ListView> columns = new ArrayList<>();
            columns(decor, columns);
            boolean tapped = false;
            for (ListView column : columns) {
                for (int i = 0; column.getAdapter() != null && i < column.getAdapter().getCount() && !tapped; i++) {
                    // getView with no recycled view inflates a fresh, unattached row just to read
                    // its texts.
                    if (AppHost.texts(column.getAdapter().getView(i, null, column)).contains(option)) {
                        column.performItemClick(null, i, i);
                        tapped = true;
                    }
                }
                // One tap per option: the first column in tree order that lists it wins.
                if (tapped) break;
            }
            assertTrue(option, tapped);
        }
        AppHost.click(screen, "确定");
    }

    private static void columns(View view, List<ListView> out) {
        if (view instanceof ListView) out.add((ListView) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) columns(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    private static List<String> names(RankActivity rank) {
        return shown(rank, R.id.tv_name_rankitem);
    }

    /** The texts of the views with this id that the screen shows, laid out as on a phone. */
    private static List<String> shown(android.app.Activity screen, int id) {
        // Measures and lays out the whole window at 1080×1920 first, so list and recycler views
        // have created the rows the walk reads.
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        shown(decor, id, names);
        return names;
    }

    private static void shown(View view, int id, List<String> out) {
        // Visibility is not checked, so gone views with the id are collected too; a view with the
        // id that is not a TextView makes the cast throw.
        if (view.getId() == id) out.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) shown(((android.view.ViewGroup) view).getChildAt(i), id, out);
        }
    }

    private static String text(MerchantActivity merchant, int id) {
        return ((TextView) merchant.findViewById(id)).getText().toString();
    }
}
