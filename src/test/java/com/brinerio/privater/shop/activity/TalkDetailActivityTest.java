/*
 * Robolectric tests for a forum topic's detail screen. The first test opens a class list with
 * talkClassId "1", taps its second row and builds TalkDetailActivity from the started Intent. It
 * then waits for the content to load and checks the title, author name, time and the two pictures.
 * The second test opens a talkId the backend has no topic for and expects the server's message as
 * a toast.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TalkDetailActivityTest {

    @Test
    public void aTopicOfTheListOpensWithAuthorTimeTitleContentAndPictures() {
        // The backend is started before the activity sends its first request.
        BackendServer.start();
        Intent classIntent = new Intent().putExtra("talkClassId", "1");
        TalkListActivity list = Robolectric.buildActivity(TalkListActivity.class, classIntent).setup().get();
        RecyclerView rows = list.findViewById(R.id.myRecyclerView);
        // Waits for more than one row, because row 1, not row 0, is the one opened.
        AppHost.waitFor(() -> rows.getChildCount() > 1);
        rows.getChildAt(1).performClick();

        Intent intent = shadowOf(list).getNextStartedActivity();
        TalkDetailActivity detail = Robolectric.buildActivity(TalkDetailActivity.class, intent).setup().get();
        TextView content = detail.findViewById(R.id.content);
        // The detail loads asynchronously; a non-empty content view marks that the answer has been
        // bound.
        AppHost.waitFor(() -> content.length() > 0);
        assertEquals("# 跑步手表，用了几天感觉不错。", content.getText().toString());
        assertEquals("跑步手表", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("用户11", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("2023-06-11 10:00", ((TextView) detail.findViewById(R.id.time)).getText().toString());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recycleview)).getAdapter().getItemCount());
    }

    @Test
    public void aTopicThatIsGoneShowsTheServersMessage() {
        BackendServer.start();
        // This id matches no topic, so the screen can only show the server's error text.
        Intent intent = new Intent().putExtra("talkId", "99999");
        Robolectric.buildActivity(TalkDetailActivity.class, intent).setup();
        AppHost.waitFor(() -> "话题不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
