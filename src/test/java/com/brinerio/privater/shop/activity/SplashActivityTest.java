/*
 * Builds the splash screen and checks only that the app name "Privater" appears among the texts of
 * its content view.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brinerio.privater.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashShowsTheAppName() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppHost.texts(splash.findViewById(android.R.id.content)).contains("Privater"));
    }
}
