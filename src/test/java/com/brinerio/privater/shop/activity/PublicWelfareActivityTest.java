/*
 * Drives the welfare notices flow under Robolectric. It goes from the "my" tab's link to the
 * category list, then a category's paged notice list, one notice's detail page and the detail's
 * call button. Robolectric only records the activities a screen starts, so each next screen is
 * built by hand from the intent the previous one started. The detail helper returns only after the
 * name field has filled, so assertions read the backend's answer rather than an empty layout. The
 * second test skips the tab flow and opens a notice directly by its "Id" extra.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublicWelfareActivityTest {

    /** The notice's page opened with this intent, once the backend's answer shows. */
    private static WelfareDetailActivity detail(Intent intent) {
        WelfareDetailActivity detail = Robolectric.buildActivity(WelfareDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.tv_name);
        // A non-empty name is the sign that the detail request has answered; asserting right after
        // setup would read the empty layout.
        AppHost.waitFor(() -> name.length() > 0);
        return detail;
    }

    @Test
    public void welfareFromTheMyTabCategoriesPagedNoticesAndADetailThatCalls() {
        TabMyActivity my = AppHost.launch(TabMyActivity.class);
        AppHost.click(my, "公益");
        PublicWelfareActivity welfare = Robolectric.buildActivity(PublicWelfareActivity.class,
                shadowOf(my).getNextStartedActivity()).setup().get();
        RecyclerView classes = welfare.findViewById(R.id.myRecyclerView);
        // Two rows is the whole category list, so the texts are read only once both are bound.
        AppHost.waitFor(() -> classes.getChildCount() == 2);
        assertEquals(List.of("寻人启事", "助老寻亲"), AppHost.texts(classes));

        classes.getChildAt(0).performClick();
        WelfareListActivity list = Robolectric.buildActivity(WelfareListActivity.class,
                shadowOf(welfare).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.resultRecyclerView);
        // Both conditions are needed: the adapter count shows the first page of ten has arrived,
        // and the child count shows rows are laid out, so getChildAt(0) is not null.
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 10 && rows.getChildCount() > 0);
        assertEquals(List.of("李小明", "8岁（男）", "重庆"), AppHost.texts(rows.getChildAt(0)));
        ((SmartRefreshLayout) list.findViewById(R.id.erl_result)).autoLoadMore();
        // Loading more adds one notice, taking the count from 10 to 11; that short page is the
        // last, so the no-data text turns visible below.
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 11);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_data).getVisibility());

        // Row index 1 is the second notice, the one whose detail names 王芳.
        rows.getChildAt(1).performClick();
        WelfareDetailActivity detail = detail(shadowOf(list).getNextStartedActivity());
        assertEquals("王芳", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).containsAll(
                List.of("王女士", "72", "155cm", "2021-10-12", "灰色外套", "成都市武侯区", "白发，患阿尔茨海默症", "2年")));
        AppHost.click(detail, "联系家属");
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only prefills the number in the dialer; no call is placed.
        assertEquals("tel:110", dial.getDataString());
    }

    @Test
    public void aNoticeWithoutAPhoneNumberSaysSo() {
        // Without the tab flow, the backend must be started here before the detail screen sends
        // its request.
        BackendServer.start();
        WelfareDetailActivity detail = detail(new Intent().putExtra("Id", "11"));
        assertEquals("黄小虎", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        AppHost.click(detail, "联系家属");
        assertEquals("当前没有电话", ShadowToast.getTextOfLatestToast());
        // A notice without a phone number shows a toast and starts nothing.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }
}
