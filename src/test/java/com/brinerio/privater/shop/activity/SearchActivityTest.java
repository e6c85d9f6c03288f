/*
 * Covers the search screen and what it does with each kind of input. Hot words are fetched on
 * open, and searches start the result screen and fill a newest-first history that survives
 * reopening until cleared. Empty input is refused, and text equal to a private room's password
 * leads to the private side or to a purchase screen. Every test enters through openWithHotWords,
 * which waits until all four hot words show, so the screen's startup request has answered. search
 * types into the field, taps the button and drains the main looper so that work posted by the
 * click runs before any assertion.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.activity.MainActivity;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static SearchActivity openWithHotWords() {
        SearchActivity search = AppHost.launch(SearchActivity.class);
        AppHost.waitFor(() -> AppHost.texts(search.findViewById(R.id.hotRecyclerView)).equals(List.of("手机", "连衣裙", "坚果", "火锅")));
        return search;
    }

    private static List<String> history(SearchActivity search) {
        return AppHost.texts(search.findViewById(R.id.historyRecyclerView));
    }

    private static void search(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_search_intput)).setText(text);
        AppHost.click(search, "搜索");
        // Without idling, work the click posted to the main thread, such as the history refresh or
        // finishing the screen, would still be pending when the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchesOpenResultsAndAreKeptNewestFirstUntilCleared() {
        SearchActivity search = openWithHotWords();
        search(search, "手机");
        assertEquals("ClassificationResultActivity keyWord=手机", BrowseScreens.describe(shadowOf(search).getNextStartedActivity()));
        // Hot row 2 is the third word; the next assertion pins which word that row shows before it
        // is tapped.
        View hotRow = ((ViewGroup) search.findViewById(R.id.hotRecyclerView)).getChildAt(2);
        assertEquals(List.of("坚果"), AppHost.texts(hotRow));
        hotRow.performClick();
        assertEquals("ClassificationResultActivity keyWord=坚果", BrowseScreens.describe(shadowOf(search).getNextStartedActivity()));
        // The history list updates through posted work, so the looper is drained before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Newest first: the hot-word tap came after the typed search, so it leads.
        assertEquals(List.of("坚果", "手机"), history(search));

        // A fresh screen showing the same history proves it is stored beyond the first screen
        // instance.
        SearchActivity again = openWithHotWords();
        assertEquals(List.of("坚果", "手机"), history(again));
        AppHost.click(again, "清空");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), history(again));
        // A third instance opened after clearing shows the clear reached storage, not only the
        // list on screen.
        assertEquals(List.of(), history(openWithHotWords()));
    }

    @Test
    public void anEmptySearchIsRefused() {
        SearchActivity search = openWithHotWords();
        search(search, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aRoomPasswordOpensThePrivateSideOnlyWhileItsRoomRuns() {
        String userId = BackendServer.createUser("13812000001", "小宝", "WOMAN");
        // One room runs with a far-future end; the other has ended and is flagged as not running,
        // so its password leads to the purchase screen instead.
        BackendServer.addPrivateRoom(userId, "kaimen88", "2099-12-31", true);
        BackendServer.addPrivateRoom(userId, "guanmen66", "2020-01-31", false);
        AppHost.login("13812000001", "小宝", "WOMAN");
        // The main shop screen is launched first because both password outcomes are started from
        // it, not from the search screen.
        MainShopActivity main = AppHost.launch(MainShopActivity.class);

        SearchActivity search = openWithHotWords();
        search(search, "kaimen88");
        assertTrue(search.isFinishing());
        // Idling 500 ms lets the delayed start of the private side run after the search screen has
        // finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        search = openWithHotWords();
        search(search, "guanmen66");
        Intent purchase = shadowOf(main).getNextStartedActivity();
        assertEquals("BuyDiamenActivity isPrivate=true", BrowseScreens.describe(purchase));

        // any other text is a search
        search = openWithHotWords();
        // A prefix of a password is no match and falls through to an ordinary search.
        search(search, "kaimen");
        assertEquals("ClassificationResultActivity keyWord=kaimen", BrowseScreens.describe(shadowOf(search).getNextStartedActivity()));
    }
}
