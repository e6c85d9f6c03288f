/*
 * Tests of the news home list and the channel search against BackendServer. The first test shows
 * backend news and opens an item in WebViewActivity with a url containing the article. The second
 * appends exactly the following page when loading more and goes back to page one on refresh. The
 * third lists only the requested channel's items. Lists fill asynchronously, so each check polls
 * with AppHost.waitFor and lays out the activity when rows further down must be bound.
 */
package com.brinerio.privater.external.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class NewsMainFragmentTest {

    @Test
    public void theNewsListShowsTheBackendsNewsAndOpensOne() {
        NewsHomeActivity home = AppHost.launch(NewsHomeActivity.class);
        RecyclerView list = home.findViewById(R.id.swipe_target);
        AppHost.waitFor(() -> AppHost.texts(list).contains("新款手机发布"));
        AppHost.click(list, "新款手机发布");
        Intent read = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), read.getComponent().getClassName());
        assertTrue(read.getStringExtra("url").contains("多家厂商发布新品"));
    }

    @Test
    public void aRefreshAfterLoadingMoreShowsTheFirstPageAgain() {
        NewsHomeActivity home = AppHost.launch(NewsHomeActivity.class);
        RecyclerView list = home.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = home.findViewById(R.id.swipeToLoadLayout);
        AppHost.waitFor(() -> AppHost.texts(list).contains("新款手机发布"));
        // The adapter's class is kept so that the refresh below can be detected by a different
        // adapter class appearing.
        Class<?> news = list.getAdapter().getClass();
        int firstPage = list.getAdapter().getItemCount();
        swipe.setLoadingMore(true);
        // the next page of 20 follows on: the 21st to 24th news, the oldest last
        AppHost.waitFor(() -> list.getAdapter().getItemCount() > firstPage);
        // Exactly four more rows means the first page was not added again.
        assertEquals(firstPage + 4, list.getAdapter().getItemCount());
        // Scrolling to the last new row and laying out binds that row, so AppHost.texts can read
        // it.
        list.scrollToPosition(firstPage + 3);
        AppHost.layOut(home);
        assertTrue(AppHost.texts(list).contains("本地快讯1"));
        // once loading more has ended, a pull refreshes: placeholder rows until the answer, then page one
        AppHost.waitFor(() -> {
            // The pull is issued again on every poll, so it is retried until it takes effect
            // instead of being issued once and lost.
            swipe.setRefreshing(true);
            return list.getAdapter().getClass() != news;
        });
        AppHost.waitFor(() -> AppHost.texts(list).contains("新款手机发布"));
    }

    @Test
    public void aSearchByChannelListsThatChannelsNews() {
        BackendServer.start();
        // The search is set up only through these intent extras: a start offset of 0 and the
        // channel name.
        Intent search = new Intent().putExtra("fromNum", 0).putExtra("channel", "公益");
        SearchNewsActivity result = Robolectric.buildActivity(SearchNewsActivity.class, search).setup().get();
        View list = result.findViewById(R.id.rv_news);
        AppHost.waitFor(() -> {
            // Laying out inside the poll binds rows that arrive after the first check before their
            // texts are read.
            AppHost.layOut(result);
            return AppHost.texts(list).contains("社区募捐活动");
        });
        assertTrue(AppHost.texts(list).contains("志愿者帮助走失老人回家"));
        // A general headline being absent shows the list is filtered to the channel.
        assertFalse(AppHost.texts(list).contains("新款手机发布"));
    }
}
