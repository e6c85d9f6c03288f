/* Stand-in for the Baidu location SDK (com.baidu.location): the location device is not rebuilt; the position comes from the system properties location.latitude and location.longitude. */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
