/*
 * Drives the article publish flow end to end through the home screen, the editor and the publish
 * list. It logs in, opens the editor from the publish button, fills the title, keyword and text
 * blocks, submits, and checks what the backend stored for that phone. It then refreshes the
 * publish page until the new title is listed, swipes its row and deletes it. Backend state is
 * shared and keyed by the phone number, so the article is read back by that phone.
 */
package com.brinerio.privater.external.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PublishFragmentTest {

    @Test
    public void anArticleWrittenIsListedAndDeleted() {
        AppHost.login("13820000051", "作者", "MAN");
        // The home activity comes from the shared launcher, and its publish button starts the
        // editor, whose intent is rebuilt below with Robolectric.
        NewsHomeActivity home = AppHost.launch(NewsHomeActivity.class);
        View publish = home.findViewById(R.id.rl_publish);
        publish.performClick();
        EditNewsActivity write = Robolectric.buildActivity(EditNewsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) write.findViewById(R.id.et_title)).setText("我的第一篇");
        ((EditText) write.findViewById(R.id.et_keyword)).setText("生活");
        // The RecyclerView has no child rows until it is laid out, so layout must come before the
        // first block's EditText is looked up.
        AppHost.layOut(write);
        RecyclerView blocks = write.findViewById(R.id.rv_publish);
        ((EditText) blocks.getChildAt(0).findViewById(R.id.et_content)).setText("今天天气很好。");
        // a text block written and deleted again is not sent
        for (int i = 0; i < 2; i++) {
            write.findViewById(R.id.rl_create).performClick();
            // Picking the first entry of the create dialog adds a text block, so two rounds leave
            // three blocks at child indexes 0, 1 and 2.
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        }
        // The rows for the two new blocks exist only after another layout.
        AppHost.layOut(write);
        ((EditText) blocks.getChildAt(1).findViewById(R.id.et_content)).setText("删掉的一段");
        ((EditText) blocks.getChildAt(2).findViewById(R.id.et_content)).setText("适合出门。");
        // Deleting the middle block leaves the first and the third, so the stored body is
        // "今天天气很好。" and "适合出门。" joined by a newline.
        blocks.getChildAt(1).findViewById(R.id.tv_del).performClick();
        AppHost.layOut(write);
        write.findViewById(R.id.tv_submit).performClick();
        RegisterActivityTest.waitForToast("发布成功");
        assertTrue(write.isFinishing());
        assertEquals(List.of("今天天气很好。\n适合出门。"), BackendServer.findUser("13820000051").get("articles"));

        // the publish page, pulled to refresh, lists it; a swipe shows delete
        View page = (View) publish.getParent();
        ((SwipeToLoadLayout) page.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        // The swipe layout and the list are found in the page that holds the publish button.
        RecyclerView list = page.findViewById(R.id.swipe_target);
        // Each poll lays the home screen out again, because refreshed rows only become child views
        // after layout.
        AppHost.waitFor(() -> {
            AppHost.layOut(home);
            return AppHost.texts(list).contains("我的第一篇");
        });
        View row = list.getChildAt(0);
        // Swiping the row to the left reveals its delete button, which a click cannot reach before
        // the swipe.
        SelectChannelActivityTest.swipeLeft(row.findViewById(R.id.swp_layout));
        row.findViewById(R.id.txt_del).performClick();
        // the row goes once the backend has deleted the article
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 0);
    }
}
