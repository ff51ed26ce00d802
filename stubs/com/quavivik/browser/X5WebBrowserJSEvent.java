// Stand-in for the hybrid web SDK's X5WebBrowserJSEvent: the object a page reaches as
// window.HJApp (X5HJWebViewLayout.start adds it). Its @JavascriptInterface methods take
// (json, callbackName); runJSEvent reads the json into a model and hands it to a processor.
package com.quavivik.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.processor.InstantShareInfoDataProcessor;
import com.quavivik.js.BaseJSModelData;
import com.tencent.smtt.sdk.WebView;

import sdk.js.JSCallback;
import sdk.js.processor.JSModelProcessor;

public class X5WebBrowserJSEvent {
    /** The name the page reaches this object by. */
    public static final String JS_INTERFACE_NAME = "HJApp";

    protected Context mContext;
    private WebView webView;

    public void registerContext(Context context) {
        mContext = context;
    }

    /** Called by X5HJWebViewLayout.start: the page this event answers (and its context, if none was registered). */
    public void attachWebView(WebView webView) {
        this.webView = webView;
        if (mContext == null) {
            mContext = webView.getContext();
        }
    }

    /**
     * Fills model from json (fields absent from json keep their values; empty or bad json leaves
     * model as it is), then runs processor on the main thread.
     */
    public <D extends BaseJSModelData> void runJSEvent(String json, final String callbackName, final D model,
                                                       final JSModelProcessor processor) {
        D data = model;
        if (!TextUtils.isEmpty(json) && model != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<D> type = (Class<D>) model.getClass();
                D parsed = new GsonBuilder()
                        .registerTypeAdapter(type, (InstanceCreator<D>) t -> model)
                        .create()
                        .fromJson(json, type);
                if (parsed != null) {
                    data = parsed;
                }
            } catch (RuntimeException ignored) {
                // not JSON: the model stays as given
            }
        }
        if (processor == null) {
            return;
        }
        final D result = data;
        final JSCallback callback = new JSCallback(webView);
        Runnable run = () -> processor.process(mContext, result, callbackName, callback);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }

    @JavascriptInterface
    public void service_share(String json, String callback) {
        runJSEvent(json, callback, new ShareInfo(), new InstantShareInfoDataProcessor());
    }

    /** The app's JsEventHandler answers this one. */
    @JavascriptInterface
    public void service_openMiniProgram(String json, String callback) {
    }

    /** Opening a URL is the app's own choice; the base ignores it. */
    @JavascriptInterface
    public void navigator_openURL(String json, String callback) {
    }
}
