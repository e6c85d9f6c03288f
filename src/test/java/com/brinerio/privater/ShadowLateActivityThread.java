package com.brinerio.privater;

import android.app.ActivityThread;
import android.app.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;

/**
 * An HTTP answer of one test can reach the main looper after that test has ended, and lay out its window
 * while the host sets up the next test, before it has made the next application: the text layout code then
 * finds no current application, as a device's would before the app starts, instead of failing.
 */
@Implements(value = ActivityThread.class, isInAndroidSdk = false)
public class ShadowLateActivityThread extends ShadowActivityThread {
    @Implementation
    protected static Application currentApplication() {
        return currentActivityThread() == null ? null : ShadowActivityThread.currentApplication();
    }
}
