/*
 * Checks that key buttons, icons, labels and no-data texts are actually visible within a 1080x1920
 * window. assertOnScreen lays a screen out and requires each view to be shown, have a non-zero
 * size and fit inside the window bounds. The test visits the email and password edit screens, a
 * public-welfare info page, the personal tab of the home screen and two blue-diamond lists. For
 * the lists, it waits until their no-data text has appeared.
 */
package com.brinerio.privater.external.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.activity.BlueContributionActivity;
import com.brinerio.privater.activity.PrivateSide;
import com.brinerio.privater.activity.RecordBlueActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensShownTest {

    /** Lays the screen out at 1080x1920: each named view has a size and lies on the screen. */
    private static void assertOnScreen(Activity screen, int... ids) {
        // Widths and heights stay zero until layout, so the checks below would fail without it.
        AppHost.layOut(screen);
        for (int id : ids) {
            View view = screen.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // The failure message names the view's resource entry, its position and its size. For
            // example, a view at 1000,100 that is 100 wide fails because 1000 + 100 exceeds 1080.
            assertTrue(screen.getResources().getResourceEntryName(id) + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight(),
                    view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                            && at[0] + view.getWidth() <= 1080 && at[1] + view.getHeight() <= 1920);
        }
    }

    @Test
    public void buttonsIconsLabelsAndNoDataTextsShowOnTheScreen() {
        PrivateSide.login("13820000031", "2031");
        // open starts the backend and sets a device id before building the email edit screen.
        assertOnScreen(RegisterActivityTest.open(EditEmailActivity.class, "device-2031"), R.id.iv_return, R.id.iv_sure_editemail);
        assertOnScreen(Robolectric.buildActivity(EditPasswordActivity.class).setup().get(), R.id.iv_submit_editpassword);

        // The info screen is opened for the record with id "1".
        CommonWealInfoActivity info = Robolectric.buildActivity(CommonWealInfoActivity.class, new Intent().putExtra("id", "1")).setup().get();
        // The fields are measured only after the record's text has loaded.
        AppHost.waitFor(() -> AppHost.texts(info.getWindow().getDecorView()).contains("姓名：李小明"));
        assertOnScreen(info, R.id.iv_return, R.id.rv_more_commonwealinfo, R.id.tv_xia, R.id.tv_leavetime, R.id.tv_call);

        // the personal tab's icons, of a logged-in user, once the pager has slid to the tab as it draws
        NewsHomeActivity home = PersonalFragmentTest.personalTab().get();
        // A second of main-looper time lets the pager slide to the personal tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drawing the decor view into a full-size bitmap completes the slide that drawing drives.
        home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        assertOnScreen(home, R.id.imageView3, R.id.iv_vip_mine, R.id.iv_history, R.id.iv_collect,
                R.id.iv_time, R.id.iv_commonweal, R.id.iv_shop, R.id.iv_tip, R.id.iv_vip, R.id.iv_safe, R.id.iv_service, R.id.iv_feedback);

        // a user with no blue diamonds: the records and the contributions say there are no more
        for (Class<? extends Activity> type : java.util.List.of(RecordBlueActivity.class, BlueContributionActivity.class)) {
            // Both list screens are built for the same user, who has no blue diamonds.
            Activity list = Robolectric.buildActivity(type).setup().get();
            TextView noData = list.findViewById(R.id.tv_no_data);
            // The no-data label only becomes visible once the list has loaded empty.
            AppHost.waitFor(() -> noData.getVisibility() == View.VISIBLE);
            assertEquals("没有更多了", noData.getText().toString());
            assertOnScreen(list, R.id.tv_no_data);
        }
    }
}
