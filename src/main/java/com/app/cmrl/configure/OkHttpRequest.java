/*
 * Mutable, chainable description of one HTTP call that OkHttpExecutor turns into an OkHttp
 * Request. It holds the URL, method, headers, query parameters, an optional string body with its
 * media type, and a timeout defaulting to 30.
 */
package com.app.cmrl.configure;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

public class OkHttpRequest {
    private String url;
    private String method;
    /**
     * Both maps are HashMaps created in the constructor. A repeated key replaces the earlier
     * value, and iteration order, which sets header and query order, is unspecified.
     */
    private Map<String, String> headers;
    private Map<String, String> params;
    private String body;
    private MediaType mediaType;
    private int timeout = 30;

    public OkHttpRequest(String url, String method) {
        this.url = url;
        this.method = method;
        this.headers = new HashMap<>();
        this.params = new HashMap<>();
    }

    public OkHttpRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public OkHttpRequest addHeaders(Map<String, String> headers) {
        // putAll throws NullPointerException on a null map, so callers must pass an empty map
        // rather than null.
        this.headers.putAll(headers);
        return this;
    }

    public OkHttpRequest setJsonBody(String jsonBody) {
        // setJsonBody and setFormBody each overwrite both body and media type, so whichever is
        // called last wins.
        this.body = jsonBody;
        this.mediaType = MediaType.parse("application/json; charset=utf-8");
        return this;
    }

    public OkHttpRequest setFormBody(String formBody) {
        this.body = formBody;
        this.mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        return this;
    }

    public OkHttpRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public OkHttpRequest setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public String getUrl() { return url; }
    public String getMethod() { return method; }
    public Map<String, String> getHeaders() { return headers; }
    public String getBody() { return body; }
    public MediaType getMediaType() { return mediaType; }
    public Map<String, String> getParams() { return params; }
    public int getTimeout() { return timeout; }
}
