/*
 * One Robolectric test of the forum home. TabTalkActivity must lay out two top classes and two
 * other classes with their topic counts. Tapping the first top class starts TalkListActivity, and
 * the test builds it from that Intent. The list loads a first page of 10 topics with the no-more
 * view hidden. A load-more brings it to 12 and shows the no-more view.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabTalkActivityTest {

    @Test
    public void forumHomeListsTheClassesAndAClassOpensItsTopicsPageByPage() {
        TabTalkActivity home = AppHost.launch(TabTalkActivity.class);
        RecyclerView top = home.findViewById(R.id.rlv_top);
        RecyclerView other = home.findViewById(R.id.rlv_bottom);
        // getChildCount counts laid-out rows, so this waits until both lists have bound their two
        // classes.
        AppHost.waitFor(() -> top.getChildCount() == 2 && other.getChildCount() == 2);
        List<String> texts = AppHost.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("晒单", "目前收录12篇文章", "美食", "目前收录1篇文章", "数码", "闲聊")));

        top.getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TalkListActivity.class.getName(), intent.getComponent().getClassName());
        TalkListActivity list = Robolectric.buildActivity(TalkListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.myRecyclerView);
        View noMore = list.findViewById(R.id.tv_no_data);
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // Hidden while more pages may follow.
        assertEquals(View.GONE, noMore.getVisibility());
        AppHost.waitFor(() -> AppHost.texts(rows).contains(" # 收纳好物"));

        ((SmartRefreshLayout) list.findViewById(R.id.erl_talk_list)).autoLoadMore();
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 12);
        assertEquals(View.VISIBLE, noMore.getVisibility());
        // AppHost.texts sees only laid-out rows, so the last row (position 11) is scrolled into
        // view before its title is checked.
        rows.scrollToPosition(11);
        AppHost.waitFor(() -> AppHost.texts(rows).contains(" # 新买的耳机"));
    }
}
