// Stand-in for the common HTTP library's HttpConfigs: holds the timeouts the app sets and hands out
// OkHttp clients. The one network setting (system property xyaiclass.backend or env var
// XYAICLASS_BACKEND, e.g. http://127.0.0.1:8765) is read only here: when present, every request
// scheme://host[:port]/path?q goes to <backend>/<host>/path?q.
package lib.common.http;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpConfigs {
    private static volatile int requestTimeout = 10000;
    private static volatile int writeTimeout = 10000;

    public static void setRequestTimeout(int millis) {
        requestTimeout = millis;
    }

    public static void setWriteTimeout(int millis) {
        writeTimeout = millis;
    }

    public static OkHttpClient newClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(requestTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(requestTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        String backend = backend();
        if (backend != null) {
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                return chain.proceed(request.newBuilder().url(redirect(backend, request.url())).build());
            });
        }
        return builder.build();
    }

    private static String backend() {
        String value = System.getProperty("xyaiclass.backend");
        if (value == null || value.isEmpty()) value = System.getenv("XYAICLASS_BACKEND");
        if (value == null || value.isEmpty()) return null;
        return value.endsWith("/") ? value.substring(0, value.length() - 1) : value;
    }

    private static HttpUrl redirect(String backend, HttpUrl url) {
        String query = url.encodedQuery();
        return HttpUrl.get(backend + "/" + url.host() + url.encodedPath()
                + (query == null ? "" : "?" + query));
    }
}
