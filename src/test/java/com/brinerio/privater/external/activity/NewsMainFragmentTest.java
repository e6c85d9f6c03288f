package com.brinerio.privater.external.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        Class<?> news = list.getAdapter().getClass();
        swipe.setLoadingMore(true);
        // once loading more has ended, a pull refreshes: placeholder rows until the answer, then page one
        AppHost.waitFor(() -> {
            swipe.setRefreshing(true);
            return list.getAdapter().getClass() != news;
        });
        AppHost.waitFor(() -> AppHost.texts(list).contains("新款手机发布"));
    }
}
