/* Stand-in for the Baidu location SDK (com.baidu.location): the location device is not rebuilt; the position comes from the system properties location.latitude and location.longitude. */
package com.baidu.location;

/**
 * One reported position.
 */
public class BDLocation {

    /** A position found through the network: the type the app takes as a success. */
    public static final int TypeNetWorkLocation = 161;

    /** A position found through GPS. */
    public static final int TypeGpsLocation = 61;

    private int mLocType;
    private double mLatitude;
    private double mLongitude;

    public int getLocType() {
        return mLocType;
    }

    public void setLocType(int locType) {
        mLocType = locType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }
}
