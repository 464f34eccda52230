/*
 * Lazily creates one process-wide OkHttpClient with 30-second timeouts, header logging, a retry
 * interceptor and a 10 MB disk cache. It hands that client out or derives variants with other
 * timeouts. getInstance is synchronized, so concurrent first calls build only one client.
 */
package com.app.cmrl.configure;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpManager {
    private static OkHttpManager instance;
    private OkHttpClient okHttpClient;

    private OkHttpManager(Context context) {
        initOkHttpClient(context);
    }

    public static synchronized OkHttpManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is passed on, and it is used just to locate the cache
            // directory, so the singleton holds no activity.
            instance = new OkHttpManager(context.getApplicationContext());
        }
        return instance;
    }

    private void initOkHttpClient(Context context) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // HEADERS logs request and response headers without bodies; the two token headers below are masked.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // 日志中隐藏用户令牌
        loggingInterceptor.redactHeader("cm_me");
        loggingInterceptor.redactHeader("cm_client");
        File cacheDirectory = new File(context.getCacheDir(), "okhttp_cache");
        int cacheSize = 10 * 1024 * 1024; // 10 MB
        Cache cache = new Cache(cacheDirectory, cacheSize);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)	// 打印日志
                .addInterceptor(new RetryInterceptor(3)) // 最大重试次数
                .cache(cache)
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * newBuilder shares the original's connection pool, dispatcher, cache and interceptors and
     * changes only the three timeouts; 0 means no timeout.
     */
    public OkHttpClient createCustomClient(int timeoutSeconds) {
        return okHttpClient.newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
    }
}
