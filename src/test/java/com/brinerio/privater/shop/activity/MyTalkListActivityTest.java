/*
 * Checks the list of the logged-in user's own topics. Eleven topics are posted through
 * AddTalkActivity, and MyTalkListActivity must then show them newest first, ten on the first load.
 * The eleventh arrives through load-more, after which the no-more label shows. The test also
 * deletes the top topic through its confirm dialog and opens the next one in TalkDetailActivity. A
 * second test checks the refusal toast shown when nobody is logged in.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyTalkListActivityTest {

    /** Posts a topic without pictures through the new-topic screen. */
    private static void post(String title) {
        // The category id is passed as a String extra. Waiting for isFinishing makes each publish
        // complete before the next topic is posted.
        AddTalkActivity add = Robolectric.buildActivity(AddTalkActivity.class,
                new Intent().putExtra("talkClassId", "4")).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText(title);
        ((EditText) add.findViewById(R.id.et_think)).setText(title + "的内容");
        AppHost.click(add, "发布");
        AppHost.waitFor(add::isFinishing);
    }

    @Test
    public void myTopicsComePageByPageOneIsDeletedAndOneOpens() {
        AppHost.login("13817000003", "我自己", "MAN");
        // Eleven topics are one more than the first page of ten, so load-more must bring exactly
        // one more row.
        for (int i = 1; i <= 11; i++) {
            post("第" + i + "帖");
        }
        MyTalkListActivity mine = AppHost.launch(MyTalkListActivity.class);
        // The add button stays hidden on the list of the user's own topics.
        assertEquals(View.GONE, mine.findViewById(R.id.iv_add_talk).getVisibility());
        RecyclerView rows = mine.findViewById(R.id.myRecyclerView);
        View noMore = mine.findViewById(R.id.tv_no_data);
        // Waiting for child views as well as the adapter count makes sure row 0 exists before its
        // texts are read.
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 10 && rows.getChildCount() > 0);
        // The newest topic, number 11, comes first, and its title is shown wrapped in spaced #
        // marks.
        assertTrue(AppHost.texts(rows.getChildAt(0)).contains(" # 第11帖# "));
        assertEquals(View.GONE, noMore.getVisibility());
        ((SmartRefreshLayout) mine.findViewById(R.id.erl_talk_list)).autoLoadMore();
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 11);
        // The no-more label stays hidden while a page may follow and only shows once all 11 topics
        // are loaded.
        assertEquals(View.VISIBLE, noMore.getVisibility());

        // Deleting the top row takes the count from 11 back to 10 and leaves topic 10 on top.
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        AppHost.clickInDialog("是");
        AppHost.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 10
                && AppHost.texts(rows.getChildAt(0)).contains(" # 第10帖# "));

        // Tapping the row starts the detail screen, and the captured intent is replayed so the
        // detail loads that topic.
        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        TalkDetailActivity detail = Robolectric.buildActivity(TalkDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.title);
        AppHost.waitFor(() -> title.length() > 0);
        assertEquals("第10帖", title.getText().toString());
        assertEquals("我自己", ((TextView) detail.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void withNobodyLoggedInTheServersRefusalIsShown() {
        // Without a login call the server refuses the request, and the screen shows its message as
        // a toast.
        AppHost.launch(MyTalkListActivity.class);
        AppHost.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
