/*
 * Debounces clicks with one static timestamp shared by all callers across screens.
 */
package com.app.cmrl.zp.util;

import android.os.SystemClock;

public class ClickUtils {
    // 两次点击的最小间隔（毫秒）
    private static final long MIN_CLICK_INTERVAL = 1000;
    private static long lastClickTime = 0;

    /**
     * 距上次有效点击不足 1 秒时返回 true（视为重复点击）
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click yet, so the first call always passes; elapsedRealtime ignores
        // wall-clock changes.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
