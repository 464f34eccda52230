/*
 * Runs asynchronous HTTP calls on a shared OkHttpClient and delivers each outcome on the Android
 * main thread. execute turns an OkHttpRequest into an OkHttp Request and enqueues it. OkHttp then
 * answers on its own worker thread: handleResponse copies the status, headers and body before
 * closing the response, and handleFailure wraps an IOException. Each path ends in a mainHandler
 * post that calls one callback method, and a null callback is skipped. handleResponse and
 * handleFailure are public so OkNetworkClient can reuse them.
 */
package com.app.cmrl.configure;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpExecutor {
    private final Handler mainHandler;
    public final OkHttpClient okHttpClient;
    public OkHttpExecutor(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
    /**
     * Exceptions thrown while building, such as a malformed URL, an illegal header or a null
     * method, are caught here. They become onError("Request build error: ..."), so nothing is
     * enqueued and nothing is thrown to the caller.
     */
    public void execute(OkHttpRequest request, OkHttpCallback callback) {
        try {
            Request okRequest = buildRequest(request);
            okHttpClient.newCall(okRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handleFailure(e, callback);
                }
                @Override
                public void onResponse(Call call, Response response) {
                    handleResponse(response, callback);
                }
            });
        } catch (Exception e) {
            notifyError("Request build error: " + e.getMessage(), callback);
        }
    }
    private Request buildRequest(OkHttpRequest okHttpRequest) {
        Request.Builder builder = new Request.Builder()
                .url(buildUrlWithParams(okHttpRequest))  // 构建带参数的URL
                .headers(buildHeaders(okHttpRequest));   // 添加请求头

        // 设置请求体和请求方法
        if (okHttpRequest.getBody() != null && !okHttpRequest.getMethod().equals("GET")) {
            // 有请求体且不是GET方法
            RequestBody requestBody = RequestBody.create(
                    okHttpRequest.getBody(),
                    okHttpRequest.getMediaType() != null ?
                            okHttpRequest.getMediaType() :
                            MediaType.parse("text/plain")
            );
            builder.method(okHttpRequest.getMethod(), requestBody);
        } else {
            // 空请求体或GET方法
            if (okHttpRequest.getMethod().equals("POST") ||
                    okHttpRequest.getMethod().equals("PUT") ||
                    okHttpRequest.getMethod().equals("PATCH")) {
                // POST、PUT和PATCH即使空体也提供一个空体
                RequestBody emptyBody = RequestBody.create("", null);
                builder.method(okHttpRequest.getMethod(), emptyBody);
            } else {
                // GET, DELETE等不需要请求体
                builder.method(okHttpRequest.getMethod(), null);
            }
        }
        return builder.build();
    }

    /**
     * Appends params as key=value pairs joined by "&", starting with "&" when the URL already has
     * a query; values are percent-encoded. For example, "/p?a=1" with {b=2} becomes "/p?a=1&b=2".
     * Pair order follows the map's iteration order.
     */
    private String buildUrlWithParams(OkHttpRequest okHttpRequest) {
        if (okHttpRequest.getParams().isEmpty()) {
            return okHttpRequest.getUrl();
        }
        StringBuilder urlBuilder = new StringBuilder(okHttpRequest.getUrl());
        // 检查URL是否已经包含查询参数
        if (!okHttpRequest.getUrl().contains("?")) {
            urlBuilder.append("?");
        } else {
            urlBuilder.append("&");
        }
        // first suppresses the separator before the initial pair, because the "?" or "&" appended
        // above already provides it. Keys are appended without encoding.
        boolean first = true;
        for (Map.Entry<String, String> entry : okHttpRequest.getParams().entrySet()) {
            if (!first) {
                urlBuilder.append("&");
            }
            urlBuilder.append(entry.getKey())
                    .append("=")
                    .append(Uri.encode(entry.getValue()));
            first = false;
        }
        return urlBuilder.toString();
    }

    private Headers buildHeaders(OkHttpRequest okHttpRequest) {
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> entry : okHttpRequest.getHeaders().entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * Runs on OkHttp's callback thread. The posted lambda uses only the copied data plus code()
     * and isSuccessful(), which come from the status line, so it still works after the finally
     * block has closed the response.
     */
    public void handleResponse(Response response, OkHttpCallback callback) {
        try {
            // 提取响应头
            Map<String, String> headers = new HashMap<>();
            Headers headerMap = response.headers();
            // A repeated header name, such as Set-Cookie, keeps only its last value in this map.
            for (int i = 0; i < headerMap.size(); i++) {
                headers.put(headerMap.name(i), headerMap.value(i));
            }

            // 提取响应体
            String body = response.body() != null ? response.body().string() : "";

            // 构建响应对象
            final OkHttpResponse okHttpResponse = new OkHttpResponse(
                    response.code(),
                    body,
                    headers
            );
            mainHandler.post(() -> {
                // Success is a status from 200 to 299. A 404, for instance, calls onFailure(404,
                // "HTTP error: 404"), and the body read above is not passed on.
                if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.onSuccess(okHttpResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(
                                response.code(),
                                "HTTP error: " + response.code()
                        );
                    }
                }
            });
        } catch (IOException e) {
            handleFailure(e, callback);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    public void handleFailure(IOException e, OkHttpCallback callback) {
        notifyError("Network error: " + e.getMessage(), callback);
    }

    private void notifyError(String error, OkHttpCallback callback) {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onError(error);
            }
        });
    }

    /**
     * onSuccess receives 2xx responses, onFailure receives other statuses, and onError receives
     * build and I/O failures; all three run on the main thread.
     */
    public interface OkHttpCallback {
        void onSuccess(OkHttpResponse response);
        void onFailure(int code, String message);
        void onError(String error);
    }
}
