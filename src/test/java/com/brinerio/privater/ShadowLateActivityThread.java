package com.brinerio.privater;

import android.app.ActivityThread;
import android.app.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;

/**
 * An HTTP answer of one test can reach the main looper after that test has ended, and lay out its window
 * while the host sets up the next test, before it has made the next application: the text layout code then
 * finds the application of the window's own test, instead of failing.
 */
@Implements(value = ActivityThread.class, isInAndroidSdk = false)
public class ShadowLateActivityThread extends ShadowActivityThread {
    private static Application last;

    @Implementation
    protected static Application currentApplication() {
        if (currentActivityThread() != null) {
            last = ShadowActivityThread.currentApplication();
        }
        return last;
    }
}
