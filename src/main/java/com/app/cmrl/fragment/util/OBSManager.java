/*
 * Uploads a local file with OkHttp and reports the resulting address on the main thread. The
 * singleton owns one lazily built OkHttpClient, and uploadImage calls initObsManager itself, so
 * calling initObsManager first is optional. uploadImage then builds a unique object name, PUTs the
 * file, and posts the outcome through mainHandler, which all results go through.
 */
package com.app.cmrl.fragment.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.app.cmrl.configure.HttpApi;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片/文件上传：以 HTTP PUT 上传到 HttpApi.SERVER_URL + "obs/" + objectName，
 * 服务端保存后在同一地址以 GET 返回，该地址即上传结果。
 */
public class OBSManager {
    private static final String TAG = "OBSManager";
    /**
     * Created on the first getInstance; that method is synchronized, so concurrent first calls
     * still share one instance.
     */
    private static OBSManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until initObsManager runs, after which it is reused for every upload.
     */
    private OkHttpClient okHttpClient;

    public interface UploadImageCallback {
        void onResult(boolean success, String url);
    }

    private OBSManager() {
    }

    public static synchronized OBSManager getInstance() {
        if (instance == null) {
            instance = new OBSManager();
        }
        return instance;
    }

    /**
     * Calling this more than once is harmless: later calls keep the first client with its 30 s
     * connect and 60 s read and write timeouts.
     */
    public synchronized void initObsManager() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
    }

    /**
     * The callback runs on the main thread: (true, url) after HTTP 200, (false, null) otherwise.
     */
    public void uploadImage(File file, String fileName, UploadImageCallback callback) {
        initObsManager();
        // A missing file is still answered through the main thread, never synchronously on the
        // caller's thread.
        if (file == null || !file.exists()) {
            postResult(callback, false, null);
            return;
        }
        // The chosen name drives both the object key and the content type, for example "a b.png"
        // gives images/<millis>_a%20b.png and image/png.
        String name = (fileName == null || fileName.isEmpty()) ? file.getName() : fileName;
        // 时间戳前缀避免同名文件互相覆盖
        String objectName = "images/" + System.currentTimeMillis() + "_" + Uri.encode(name);
        String url = HttpApi.SERVER_URL + "obs/" + objectName;
        Request request = new Request.Builder()
                .url(url)
                .put(RequestBody.create(file, MediaType.parse(contentType(name))))
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG, "上传失败: " + e.getMessage());
                postResult(callback, false, null);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // Only exactly 200 counts as success; any other status, 201 and 204 included, is
                // reported as a failure.
                boolean success = response.code() == 200;
                response.close();
                if (!success) {
                    // code() is still readable after close because the status line has already
                    // been read.
                    Log.e(TAG, "上传失败: HTTP " + response.code());
                }
                // The reported url is the request address itself; nothing from the response body
                // is used.
                postResult(callback, success, success ? url : null);
            }
        });
    }

    private static String contentType(String name) {
        // The guess looks only at the file extension; an unknown or missing extension falls back
        // to a generic binary type.
        String type = URLConnection.guessContentTypeFromName(name);
        return type != null ? type : "application/octet-stream";
    }

    private void postResult(UploadImageCallback callback, boolean success, String url) {
        if (callback != null) {
            // OkHttp runs its callbacks on its own worker threads, so the result is handed to the
            // main looper here; without a callback, the outcome is simply dropped.
            mainHandler.post(() -> callback.onResult(success, url));
        }
    }
}
