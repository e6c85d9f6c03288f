/*
 * Keeps the last known position in two static fields, where 0 means unknown. requestPermission
 * asks for location permission through AndPermission, shows an explanation dialog first when the
 * library requests one, and on grant reports back and then starts one location fix. The listener
 * stores the coordinates, reports success or failure on the main thread, and then detaches and
 * stops the shared client, so each request gives a single fix. getRangeStr and isBeLocation read
 * the stored coordinates.
 */
package com.brinerio.privater.shop.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.brinerio.privater.shop.view.DialogRemend;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.text.DecimalFormat;

public class LocationUtils {

    /**
     * Written by the location listener and read by getRangeStr and isBeLocation; 0 is treated as
     * no fix yet.
     */
    public static double latitude = 0;
    public static double longitude = 0;

    /**
     * Returns "" until a fix has set latitude. Otherwise it gives the distance from the stored
     * position to the given point, in metres.
     */
    public static String getRangeStr(double latitude1, double longitude1){
        if(latitude==0){
            return "";
        }
        DecimalFormat df = new DecimalFormat("#.0");
        double meters = DistanceUtil.getDistance(new LatLng(latitude,longitude), new LatLng(latitude1, longitude1));
        String range;
        // For example, 1234.5 m is written with one decimal as "1.2KM", and 999.9 m is truncated
        // to "999M".
        if(meters>=1000){
            range = df.format(meters/1000)+"KM";
        }else{
            range = (new Double(meters)).intValue()+"M";
        }
        return range;
    }

    /**
     * Created on first use and shared by every later request.
     */
    private static LocationClient locationClient = null;

    public interface PermissionsAccess{
        void onPermissionsAccess();
        void onLocationAccess();
        void onPermissionsProhibit();
    }

    /**
     * True only when both coordinates are non-zero.
     */
    public static boolean isBeLocation(){
        if(latitude!= 0 && longitude!=0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 获取定位
     */
    private static void getLocation(Context context,PermissionsAccess onPermissionsAccessl){
        // The options are set only when the client is first built: bd09ll coordinates and GPS on.
        // Later calls reuse the client as it is.
        if(locationClient == null){
            locationClient = new LocationClient(context.getApplicationContext());
            LocationClientOption mOption = new LocationClientOption();
            mOption.setCoorType("bd09ll");
            mOption.setNeedDeviceDirect(false);
            mOption.setIgnoreKillProcess(true);
            mOption.SetIgnoreCacheException(false);
            mOption.setOpenGps(true);
            locationClient.setLocOption(mOption);
        }
        // Each call registers a new listener, and the listener removes itself after its first
        // result, so listeners do not pile up across requests.
        MyLocationListener myLocationListener = new LocationUtils.MyLocationListener(context,onPermissionsAccessl);
        locationClient.registerLocationListener(myLocationListener);
        locationClient.start();
    }


    /**
     * 定位监听，定位成功时保存经纬度并回调，然后停止定位
     */
    private static class MyLocationListener implements BDLocationListener {

        Context context;
        PermissionsAccess onPermissionsAccess;
        MyLocationListener(Context context,PermissionsAccess onPermissionsAccess){
            this.context = context;
            this.onPermissionsAccess = onPermissionsAccess;
        }
        @Override
        public void onReceiveLocation(final BDLocation bdLocation) {
            int typeNumber = bdLocation.getLocType();
            // Only a network or GPS fix counts as success. Any other location type is reported
            // through onPermissionsProhibit, even though permission was granted.
            if(typeNumber== BDLocation.TypeNetWorkLocation || typeNumber== BDLocation.TypeGpsLocation){
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
                // The SDK callback may arrive off the main thread, so the interface callbacks are
                // posted to the main Looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPermissionsAccess.onLocationAccess();
                    }
                });
            }else{
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPermissionsAccess.onPermissionsProhibit();
                    }
                });
            }
            // Detaching and stopping here makes the client deliver one fix per start.
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    }

    /**
     * 请求权限
     */
    public static void requestPermission(final Context context, final PermissionsAccess onPermissionsAccess) {
        // Callbacks can fire in this order: onPermissionsAccess first, then onLocationAccess or
        // onPermissionsProhibit once the fix arrives; a denial calls only onPermissionsProhibit.
        AndPermission.with(context)
                .runtime()
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .rationale(new Rationale() {
                    @Override
                    public void showRationale(final Context context2, Object data, final RequestExecutor executor) {
                        // Confirming runs executor.execute, which continues to the system
                        // permission request. Cancelling only closes the dialog and does not call
                        // executor.cancel.
                        final DialogRemend dialogRemend=new DialogRemend(context2,false);
                        dialogRemend.show();
                        dialogRemend.setText("我们只粗略获取一次您的定位，为了能让您知道离您最近的商家，请您在接下来的定位权限中选择允许！","确认",null);
                        dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
                            @Override
                            public void onCancelClick() {
                                dialogRemend.dismiss();
                            }

                            @Override
                            public void onSureClick() {
                                executor.execute();
                                dialogRemend.dismiss();
                            }
                        });
                    }
                })
                .onGranted(new Action() {
                    @Override
                    public void onAction(Object data) {
                        // onPermissionsAccess is posted to the main thread, but the location
                        // request below starts at once on the current thread, so the location
                        // result may be delivered separately from this callback.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                onPermissionsAccess.onPermissionsAccess();
                            }
                        });
                        //获取定位
                        LocationUtils.getLocation(context,onPermissionsAccess);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(Object data) {
                        // Unlike the other callbacks, this one is called directly on the current
                        // thread without being posted.
                        onPermissionsAccess.onPermissionsProhibit();
                    }
                })
                .start();
    }

}
