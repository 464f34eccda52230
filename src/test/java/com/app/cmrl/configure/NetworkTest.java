/*
 * Tests the networking layer against a local mock HTTP server. It covers the signature and token
 * headers that OkHttpHeaders builds, and how OkHttpExecutor turns a request into a URL or body and
 * reports the outcome through one of three callback methods. It also covers how RetryInterceptor
 * re-sends calls whose connection drops. start() runs TestSupport.server() and then opens the
 * MockWebServer field, and stop() shuts it down, so each test gets its own server. The callback
 * helper writes each outcome as a string into one slot of an array, and the test thread polls that
 * slot.
 */
package com.app.cmrl.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.app.cmrl.TestSupport;
import com.app.cmrl.login.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** The request rules every screen rests on: signing, token headers, URL building, callbacks, retries. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * JUnit makes a new instance per test method, so each test has its own server. Responses are
     * served in the order they are enqueued.
     */
    private final MockWebServer web = new MockWebServer();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        web.start();
    }

    @After
    public void stop() throws Exception {
        web.shutdown();
    }

    @Test
    public void headersSignSortedParamsAndCarryTheTokenOfTheSide() {
        // HashMap order is unspecified, so putting b before a checks that the signature uses the
        // keys in sorted order ("a=1&b=2") and not insertion order.
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        Map<String, String> headers = OkHttpHeaders.formHeaders(params);
        // parameterSign is the MD5 of the sorted key=value pairs joined with '&', then a trailing
        // '&' and the business source key. For {b=2, a=1} the input is "a=1&b=2&" followed by that
        // key.
        assertEquals(MD5Utils.md5("a=1&b=2&" + CacheManager.getSourceKeyBusiness()), headers.get("parameterSign"));
        // apiSign chains the returned verificationStr, the second source key and the returned
        // timestamp, so two of its inputs are read back from the headers rather than fixed by the
        // test.
        assertEquals(MD5Utils.md5(headers.get("verificationStr") + CacheManager.getSourceKeyOnly() + headers.get("timestamp")),
                headers.get("apiSign"));
        // No user is set yet, so no token header is added.
        assertNull(headers.get("cm_client"));

        UserInfo user = new UserInfo();
        user.setTokenValue("t1");
        AppConfig.setUser(user);
        // With identity 2 the user's token is sent as cm_client. With identity 1 it is sent as
        // cm_me, and cm_client is then absent, so only one of the two appears.
        AppConfig.setIdentity(2);
        // formHeaders also accepts null parameters.
        assertEquals("t1", OkHttpHeaders.formHeaders(null).get("cm_client"));
        AppConfig.setIdentity(1);
        headers = OkHttpHeaders.formHeaders(null);
        assertEquals("t1", headers.get("cm_me"));
        assertFalse(headers.containsKey("cm_client"));
    }

    @Test
    public void executorAppendsParamsAndReportsSuccessOrStatus() throws Exception {
        // A plain client with no interceptors, so only the executor's own behaviour is exercised.
        OkHttpExecutor executor = new OkHttpExecutor(new OkHttpClient());
        web.enqueue(new MockResponse().setBody("{\"code\":200}"));
        web.enqueue(new MockResponse().setResponseCode(500).setBody("lost"));
        String[] result = new String[2];
        // Parameters are appended to a URL that already has a query, joined with '&' rather than a
        // second '?'. Values are percent-encoded, so "x&y z" becomes "x%26y%20z".
        executor.execute(new OkHttpRequest(web.url("/p?x=0").toString(), "GET").addParam("a", "1").addParam("b", "x&y z"), callback(result, 0));
        // The callback fires on another thread, so the test polls until the slot is filled.
        TestSupport.waitUntil(() -> result[0] != null);
        assertEquals("ok {\"code\":200}", result[0]);
        assertEquals("/p?x=0&a=1&b=x%26y%20z", web.takeRequest().getPath());

        executor.execute(new OkHttpRequest(web.url("/q").toString(), "POST"), callback(result, 1));
        TestSupport.waitUntil(() -> result[1] != null);
        // A 500 status goes to onFailure with the code and the message "HTTP error: 500". The body
        // "lost" is not passed on.
        assertEquals("failure 500 HTTP error: 500", result[1]);
        RecordedRequest post = web.takeRequest();
        assertEquals("POST", post.getMethod());
        // A POST with no parameters is sent with an empty body.
        assertEquals(0, post.getBodySize());

        String[] error = new String[1];
        // An unparseable URL fails before anything is sent and reaches onError. Only the first 25
        // characters, "error Request build error", are compared, because the message goes on with
        // more detail.
        executor.execute(new OkHttpRequest("not a url", "GET"), callback(error, 0));
        TestSupport.waitUntil(() -> error[0] != null);
        assertEquals("error Request build error", error[0].substring(0, 25));
    }

    @Test
    public void retryInterceptorRepeatsFailedConnectionsUpToItsLimit() throws Exception {
        // OkHttp's own connection retry is off, so every re-send counted here comes from
        // RetryInterceptor(2).
        OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(false)
                .addInterceptor(new RetryInterceptor(2)).readTimeout(2, TimeUnit.SECONDS).build();
        // Three disconnects in a row: the first attempt plus two retries, all failing.
        for (int i = 0; i < 3; i++) {
            web.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        }
        try {
            client.newCall(new okhttp3.Request.Builder().url(web.url("/")).build()).execute();
            throw new AssertionError("three failures must give up after two retries");
        } catch (java.io.IOException expected) {
            // Exactly three requests reached the server, so the interceptor gave up after its
            // second retry and the IOException reached the caller.
            assertEquals(3, web.getRequestCount());
        }
        // Two failures and then a success: the second retry of this new call succeeds. The total
        // goes from 3 to 6, which shows the retry limit counts per call.
        web.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        web.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        web.enqueue(new MockResponse().setBody("sixth"));
        assertEquals("sixth", client.newCall(new okhttp3.Request.Builder().url(web.url("/")).build()).execute().body().string());
        assertEquals(6, web.getRequestCount());
    }

    /**
     * Records whichever outcome fires in result[index], prefixed "ok ", "failure " or "error ", so
     * one assertion checks both the path taken and its data.
     */
    private static OkHttpExecutor.OkHttpCallback callback(String[] result, int index) {
        return new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                result[index] = "ok " + response.getBody();
            }

            @Override
            public void onFailure(int code, String message) {
                result[index] = "failure " + code + " " + message;
            }

            @Override
            public void onError(String error) {
                result[index] = "error " + error;
            }
        };
    }
}
