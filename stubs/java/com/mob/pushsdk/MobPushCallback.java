/* Stand-in for MobTech push (com.mob.pushsdk): push is not rebuilt; a plain stand-in that lets the app run (no push ever arrives). */
package com.mob.pushsdk;

public interface MobPushCallback<T> {

    void onCallback(T data);
}
