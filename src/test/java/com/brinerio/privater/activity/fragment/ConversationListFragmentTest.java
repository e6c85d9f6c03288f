/*
 * Checks tab switching on the private side and the conversation list. PrivateSide.message logs the
 * IM client in as two other accounts in turn to send messages; the list must order them latest
 * first with unread counts, and a long-press delete must drop a conversation from both the list
 * and the IM client.
 */
package com.brinerio.privater.activity.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.activity.MainActivity;
import com.brinerio.privater.activity.PrivateSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.jpush.im.android.api.JMessageClient;

@RunWith(RobolectricTestRunner.class)
public class ConversationListFragmentTest {

    @Test
    public void pagesSwitchAndConversationsComeLatestFirstWithUnreadCountsAndCanBeDeleted() {
        MainActivity main = PrivateSide.enter("13818000011", "8011");
        ViewPager pager = pager(main);
        AppHost.click(main, "发现");
        assertEquals(1, pager.getCurrentItem());
        AppHost.click(main, "我");
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());

        String me = JMessageClient.getMyInfo().getUserName();
        String b = PrivateSide.imUser("13818000012");
        String c = PrivateSide.imUser("13818000013");
        PrivateSide.message("13818000012", me, "你好");
        PrivateSide.message("13818000013", me, "在吗");
        PrivateSide.message("13818000013", me, "第二条");
        // Each row gives its title with unread count, then its last message; c sent last, so it
        // leads with (2).
        assertEquals(List.of(c + " (2)", "第二条", b + " (1)", "你好"), PrivateSide.conversationRows(main));

        PrivateSide.message("13818000012", me, "又来了");
        // b's new message moves it to the top and raises its count from 1 to 2.
        assertEquals(List.of(b + " (2)", "又来了", c + " (2)", "第二条"), PrivateSide.conversationRows(main));

        ListView list = PrivateSide.conversations(main);
        // Calls the long-click listener directly on row 0, b's conversation, then taps 删除 in the
        // dialog it opens.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        AppHost.click(ShadowDialog.getLatestDialog(), "删除");
        assertEquals(List.of(c + " (2)", "第二条"), PrivateSide.conversationRows(main));
        assertEquals(1, JMessageClient.getConversationList().size());
    }

    /**
     * The pager is the grandparent of the conversation list.
     */
    static ViewPager pager(MainActivity main) {
        return (ViewPager) PrivateSide.conversations(main).getParent().getParent();
    }
}
