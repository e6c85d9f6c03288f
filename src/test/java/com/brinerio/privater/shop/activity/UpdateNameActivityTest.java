/*
 * Checks the nickname edit from the profile screen end to end: a user is logged in, the profile's
 * nickname row opens the edit screen, an empty save is refused with a prompt, and then a new name
 * is saved. The test then checks that the name reached the backend record and that the profile
 * shows it again after it resumes.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateNameActivityTest {

    @Test
    public void nicknameIsChangedAndTheProfileReloads() {
        String userId = AppHost.login("13811000060", "旧名", "MAN");
        ActivityController<MyMessageActivity> profile = Robolectric.buildActivity(MyMessageActivity.class).setup();
        TextView name = profile.get().findViewById(R.id.tv_my_name);
        // waitFor polls rather than asserting once, so the check holds even when the name is
        // filled in after setup returns.
        AppHost.waitFor(() -> "旧名".equals(name.getText().toString()));
        AppHost.click(profile.get(), "昵称");
        // The edit screen is built from the exact intent the profile started, so it receives
        // whatever extras the profile put there.
        UpdateNameActivity screen = Robolectric.buildActivity(UpdateNameActivity.class,
                shadowOf(profile.get()).getNextStartedActivity()).setup().get();

        AppHost.click(screen, "保存");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_name)).setText("新名");
        AppHost.click(screen, "保存");
        AppHost.waitFor(screen::isFinishing);
        assertEquals("新名", BackendServer.findUser(userId).get("name"));
        // Pausing and resuming the same instance checks that the profile reloads on resume; the
        // name view captured earlier is still valid because the activity is not recreated.
        profile.pause().resume();
        AppHost.waitFor(() -> "新名".equals(name.getText().toString()));
    }
}
