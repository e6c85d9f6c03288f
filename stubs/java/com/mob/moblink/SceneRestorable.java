/* Stand-in for MobTech MobLink (com.mob.moblink): deep links are not rebuilt; a plain stand-in that lets the app run (no scene is ever restored). */
package com.mob.moblink;

public interface SceneRestorable {

    void onReturnSceneData(Scene scene);
}
