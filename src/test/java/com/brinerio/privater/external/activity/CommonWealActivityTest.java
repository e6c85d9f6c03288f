/*
 * Robolectric tests of the charity pages. One test goes from the personal tab through the category
 * list, the missing-person grid, the detail page and the picture viewer, covering both saving the
 * picture and dialing the contact number. Another test checks paging of the grid. Each screen is
 * built from the intent the previous one started, through PersonalFragmentTest.next, and lists
 * fill asynchronously, so each step waits on adapter contents before it clicks.
 */
package com.brinerio.privater.external.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CommonWealActivityTest {

    @Test
    public void aMissingPersonIsFoundFromThePersonalPageSeenInPicturesAndCalledAbout() {
        NewsHomeActivity home = PersonalFragmentTest.personalTab().get();
        AppHost.click(home, "公益应用");
        CommonWealActivity classes = PersonalFragmentTest.next(home, CommonWealActivity.class);
        ListView list = classes.findViewById(R.id.lv_common_weal);
        AppHost.waitFor(() -> list.getAdapter() != null);
        // The first row is built straight from the adapter, so its texts can be read and it can be
        // passed to performItemClick without depending on laid-out children.
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(AppHost.texts(first).contains("寻人启事"));
        list.performItemClick(first, 0, 0);

        CommonWealListActivity people = PersonalFragmentTest.next(classes, CommonWealListActivity.class);
        RecyclerView grid = people.findViewById(R.id.swipe_target);
        // The first page holds exactly 10 items; loadingMoreAddsTheNextPageOnly counts on the same
        // number.
        AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);
        AppHost.waitFor(() -> AppHost.texts(grid).contains("五一期间在解放碑附近走失。"));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        CommonWealInfoActivity info = PersonalFragmentTest.next(people, CommonWealInfoActivity.class);
        AppHost.waitFor(() -> AppHost.texts(info.getWindow().getDecorView()).contains("姓名：李小明"));
        assertTrue(AppHost.texts(info.getWindow().getDecorView()).contains("走失位置：重庆市渝中区"));
        RecyclerView photos = info.findViewById(R.id.rv_more_commonwealinfo);
        // findViewHolderForAdapterPosition returns null until position 0 has been laid out, so the
        // wait keeps the click from hitting null.
        AppHost.waitFor(() -> photos.findViewHolderForAdapterPosition(0) != null);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        PictureActivity picture = PersonalFragmentTest.next(info, PictureActivity.class);
        // The viewer opened from this photo holds exactly one page.
        assertEquals(1, ((ViewPager) picture.findViewById(R.id.picture_pager)).getAdapter().getCount());
        AppHost.click(picture, "保存图片");
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one file under DCIM/XCZX in external storage shows the save wrote a single
        // picture there.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "DCIM/XCZX").list().length);

        AppHost.click(info, "拨打电话");
        // Calling goes through a confirmation dialog before any intent is started.
        AppHost.clickInDialog("确定");
        AppHost.waitFor(() -> true);
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: Uri opens the dialer with the number filled in rather than
        // placing the call.
        assertEquals("tel:110", dial.getDataString());
    }

    @Test
    public void loadingMoreAddsTheNextPageOnly() {
        CommonWealListActivity people = AppHost.launch(CommonWealListActivity.class);
        RecyclerView grid = people.findViewById(R.id.swipe_target);
        AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);
        ((SwipeToLoadLayout) people.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        // setLoadingMore(true) above asks for the second page; the extra wait lets any further
        // loading settle before the count is fixed.
        AppHost.waitFor(() -> grid.getAdapter().getItemCount() > 10);
        AppHost.waitFor(() -> true);
        // 11 is the 10 rows of the first page plus the one row of the next page; the first page
        // must not be appended a second time.
        assertEquals(11, grid.getAdapter().getItemCount());
    }
}
