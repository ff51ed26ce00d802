// Stand-in for the REST client library's HttpRestClient: create(service) returns a proxy of the
// service interface whose methods build ApiCalls from their annotations (ApiPath, PathParam,
// QueryParam, HeaderParam, BodyParam); interceptors run on every request before it is sent.
package com.base.lib.network.restful;

import com.base.lib.network.config.HttpBaseConfig;
import com.base.lib.network.restful.annotation.ApiPath;
import com.base.lib.network.restful.annotation.BodyParam;
import com.base.lib.network.restful.annotation.HeaderParam;
import com.base.lib.network.restful.annotation.PathParam;
import com.base.lib.network.restful.annotation.QueryParam;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import core.framework.common.network.interceptor.Interceptor;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpRestClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String baseUrl;
    private final HttpBaseConfig config;
    private final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();
    final Gson gson = new Gson();

    public HttpRestClient(String baseUrl, HttpBaseConfig config) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.config = config;
    }

    public void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    Type dataType = ((ParameterizedType) method.getGenericReturnType())
                            .getActualTypeArguments()[0];
                    Type responseType = TypeToken.getParameterized(ApiResponse.class, dataType).getType();
                    return new ApiCall<>(this, config.getClient(), buildRequest(method, args), responseType);
                });
    }

    private Request buildRequest(Method method, Object[] args) {
        ApiPath apiPath = method.getAnnotation(ApiPath.class);
        String path = apiPath.value().startsWith("/") ? apiPath.value().substring(1) : apiPath.value();
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> headers = new LinkedHashMap<>();
        Object body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            Object arg = args[i];
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof PathParam) {
                    path = path.replace("{" + ((PathParam) annotation).value() + "}",
                            URLEncoder.encode(String.valueOf(arg), StandardCharsets.UTF_8).replace("+", "%20"));
                } else if (annotation instanceof QueryParam && arg != null) {
                    query.put(((QueryParam) annotation).value(), String.valueOf(arg));
                } else if (annotation instanceof HeaderParam && arg != null) {
                    headers.put(((HeaderParam) annotation).value(), String.valueOf(arg));
                } else if (annotation instanceof BodyParam) {
                    body = arg;
                }
            }
        }
        HttpUrl.Builder url = HttpUrl.get(baseUrl + path).newBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        String httpMethod = apiPath.method();
        RequestBody requestBody = "GET".equals(httpMethod) ? null : RequestBody.create(gson.toJson(body), JSON);
        Request.Builder builder = new Request.Builder().url(url.build()).method(httpMethod, requestBody);

        Chain chain = new Chain(builder, headers);
        for (Interceptor interceptor : interceptors) {
            if (interceptor.intercept(chain)) {
                break;
            }
        }
        chain.prepare();
        return builder.build();
    }

    private static final class Chain implements Interceptor.Chain {
        private final Request.Builder builder;
        private final Map<String, String> headers;
        private boolean prepared;

        Chain(Request.Builder builder, Map<String, String> headers) {
            this.builder = builder;
            this.headers = headers;
        }

        @Override
        public Request.Builder request() {
            return builder;
        }

        @Override
        public void prepare() {
            if (prepared) return;
            prepared = true;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        @Override
        public boolean needsAuth() {
            return !headers.containsKey("access_token");
        }
    }
}
