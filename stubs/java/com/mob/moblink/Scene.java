/* Stand-in for MobTech MobLink (com.mob.moblink): deep links are not rebuilt; a plain stand-in that lets the app run (no scene is ever restored). */
package com.mob.moblink;

import java.util.HashMap;

/**
 * A deep-link scene: the parameters carried by the link.
 */
public class Scene {

    private final HashMap<String, Object> mParams = new HashMap<>();

    public HashMap<String, Object> getParams() {
        return mParams;
    }
}
