/* Stand-in for the MobTech SDK core (com.mob.MobSDK): MobTech's services are not rebuilt; a plain stand-in that lets the app run. */
package com.mob;

public class MobSDK {

    private static boolean sPolicyGranted;

    /**
     * Records the user's answer to MobTech's privacy policy. The callback is not used.
     */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        sPolicyGranted = granted;
    }
}
