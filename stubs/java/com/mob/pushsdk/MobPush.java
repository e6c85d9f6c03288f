/* Stand-in for MobTech push (com.mob.pushsdk): push is not rebuilt; a plain stand-in that lets the app run (no push ever arrives). */
package com.mob.pushsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the receivers and the alias; gives this install a registration id.
 */
public class MobPush {

    private static final List<MobPushReceiver> sReceivers = new ArrayList<>();
    private static final String sRegistrationId = UUID.randomUUID().toString().replace("-", "");
    private static String sAlias;

    public static synchronized void addPushReceiver(MobPushReceiver receiver) {
        sReceivers.add(receiver);
    }

    public static synchronized void setAlias(String alias) {
        sAlias = alias;
    }

    public static synchronized void deleteAlias() {
        sAlias = null;
    }

    public static void getRegistrationId(MobPushCallback<String> callback) {
        callback.onCallback(sRegistrationId);
    }
}
