/*
 * Entry point the app calls for HTTP requests: a lazily created singleton that wraps the shared
 * OkHttpClient in an OkHttpExecutor. Most methods prefix a path with a base URL chosen by
 * AppConfig.getIdentity(), where 2 selects QZ_BASE_URL and anything else ZP_BASE_URL. They then
 * attach signature headers from OkHttpHeaders and send the call asynchronously. The two GET
 * methods, put and delete go through executeRequest and OkHttpExecutor.execute. The four post
 * variants build OkHttp Requests themselves but pass results to the same handleResponse and
 * handleFailure, so callbacks still arrive on the main thread.
 */
package com.app.cmrl.configure;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkNetworkClient {
    private static OkNetworkClient instance;
    private final OkHttpExecutor okHttpExecutor;
    private final Map<String, Call> ongoingCalls = new ConcurrentHashMap<>();

    private OkNetworkClient(Context context) {
        OkHttpClient okHttpClient = OkHttpManager.getInstance(context).getOkHttpClient();
        okHttpExecutor = new OkHttpExecutor(okHttpClient);
    }
    public static synchronized OkNetworkClient getInstance(Context context) {
        if (instance == null) {
            instance = new OkNetworkClient(context.getApplicationContext());
        }
        return instance;
    }


    /**
     * Unlike get, this always uses QZ_BASE_URL regardless of identity. Its headers come from the
     * second signing scheme in OkHttpHeaders and carry no user token.
     */
    public void getHuawei(String url, Map<String, String> params, OkHttpExecutor.OkHttpCallback callback) {
        String real_url = HttpApi.QZ_BASE_URL + url;
        OkHttpRequest request = new OkHttpRequest(real_url, "GET").addHeaders(OkHttpHeaders.huaweiHeaders(params));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.addParam(entry.getKey(), entry.getValue());
            }
        }
        executeRequest(request, callback);
    }

    public void get(String url, Map<String, String> params, OkHttpExecutor.OkHttpCallback callback) {
        // 根据 identity 选择基础 URL
        String fullUrl = (AppConfig.getIdentity() == 2 ? HttpApi.QZ_BASE_URL : HttpApi.ZP_BASE_URL) + url;

        // parameterSign covers exactly the params later appended as the query, hashed in raw form
        // while the URL carries them percent-encoded. A null params map is signed as the key alone
        // and adds no query.
        OkHttpRequest request = new OkHttpRequest(fullUrl, "GET").addHeaders(OkHttpHeaders.formHeaders(params));
        // 添加查询参数
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.addParam(entry.getKey(), entry.getValue());
            }
        }
        executeRequest(request, callback);
    }

    /**
     * Sends requestData unchanged as an application/json body and signs with null params. Errors
     * while building here, such as a malformed URL, are thrown to the caller rather than reported
     * through onError, because this path skips execute's try block.
     */
    public void post(String url, String requestData, OkHttpExecutor.OkHttpCallback callback) {
        // 根据 identity 选择基础 URL
        String fullUrl = (AppConfig.getIdentity() == 2 ? HttpApi.QZ_BASE_URL : HttpApi.ZP_BASE_URL) + url;
        // 创建请求体
        RequestBody body = RequestBody.create(requestData, MediaType.get("application/json"));

        // 构建请求
        Request.Builder builder = new Request.Builder()
                .url(fullUrl)
                .post(body);

        // 添加默认请求头
        Map<String, String> headers = OkHttpHeaders.formHeaders(null);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        // 执行请求
        okHttpExecutor.okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                okHttpExecutor.handleFailure(e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                okHttpExecutor.handleResponse(response, callback);
            }
        });
    }

    /**
     * Sends params as an application/x-www-form-urlencoded form body, and parameterSign covers
     * those same params. FormBody percent-encodes fields while the signature hashes them raw. A
     * null or empty map yields an empty form.
     */
    public void postJson(String url, Map<String, String> params, OkHttpExecutor.OkHttpCallback callback) {
        // 根据 identity 选择基础 URL
        String fullUrl = (AppConfig.getIdentity() == 2 ? HttpApi.QZ_BASE_URL : HttpApi.ZP_BASE_URL) + url;

        // 创建表单体
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        FormBody body = formBuilder.build();

        // 构建请求
        Request.Builder builder = new Request.Builder()
                .url(fullUrl)
                .post(body);

        // 添加默认请求头
        Map<String, String> headers = OkHttpHeaders.formHeaders(params);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        // 执行请求
        okHttpExecutor.okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                okHttpExecutor.handleFailure(e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                okHttpExecutor.handleResponse(response, callback);
            }
        });
    }


    /**
     * Serializes params to a JSON object with fastjson and posts it as application/json. The
     * signature is built with null params, so the body content is not covered by parameterSign.
     */
    public void postForm(String url, Map<String, String> params, OkHttpExecutor.OkHttpCallback callback) {
        // 根据 identity 选择基础 URL
        String fullUrl = (AppConfig.getIdentity() == 2 ? HttpApi.QZ_BASE_URL : HttpApi.ZP_BASE_URL) + url;
        // 创建请求体
        RequestBody body = RequestBody.create(JSON.toJSONString(params), MediaType.get("application/json"));

        // 构建请求
        Request.Builder builder = new Request.Builder()
                .url(fullUrl)
                .post(body);

        // 添加默认请求头
        Map<String, String> headers = OkHttpHeaders.formHeaders(null);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        // 执行请求
        okHttpExecutor.okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                okHttpExecutor.handleFailure(e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                okHttpExecutor.handleResponse(response, callback);
            }
        });
    }

    /**
     * Uses the same JSON body and signing as postForm, plus caller headers. header must not be
     * null, or the loop below throws.
     */
    public void postFormHeader(String url,
                               Map<String, String> params,
                               Map<String, String> header,
                               OkHttpExecutor.OkHttpCallback callback) {

        String fullUrl = (AppConfig.getIdentity() == 2 ? HttpApi.QZ_BASE_URL : HttpApi.ZP_BASE_URL) + url;
        // 创建请求体
        RequestBody body = RequestBody.create(JSON.toJSONString(params), MediaType.get("application/json"));

        // 构建请求
        Request.Builder builder = new Request.Builder()
                .url(fullUrl)
                .post(body);

        // 添加默认请求头
        Map<String, String> headers = OkHttpHeaders.formHeaders(null);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        // 添加 header 中的参数
        for (Map.Entry<String, String> entry : header.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        // 执行请求
        okHttpExecutor.okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                okHttpExecutor.handleFailure(e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                okHttpExecutor.handleResponse(response, callback);
            }
        });
    }

    /**
     * Uses url exactly as given, with no base URL and no signature or token headers, and sends the
     * body as JSON. headers must be non-null because addHeaders calls putAll.
     */
    public void put(String url, Map<String, String> headers, String jsonBody,
                    OkHttpExecutor.OkHttpCallback callback) {
        OkHttpRequest request = new OkHttpRequest(url, "PUT")
                .addHeaders(headers)
                .setJsonBody(jsonBody);
        executeRequest(request, callback);
    }

    /**
     * Works like put but sends no body, since the executor sends DELETE without a body when none
     * is set.
     */
    public void delete(String url, Map<String, String> headers,
                       OkHttpExecutor.OkHttpCallback callback) {
        OkHttpRequest request = new OkHttpRequest(url, "DELETE")
                .addHeaders(headers);
        executeRequest(request, callback);
    }

    public void executeRequest(OkHttpRequest request, OkHttpExecutor.OkHttpCallback callback) {
        okHttpExecutor.execute(request, callback);
    }

    public void cancelAll() {
    }
}
