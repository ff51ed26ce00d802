// Stand-in for the QuickTracking SDK's HttpRequest: a real GET through HttpConfigs.newClient()
// (so the backend setting applies), run on the calling thread, answered through the callback.
package com.quick.qt.analytics.pro;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.common.http.HttpConfigs;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * onRequestStart fires first, and the method argument is not kept; a non-2xx status, a network
 * error or an exception thrown by onRequestSucceeded all reach onRequestFailed.
 */
public class HttpRequest {
    public enum HttpMethod { GET }

    private final String url;
    private final Map<String, String> headers;
    private final HttpResponseCallback callback;

    public HttpRequest(String url, HttpMethod method, Map<String, String> headers, HttpResponseCallback callback) {
        this.url = url;
        this.headers = headers;
        this.callback = callback;
    }

    /** body is unused for a GET. */
    public void execute(int timeoutMs, String body) {
        callback.onRequestStart();
        OkHttpClient client = HttpConfigs.newClient().newBuilder()
                .callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                builder.header(h.getKey(), h.getValue());
            }
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            callback.onRequestSucceeded(response.body() == null ? "" : response.body().string());
        } catch (Throwable e) {
            callback.onRequestFailed(e);
        }
    }
}
