/*
 * Tests feedback: the settings screen leads to the advice screen, an empty submit is refused with
 * a toast, and a filled one is saved in the backend user's feedback list before the screen
 * finishes.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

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
public class MyAdviceActivityTest {

    @Test
    public void feedbackIsSavedByTheBackendAndEmptyTextIsRefused() {
        String userId = AppHost.login("13811000090", "反馈甲", "MAN");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppHost.click(settings, "意见反馈");
        MyAdviceActivity screen = Robolectric.buildActivity(MyAdviceActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        // Submitting with the field empty shows the prompt and sends nothing.
        AppHost.click(screen, "提交");
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_advice)).setText("希望多上新品");
        AppHost.click(screen, "提交");
        // The screen finishes only after the backend accepts the text, so the backend check below
        // follows this wait.
        AppHost.waitFor(screen::isFinishing);
        assertEquals(List.of("希望多上新品"), BackendServer.findUser(userId).get("feedback"));
    }
}
