/*
 * Stand-in for AMap location's AMapLocationClient. The real one needs AMap's servers and a device
 * fix; this one reports one fixed location, taken from system properties with defaults
 * (cmrl.location.city, cmrl.location.adcode, cmrl.location.address, cmrl.location.lat,
 * cmrl.location.lon), to the listener on the main looper after each startLocation, errorCode 0.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = this::deliverLocation;
    private AMapLocationClientOption option;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) throws Exception {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        handler.removeCallbacks(deliver);
        listener = null;
    }

    private void deliverLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(0);
        location.setCity(System.getProperty("cmrl.location.city", "深圳市"));
        location.setAdCode(System.getProperty("cmrl.location.adcode", "440300"));
        location.setAddress(System.getProperty("cmrl.location.address", "广东省深圳市福田区福中三路"));
        location.setLatitude(Double.parseDouble(System.getProperty("cmrl.location.lat", "22.543")));
        location.setLongitude(Double.parseDouble(System.getProperty("cmrl.location.lon", "114.057")));
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
