/*
 * A Robolectric test of the category browser ClassificationActivity: tapping a level-one name
 * fills the right-hand list with its level-two groups, and tapping a cell there starts a screen
 * chosen per cell, either ClassificationResultActivity or DispUserResultActivity.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassificationActivityTest {

    @Test
    public void levelOneTapShowsItsLevelTwoListWhoseCellsOpenResults() {
        ClassificationActivity classes = AppHost.launch(ClassificationActivity.class);
        View screen = classes.getWindow().getDecorView();
        AppHost.waitFor(() -> AppHost.texts(screen).containsAll(List.of("数码", "服饰", "美食", "休闲娱乐")));

        AppHost.click(classes, "美食");
        // texts is compared as a whole list, so the right side must show exactly these two
        // headings and no other text.
        AppHost.waitFor(() -> AppHost.texts(classes.findViewById(R.id.rlv_right)).equals(List.of("零食", "本地美食")));
        List<View> cells = BrowseScreens.views(classes.findViewById(R.id.rlv_right), R.id.ll_righgt_child);
        // Four cells sit under the two headings, and each is found by its id anywhere inside the
        // right-hand list.
        assertEquals(4, cells.size());
        cells.get(0).performClick();
        // describe gives the started screen's simple name and its only extra, so one string checks
        // both the target and its id.
        assertEquals("ClassificationResultActivity threeClassId=311",
                BrowseScreens.describe(shadowOf(classes).getNextStartedActivity()));
        // 火锅 lists merchants
        cells.get(2).performClick();
        assertEquals("DispUserResultActivity threeClassId=321",
                BrowseScreens.describe(shadowOf(classes).getNextStartedActivity()));
    }
}
