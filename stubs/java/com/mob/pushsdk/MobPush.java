/* Stand-in for MobTech push (com.mob.pushsdk): push is not rebuilt; a plain stand-in that lets the app run (no push ever arrives). */
package com.mob.pushsdk;

import java.util.UUID;

/**
 * Takes the receivers and the alias (no push arrives to tell them of); gives this install a registration id.
 */
public class MobPush {

    private static final String sRegistrationId = UUID.randomUUID().toString().replace("-", "");

    public static void addPushReceiver(MobPushReceiver receiver) {
    }

    public static void setAlias(String alias) {
    }

    public static void deleteAlias() {
    }

    public static void getRegistrationId(MobPushCallback<String> callback) {
        callback.onCallback(sRegistrationId);
    }
}
