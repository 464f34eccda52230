/*
 * Checks and requests the camera, gallery and location permissions and interprets request results.
 * The storage permission is chosen by SDK level on every call, so on a given device the check and
 * the request name the same permission. Requests need an Activity context and are skipped silently
 * otherwise, and handlePermissionResult shows a toast for any denial.
 */
package com.app.cmrl.fragment.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    // 页面在 onRequestPermissionsResult 中按 100（相机）、101（存储）处理
    private static final int REQUEST_CAMERA_PERMISSION = 100;
    private static final int REQUEST_STORAGE_PERMISSION = 101;

    public static boolean checkCameraPermission(Context context) {
        return isGranted(context, Manifest.permission.CAMERA);
    }

    public static boolean checkStoragePermission(Context context) {
        return isGranted(context, storagePermission());
    }

    public static boolean checkLocationPermission(Context context) {
        // Either fine or coarse location counts, the same rule as
        // LocationPermissionHelper.hasLocationPermission.
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void requestCameraPermission(Context context) {
        if (context instanceof Activity) {
            // Request code 100 is what the calling screen must match in its permission result
            // handling.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    public static void requestStoragePermission(Context context) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{storagePermission()}, REQUEST_STORAGE_PERMISSION);
        }
    }

    /**
     * 全部授予返回 true；否则提示 deniedMessage 并返回 false
     */
    public static boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults,
                                                 Context context, String deniedMessage) {
        // requestCode and permissions are not consulted; only grantResults decide, and a null or
        // empty array counts as denied, so the toast also appears when no result came back.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            // One denied entry is enough: for [GRANTED, DENIED] the loop stops at index 1 and the
            // method returns false.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (!granted) {
            Toast.makeText(context, deniedMessage, Toast.LENGTH_SHORT).show();
        }
        return granted;
    }

    private static String storagePermission() {
        // Android 13 起读取相册图片使用 READ_MEDIA_IMAGES
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return Manifest.permission.READ_MEDIA_IMAGES;
        }
        // Below API 33 the older external storage read permission covers reading gallery images.
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private static boolean isGranted(Context context, String permission) {
        // Checks a single permission; callers that need either of two permissions combine two
        // calls with ||.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
