package com.app.cmrl.configure;

import java.util.Map;

/**
 * A finished response: the HTTP status, the whole body read as a String and the headers.
 */
public class OkHttpResponse {
    private final int code;
    private final String body;
    private final Map<String, String> headers;

    public OkHttpResponse(int code, String body, Map<String, String> headers) {
        this.code = code;
        this.body = body;
        this.headers = headers;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
