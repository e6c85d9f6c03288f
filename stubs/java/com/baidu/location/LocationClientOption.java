/* Stand-in for the Baidu location SDK (com.baidu.location): the location device is not rebuilt; the position comes from the system properties location.latitude and location.longitude. */
package com.baidu.location;

/**
 * The options a LocationClient is given. They are kept; the stand-in's position does not depend
 * on them.
 */
public class LocationClientOption {

    private String mCoorType;
    private boolean mNeedDeviceDirect;
    private boolean mIgnoreKillProcess;
    private boolean mIgnoreCacheException;
    private boolean mOpenGps;

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        mNeedDeviceDirect = needDeviceDirect;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        mIgnoreKillProcess = ignoreKillProcess;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        mIgnoreCacheException = ignoreCacheException;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }
}
