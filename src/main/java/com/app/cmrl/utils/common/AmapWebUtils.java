/*
 * Opens a driving route on the Amap web navigation page through whatever app handles an https VIEW
 * intent. It takes the same start and end inputs as AmapNavigationUtils and shows a toast when no
 * app can open the page.
 */
package com.app.cmrl.utils.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class AmapWebUtils {

    /**
     * 未安装高德地图 App 时，用浏览器打开高德地图的网页版驾车导航
     */
    public static void openAmapWebNavigation(Context context, double startLat, double startLon, String startName,
                                             double endLat, double endLon, String endName) {
        // 网页版坐标格式为 "经度,纬度,名称"
        Uri uri = Uri.parse("https://uri.amap.com/navigation").buildUpon()
                .appendQueryParameter("from", startLon + "," + startLat + "," + (startName == null ? "我的位置" : startName))
                .appendQueryParameter("to", endLon + "," + endLat + "," + (endName == null ? "" : endName))
                .appendQueryParameter("mode", "car")
                .appendQueryParameter("policy", "1")
                .appendQueryParameter("src", context.getPackageName())
                .appendQueryParameter("coordinate", "gaode")
                .appendQueryParameter("callnative", "0")
                .build();
        // No package is set, unlike the app version, so the system can pick any handler for the
        // https link, such as a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到可用的浏览器", Toast.LENGTH_SHORT).show();
        }
    }
}
