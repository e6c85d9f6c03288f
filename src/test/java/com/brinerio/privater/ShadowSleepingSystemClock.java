package com.brinerio.privater;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's clock, except that SystemClock.sleep on a worker thread sleeps for real, as on a device:
 * Robolectric only moves its clock on, so a worker that sleeps in a loop (the home banner's auto-play)
 * would flood the main looper.
 */
@Implements(SystemClock.class)
public class ShadowSleepingSystemClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        Object test = RuntimeEnvironment.getActivityThread();
        try {
            Thread.sleep(millis);
            // A worker still sleeping when its test ends (the banner's endless auto-play) stops there, as
            // with its process on a device; else its posts would run in a later test's main looper.
            while (RuntimeEnvironment.getActivityThread() != test) {
                Thread.sleep(Long.MAX_VALUE);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
