/*
 * Checks that the collect and like checkboxes of a news page toggle on and off for a logged-in
 * reader. The "url" extra carries HTML markup that the page shows. After each tap, the test waits
 * for the screen to reflect the answer before asserting.
 */
package com.brinerio.privater.external.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void aNewsPageIsCollectedAndLikedAndTakenBack() {
        AppHost.login("13820000031", "读者", "MAN");
        Intent read = new Intent().putExtra("url", "<p>多家厂商发布新品。</p>");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, read).setup().get();
        CheckBox collect = page.findViewById(R.id.cb_collect);
        CheckBox zan = page.findViewById(R.id.cb_zan);

        collect.performClick();
        // The checkbox becomes clickable again once the collect request has been answered, so its
        // checked state can be read only then.
        AppHost.waitFor(collect::isClickable);
        assertTrue(collect.isChecked());
        zan.performClick();
        // The like count is part of the checkbox label, so "👍1" means one like.
        AppHost.waitFor(() -> zan.getText().toString().equals("👍1"));
        assertTrue(zan.isChecked());

        collect.performClick();
        AppHost.waitFor(collect::isClickable);
        assertFalse(collect.isChecked());
        zan.performClick();
        // Liking again takes the count back to zero.
        AppHost.waitFor(() -> zan.getText().toString().equals("👍0"));
        assertEquals(false, zan.isChecked());
    }
}
