/*
 * Builds an amapuri route-planning URI from the start and end coordinates and names, then launches
 * it as an intent limited to the package in AmapUtils.AMAP_PACKAGE_NAME. If no activity handles
 * it, a toast is shown. AmapWebUtils opens the same kind of route in a browser.
 */
package com.app.cmrl.utils.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class AmapNavigationUtils {

    /**
     * 打开高德地图 App 规划驾车路线：起点 (startLat, startLon, startName)，终点 (endLat, endLon, endName)
     */
    public static void openDrivingNavigation(Context context, double startLat, double startLon, String startName,
                                             double endLat, double endLon, String endName) {
        // Each coordinate is written as its Java double text, so 31.2 becomes "31.2". A null start
        // name becomes 我的位置 and a null end name becomes an empty string.
        Uri uri = Uri.parse("amapuri://route/plan/").buildUpon()
                .appendQueryParameter("sourceApplication", context.getPackageName())
                .appendQueryParameter("slat", String.valueOf(startLat))
                .appendQueryParameter("slon", String.valueOf(startLon))
                .appendQueryParameter("sname", startName == null ? "我的位置" : startName)
                .appendQueryParameter("dlat", String.valueOf(endLat))
                .appendQueryParameter("dlon", String.valueOf(endLon))
                .appendQueryParameter("dname", endName == null ? "" : endName)
                .appendQueryParameter("dev", "0")
                .appendQueryParameter("t", "0") // 0 驾车
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Because the intent is limited to that one package, only that app can receive it. If the
        // app is absent, startActivity throws ActivityNotFoundException, which the catch below
        // handles.
        intent.setPackage(AmapUtils.AMAP_PACKAGE_NAME);
        if (!(context instanceof android.app.Activity)) {
            // An activity started from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法打开高德地图", Toast.LENGTH_SHORT).show();
        }
    }
}
