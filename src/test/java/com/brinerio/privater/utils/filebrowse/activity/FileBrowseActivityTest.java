/*
 * Tests the media browser opened from merchant 1's page. openTab starts the backend, opens the
 * merchant page, taps its more-photos or more-videos link and builds the browser from the intent
 * that link started. It then hands off to items, which checks the selected ViewPager tab and waits
 * for that tab's fragment to list two items. All tests share the browsing controller and browse
 * activity that openTab assigns, so openTab must run before anything reads them.
 */
package com.brinerio.privater.utils.filebrowse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.activity.DispuserActivity;
import com.brinerio.privater.shop.bean.DetailBannerBean;
import com.brinerio.privater.shop.utils.ImageViewpagerActivity;
import com.brinerio.privater.utils.filebrowse.fragment.Fragment_photo_view_pager;
import com.brinerio.privater.utils.filebrowse.fragment.Fragment_video_view_pager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileBrowseActivityTest {

    /** "More photos" on the merchant page: the photo grid; a photo opens in the image viewer. */
    @Test
    public void photosOpenInTheImageViewer() {
        RecyclerView photos = openTab(R.id.zhaopian_gengduo_lin, 0, Fragment_photo_view_pager.class);
        // The second photo is tapped so the position passed on is 1 rather than a default 0.
        photos.getChildAt(1).findViewById(R.id.listImg).performClick();
        Intent viewer = shadowOf(browse).getNextStartedActivity();
        assertEquals(ImageViewpagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("picPosition", -1));
        // The whole group of the merchant's photos is passed, not just the tapped one, so the
        // viewer can page between them.
        ArrayList<DetailBannerBean> group = viewer.getParcelableArrayListExtra("childGroup");
        assertEquals(List.of("http://api.example/files/m1.png", "http://api.example/files/m1b.png"),
                List.of(group.get(0).getUrl(), group.get(1).getUrl()));
        Activity shown = Robolectric.buildActivity(ImageViewpagerActivity.class, viewer).setup().get();
        // Position 1 of two photos is shown counting from one, as 2/2.
        assertTrue(AppHost.texts(shown.getWindow().getDecorView()).contains("2/2"));
    }

    /** "More videos" opens on the video tab; a video plays full screen in the player stand-in; back leaves it. */
    @Test
    public void aVideoPlaysInThePlayer() {
        RecyclerView videos = openTab(R.id.shipin_gengduo_lin, 1, Fragment_video_view_pager.class);
        videos.getChildAt(0).findViewById(R.id.video_layout).performClick();
        ViewGroup content = browse.findViewById(android.R.id.content);
        // The full-screen player is added as the last child of the activity's content view, which
        // is where it is looked for.
        View player = content.getChildAt(content.getChildCount() - 1);
        assertTrue(player instanceof VideoView);
        assertTrue(MediaPlayerManager.instance().isPlaying());

        // Back first closes the player: playback stops and the view leaves the window, while the
        // browser itself stays open.
        browse.onBackPressed();
        assertFalse(MediaPlayerManager.instance().isPlaying());
        assertFalse(player.isAttachedToWindow());
        assertFalse(browse.isFinishing());
    }

    /** A rotation makes the browser anew, with the same photos. */
    @Test
    public void theBrowserShowsThePhotosAgainWhenRecreated() {
        openTab(R.id.zhaopian_gengduo_lin, 0, Fragment_photo_view_pager.class);
        // recreate tears down and rebuilds the activity as a configuration change would and yields
        // a new instance, so browse is reassigned before items reads it.
        browse = browsing.recreate().get();
        // items asserts tab 0 and two photos again, now in the fragments of the recreated
        // activity.
        items(0, Fragment_photo_view_pager.class);
    }

    /**
     * Kept alongside browse because recreate is called on the controller, not on the activity.
     */
    private ActivityController<FileBrowseActivity> browsing;
    private FileBrowseActivity browse;

    /** Opens merchant 1's page and taps the link; the browser shows this tab, whose two items are listed. */
    private RecyclerView openTab(int link, int tab, Class<?> fragment) {
        BackendServer.start();
        AppHost.locateAt(null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DispuserActivity.class).putExtra("dispUserId", "1");
        DispuserActivity page = Robolectric.buildActivity(DispuserActivity.class, intent).setup().get();
        // Waiting for the merchant's name ensures the page has loaded before its link is tapped.
        AppHost.waitFor(() -> AppHost.texts(page.getWindow().getDecorView()).contains("老码头火锅"));
        page.findViewById(link).performClick();
        // peek leaves the intent queued, so the get on the next line still returns it.
        AppHost.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(FileBrowseActivity.class.getName(), next.getComponent().getClassName());
        browsing = Robolectric.buildActivity(FileBrowseActivity.class, next).setup();
        browse = browsing.get();
        return items(tab, fragment);
    }

    /** The browser shows this tab, whose two items are listed. */
    private RecyclerView items(int tab, Class<?> fragment) {
        assertEquals(tab, ((ViewPager) browse.findViewById(R.id.viewpager)).getCurrentItem());
        // Fragments are searched by class rather than by pager position; the first attached
        // instance of the requested class is used.
        for (Fragment shown : browse.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(shown)) {
                RecyclerView items = shown.getView().findViewById(R.id.recycler_view);
                // The list fills after its data arrives, so the child count is polled until both
                // items are laid out.
                AppHost.waitFor(() -> items.getChildCount() == 2);
                return items;
            }
        }
        // Reached only when no attached fragment is of the requested class.
        throw new AssertionError("no " + fragment.getSimpleName());
    }
}
