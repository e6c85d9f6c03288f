/* Stand-in for MobTech MobLink (com.mob.moblink): deep links are not rebuilt; a plain stand-in that lets the app run (no scene is ever restored). */
package com.mob.moblink;

import android.app.Activity;
import android.content.Intent;

public class MobLink {

    private static RestoreSceneListener sRestoreSceneListener;

    public static void setRestoreSceneListener(RestoreSceneListener listener) {
        sRestoreSceneListener = listener;
    }

    /**
     * A new intent of a running activity would carry a scene from a link; no link service is
     * here, so there is none to return.
     */
    public static void updateNewIntent(Intent intent, Activity activity) {
    }
}
