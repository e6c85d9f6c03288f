/* Stand-in for MobTech MobLink (com.mob.moblink): deep links are not rebuilt; a plain stand-in that lets the app run (no scene is ever restored). */
package com.mob.moblink;

import android.app.Activity;

public interface RestoreSceneListener {

    Class<? extends Activity> willRestoreScene(Scene scene);

    void completeRestore(Scene scene);

    void notFoundScene(Scene scene);
}
