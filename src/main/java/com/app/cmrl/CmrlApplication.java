/*
 * Initializes app-wide services when the process starts, holds the font scale at 1, and shows an
 * advertisement screen when the app comes back to the foreground after a long absence. A lifecycle
 * tracker counts started activities. When the count drops to zero, the app is marked as
 * backgrounded and the time is recorded. On the next start from zero, shouldShowAd and showAd
 * decide whether to launch AdverActivity.
 */
package com.app.cmrl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.app.cmrl.activity.AdverActivity;
import com.app.cmrl.configure.AppConfig;

import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.InitOption;

public class CmrlApplication extends Application {
    private long backgroundTime = 0;
    private boolean isAppInBackground = false;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms; an absence of exactly this length already qualifies.
     */
    private static final long AD_THRESHOLD = 30 * 60 * 1000; // 30分钟
    public class AppLifecycleTracker implements ActivityLifecycleCallbacks {
        /**
         * Number of activities between onStart and onStop; zero means none is visible.
         */
        private int activityCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the step up from zero started activities counts as a return. isAppInBackground
            // is still false on a cold start, so the first launch never shows the ad.
            if (activityCount == 0) {
                if (isAppInBackground) {
                    if (shouldShowAd()) {
                        showAd(activity);
                    }
                }
                isAppInBackground = false;
            }
            activityCount++;
        }


        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            // The time recorded when the last activity stops is what shouldShowAd later measures
            // against.
            if (activityCount == 0) {
                isAppInBackground = true;
                backgroundTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init(this);
        //融云初始化
        InitOption initOption = new InitOption.Builder()
                .build();
        RongCoreClient.init(this, "RONG_APP_KEY_PLACEHOLDER", initOption);
        registerActivityLifecycleCallbacks(new AppLifecycleTracker());
        initFontScale();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initFontScale();
    }
    private void initFontScale() {
        Configuration configuration = getResources().getConfiguration();
        //字体缩放
        float fontScale = configuration.fontScale;
        // Any other system font scale is overwritten, so text sizes ignore the user's font
        // setting; onConfigurationChanged repeats this so a changed configuration is pinned again.
        if (fontScale != 1) {
            configuration.fontScale = 1;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    private boolean shouldShowAd() {
        // Zero means no background time is pending, either because none was ever recorded or
        // because showAd used it up.
        if (backgroundTime == 0) {
            return false;
        }
        return System.currentTimeMillis() - backgroundTime >= AD_THRESHOLD;
    }

    private void showAd(Activity activity) {
        // If the returning activity is already the ad screen, no second one is launched and the
        // recorded time is kept.
        if (activity instanceof AdverActivity) {
            return;
        }
        // Clearing the recorded time limits the ad to once per long absence.
        backgroundTime = 0;
        Intent intent = new Intent(activity, AdverActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
