// Stand-in for the REST client library's ApiCall: one request of a service method, run with
// execute() on the calling thread or with enqueue(callback) in the background (the callback is
// called on the main thread).
package com.base.lib.network.restful;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;

import app.core.common.net.callback.ApiCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiCall<T> {
    private final HttpRestClient rest;
    private final OkHttpClient client;
    private final Request request;
    private final Type responseType;

    ApiCall(HttpRestClient rest, OkHttpClient client, Request request, Type responseType) {
        this.rest = rest;
        this.client = client;
        this.request = request;
        this.responseType = responseType;
    }

    /** The server's answer; an HTTP error without a readable body gives its status as the code. */
    public ApiResponse<T> execute() throws IOException {
        try (Response response = client.newCall(request).execute()) {
            return parse(response);
        }
    }

    public void enqueue(ApiCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    ApiResponse<T> result = parse(r);
                    if (result.isSuccess()) {
                        onMain(() -> callback.onSuccess(result));
                    } else {
                        IOException error = new IOException("code " + result.getCode() + ": " + result.getMessage());
                        onMain(() -> callback.onFailure(error));
                    }
                } catch (IOException e) {
                    onMain(() -> callback.onFailure(e));
                }
            }
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private ApiResponse<T> parse(Response response) throws IOException {
        String text = response.body() == null ? "" : response.body().string();
        ApiResponse<T> result = null;
        try {
            result = rest.gson.fromJson(text, responseType);
        } catch (JsonParseException e) {
            if (response.isSuccessful()) throw new IOException("unreadable response: " + text, e);
        }
        if (result == null) {
            if (response.isSuccessful()) throw new IOException("empty response");
            result = new ApiResponse<>();
            result.setMessage(response.message());
        }
        if (!response.isSuccessful() && result.isSuccess()) {
            result.setCode(response.code());
        }
        return result;
    }
}
