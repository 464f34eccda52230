/*
 * Checks, requests and explains the location permission. hasLocationPermission accepts either fine
 * or coarse access, and requestLocationPermission asks for both together.
 * isPermissionPermanentlyDenied picks out a denial the system no longer prompts for, and in that
 * case showPermissionSettingsDialog leads to openAppSettings. Requests need an Activity context:
 * with any other Context, requestLocationPermission does nothing and openAppSettings starts the
 * settings screen in a new task without a result.
 */
package com.app.cmrl.fragment.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.cmrl.dialog.IOSAlertController;

public class LocationPermissionHelper {
    // 申请定位权限的请求码，页面在 onRequestPermissionsResult 中按 1001 处理
    private static final int REQUEST_LOCATION_PERMISSION = 1001;
    // 打开应用设置页的请求码，页面在 onActivityResult 中按 1002 处理
    private static final int REQUEST_APP_SETTINGS = 1002;

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static boolean hasLocationPermission(Context context) {
        // Either grant is enough, so a user who allowed only approximate location counts as having
        // permission.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(Context context) {
        // With the application context or a service, nothing is requested, so no permission result
        // will ever reach a screen.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * 被拒绝且系统不再弹出说明（用户勾选了"不再询问"）时视为永久拒绝
     */
    public static boolean isPermissionPermanentlyDenied(Context context, String permission) {
        // shouldShowRequestPermissionRationale needs an Activity; without one this reports false
        // rather than guessing.
        if (!(context instanceof Activity)) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    public static void showPermissionSettingsDialog(Context context) {
        // The positive button goes straight to openAppSettings, and the negative button only
        // closes the dialog.
        new IOSAlertController.Builder(context)
                .setTitle("定位权限已关闭")
                .setMessage("定位权限已被禁止，请在设置中开启定位权限，以便为您推荐附近的职位")
                .setPositiveButton("去设置", (dialog, which) -> openAppSettings(context))
                .setNegativeButton("取消", null)
                .show();
    }

    public static void showPermissionRationaleDialog(Context context, DialogInterface.OnClickListener positiveListener,
                                                     DialogInterface.OnClickListener negativeListener) {
        // Both buttons run the caller's listeners, so what "去设置" does here is up to the caller;
        // setCancelable(false) is passed, unlike in the settings dialog.
        new IOSAlertController.Builder(context)
                .setTitle("需要定位权限")
                .setMessage("我们需要获取您的位置信息，用于定位所在城市并推荐附近的职位")
                .setPositiveButton("去设置", positiveListener)
                .setNegativeButton("取消", negativeListener)
                .setCancelable(false)
                .show();
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the app details screen at this app's own entry.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_APP_SETTINGS);
        } else {
            // Starting an activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK; no
            // result comes back along this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
