/*
 * Tests the profile screen opened from the My tab's avatar. It shows the backend's name, phone and
 * sex, and region and sex changes are sent to the backend. The sex sheet refuses a confirm with no
 * choice. A second test checks that, with no profile loaded, tapping the avatar only shows a toast
 * and starts nothing.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    /**
     * Reads a TextView's current text by id, for polling and assertions.
     */
    private static String text(MyMessageActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheBackendsDataAndChangesRegionAndSex() {
        String userId = AppHost.login("13811000030", "资料甲", "MAN");
        TabMyActivity my = Robolectric.buildActivity(TabMyActivity.class).setup().get();
        my.findViewById(R.id.iv_head_portrait).performClick();
        Intent intent = shadowOf(my).getNextStartedActivity();
        MyMessageActivity screen = Robolectric.buildActivity(MyMessageActivity.class, intent).setup().get();
        // The profile loads asynchronously; the name is the sign it has arrived.
        AppHost.waitFor(() -> "资料甲".equals(text(screen, R.id.tv_my_name)));
        assertEquals(List.of("13811000030", "男"), List.of(text(screen, R.id.tv_phone), text(screen, R.id.tv_sex)));

        AppHost.click(screen, "地区");
        // Picks index 0 for the province, 0 for the city and 1 for the district, which must give
        // "北京市-北京市-西城区" on screen and in the backend.
        AppHost.pickArea(0, 0, 1);
        AppHost.waitFor(() -> "北京市-北京市-西城区".equals(text(screen, R.id.tv_address)));
        assertEquals("北京市-北京市-西城区", BackendServer.findUser(userId).get("region"));

        AppHost.click(screen, "性别");
        // The sex choice is a popup window, so its views come from the latest popup, not from the
        // activity.
        View sheet = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        sheet.findViewById(R.id.tv_sure).performClick();
        // Confirming with no radio button ticked is refused with a toast.
        assertEquals("请勾选性别", ShadowToast.getTextOfLatestToast());
        ((RadioButton) sheet.findViewById(R.id.rb_female)).setChecked(true);
        sheet.findViewById(R.id.tv_sure).performClick();
        AppHost.waitFor(() -> "女".equals(text(screen, R.id.tv_sex)));
        // Choosing female shows "女" and stores "WOMAN" in the backend.
        assertEquals("WOMAN", BackendServer.findUser(userId).get("sex"));
    }

    @Test
    public void avatarCannotBeChangedBeforeTheProfileHasLoaded() {
        BackendServer.start();
        // Built with no login and no intent, the screen has no profile data to show.
        MyMessageActivity screen = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        AppHost.click(screen, "头像");
        assertEquals("无数据", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
