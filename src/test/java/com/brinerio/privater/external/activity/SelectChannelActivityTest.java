/*
 * Channel tests for the home screen's tab bar and the channel selection screen, with helpers
 * reused by other tests. tabs reads the tab titles, shown lays out a screen before reading a
 * grid's texts, and swipeLeft fakes a finger swipe. leaveWhen advances the main looper one task at
 * a time until a condition holds, then destroys the screen and lets pending HTTP answers arrive
 * afterward. The second test edits the channel list and checks that a relaunched home screen shows
 * the user's new channels.
 */
package com.brinerio.privater.external.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class SelectChannelActivityTest {

    static List<String> tabs(NewsHomeActivity home) {
        TabLayout tabs = home.findViewById(R.id.tab_column);
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a tab without text into the string "null" rather than failing.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    /** The texts of the grid once the screen is laid out on a phone-sized window. */
    static List<String> shown(android.app.Activity screen, GridView grid) {
        AppHost.layOut(screen);
        return AppHost.texts(grid);
    }

    /** A swipe to the left across the row, as a finger would. */
    static void swipeLeft(View row) {
        // Four events share one down time and are 10 ms apart. The finger moves from x 300 through
        // 200 to 0 at a fixed y of 10, a 300-pixel leftward drag that reveals a row's delete
        // button.
        long t = System.currentTimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 0, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 0, 10, 0));
    }

    @Test
    public void leavingBeforeTheChannelsOrTheirNewsAreAnsweredIsNoCrash() {
        // AsyncTasks run at once on the calling thread, so their work happens inside the looper
        // steps that leaveWhen controls.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BackendServer.start();
        // left once the channel page has asked for its channels
        leaveWhen(home -> {
            for (Fragment page : home.getSupportFragmentManager().getFragments()) {
                // A channel page with a created view is one that has already sent its channel
                // request.
                if (page instanceof CustomFragment && page.getView() != null) return true;
            }
            // The looper keeps stepping until a channel page appears or time runs out.
            return false;
        });
        // left once the channel pages are made, each asking for its news
        leaveWhen(home -> home.findViewById(R.id.tab_column) != null && !tabs(home).isEmpty());
    }

    /** Shows the screen, running its tasks one at a time (later answers wait) until it is left, then runs the answers. */
    private static void leaveWhen(Predicate<NewsHomeActivity> left) {
        // The activity is resumed without the controller's visible step, which is done by hand
        // below.
        ActivityController<NewsHomeActivity> home = Robolectric.buildActivity(NewsHomeActivity.class).create().start().resume();
        // The decor view is attached and made visible through the framework's private field and
        // method, as the visible step would do.
        ReflectionHelpers.setField(Activity.class, home.get(), "mDecor", home.get().getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(Activity.class, home.get(), "makeVisible");
        // The wait is capped at 20 seconds, so a condition that never holds cannot hang the test.
        long end = System.currentTimeMillis() + 20000;
        while (!left.test(home.get()) && System.currentTimeMillis() < end) {
            // One task per step means answers posted later stay queued until the screen is gone.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The screen is destroyed while requests are still outstanding.
        home.pause().stop().destroy();
        // Pending HTTP answers are delivered after destruction, and the test passes if none of
        // them crashes.
        AppHost.waitForOkHttpAnswers();
    }

    @Test
    public void aChannelIsAddedAndAnotherRemovedThenTheTabsShowTheUsersChannels() {
        AppHost.login("13820000041", "订阅者", "WOMAN");
        NewsHomeActivity home = AppHost.launch(NewsHomeActivity.class);
        // A new user starts with these three tabs in this order.
        AppHost.waitFor(() -> tabs(home).equals(List.of("头条", "科技", "公益")));

        home.findViewById(R.id.button_more_columns).performClick();
        SelectChannelActivity select = Robolectric.buildActivity(SelectChannelActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = select.findViewById(R.id.channel_list_view);
        // The grid is laid out on every poll until the last default channel appears.
        AppHost.waitFor(() -> shown(select, grid).contains("公益"));
        select.findViewById(R.id.tv_add).performClick();
        AlertDialog add = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(add).getView()).setText("体育");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> shown(select, grid).contains("体育"));

        // The second cell is "科技", given the order 头条, 科技, 公益.
        View row = grid.getChildAt(1);
        swipeLeft(row.findViewById(R.id.swp_layout));
        row.findViewById(R.id.txt_del).performClick();
        AppHost.waitFor(() -> !shown(select, grid).contains("科技"));

        NewsHomeActivity again = AppHost.launch(NewsHomeActivity.class);
        // The removed channel is gone, and the added one comes last: 头条, 公益, 体育.
        AppHost.waitFor(() -> tabs(again).equals(List.of("头条", "公益", "体育")));
    }
}
