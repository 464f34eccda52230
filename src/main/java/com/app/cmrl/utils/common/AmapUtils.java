/*
 * Reports whether the app with package AMAP_PACKAGE_NAME is installed by asking the PackageManager
 * for its package info.
 */
package com.app.cmrl.utils.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class AmapUtils {
    // 高德地图 App 的包名
    static final String AMAP_PACKAGE_NAME = "com.autonavi.minimap";

    public static boolean isAmapInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(AMAP_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
