package com.brinerio.privater.location.service;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Holds the app-wide Baidu location client, set up with the default options (BD-09 coordinates,
 * GPS on). JGApplication builds it once at start.
 */
public class LocationService {

    private LocationClient client;
    private LocationClientOption mOption;

    public LocationService(Context locationContext) {
        client = new LocationClient(locationContext);
        client.setLocOption(getDefaultLocationClientOption());
    }

    private LocationClientOption getDefaultLocationClientOption() {
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setCoorType("bd09ll");
            mOption.setOpenGps(true);
            mOption.setIgnoreKillProcess(false);
        }
        return mOption;
    }
}
