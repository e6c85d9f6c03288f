/*
 * Opens the My tab as a logged-in user, taps the level row by its displayed text, and checks that
 * the started level page shows the level description string.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GradeDescribActivityTest {

    @Test
    public void levelPageOpensFromTheMyTabsLevelRow() {
        AppHost.login("13811000095", "等级甲", "MAN");
        TabMyActivity my = Robolectric.buildActivity(TabMyActivity.class).setup().get();
        TextView level = my.findViewById(R.id.vip_text);
        // The level text comes from the backend, so the test waits for it before tapping the row
        // by that text.
        AppHost.waitFor(() -> level.getText().length() > 0);
        AppHost.click(my, level.getText().toString());
        Intent intent = shadowOf(my).getNextStartedActivity();
        assertEquals(GradeDescribActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(GradeDescribActivity.class, intent).setup().get();
        // Compared with the string resource, so the check follows whatever text the resource
        // holds.
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains(page.getString(R.string.text_grade_describ)));
    }
}
