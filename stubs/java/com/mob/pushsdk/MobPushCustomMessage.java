/* Stand-in for MobTech push (com.mob.pushsdk): push is not rebuilt; a plain stand-in that lets the app run (no push ever arrives). */
package com.mob.pushsdk;

/**
 * A custom (silent) push message.
 */
public class MobPushCustomMessage {
}
