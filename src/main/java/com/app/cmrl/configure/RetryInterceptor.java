package com.app.cmrl.configure;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Repeats a request that failed with an IOException, up to maxRetries more times. Any HTTP
 * response, whatever its status, is returned as it is.
 */
public class RetryInterceptor implements Interceptor {
    private final int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retryCount = 0;
        while (true) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                // A cancelled call is not retried.
                if (retryCount >= maxRetries || chain.call().isCanceled()) {
                    throw e;
                }
                retryCount++;
            }
        }
    }
}
