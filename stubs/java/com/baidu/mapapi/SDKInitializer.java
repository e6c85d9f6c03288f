/* Stand-in for the Baidu map SDK (com.baidu.mapapi): only what this app calls, written from its callers. */
package com.baidu.mapapi;

import android.content.Context;

/**
 * The map SDK needs no set-up here: the app uses only LatLng and DistanceUtil.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
