/*
 * Turns system broadcasts into listener calls. startObserver stores the listener and registers
 * once for close-system-dialogs, screen-on, screen-off and user-present. onReceive maps each
 * action, and for system dialogs the reason extra, to one listener method. endObserver unregisters
 * and drops the listener, and the registered flag keeps registration and unregistration paired.
 */
package com.brinerio.privater.external.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the home and recent-apps keys and the screen going off, on and unlocked, and tells the
 * listener given to startObserver. endObserver stops watching.
 */
public class KeyBroadcastReceiver extends BroadcastReceiver {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private Context mContext;
    private ScreenStateListener mScreenStateListener;
    private boolean registered;

    public KeyBroadcastReceiver(Context context) {
        // The application context outlives any activity, so registering here does not tie the
        // receiver to one screen's lifetime.
        mContext = context.getApplicationContext();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that arrives after endObserver finds no listener and is dropped here.
        if (mScreenStateListener == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // Only the "homekey" and "recentapps" reasons lead to a callback; any other reason, or
            // a missing one, is ignored.
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                mScreenStateListener.onHomePressed();
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                mScreenStateListener.onMenuPressed();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            mScreenStateListener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            mScreenStateListener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            mScreenStateListener.onUserPresent();
        }
    }

    /**
     * Starts watching; a later call only replaces the listener.
     */
    public void startObserver(ScreenStateListener listener) {
        mScreenStateListener = listener;
        // The flag stops a second registration when startObserver is called again; that call only
        // swaps the listener.
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            mContext.registerReceiver(this, filter);
            registered = true;
        }
    }

    public void endObserver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // flag makes repeated endObserver calls harmless.
        if (registered) {
            mContext.unregisterReceiver(this);
            registered = false;
        }
        mScreenStateListener = null;
    }

    public interface ScreenStateListener {
        void onHomePressed();

        void onMenuPressed();

        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
