// Stand-in for the hybrid web SDK's X5HJWebView: the X5 WebView (the system WebView when the X5
// core is absent) with JavaScript on, whose page events go to its X5HJWebViewLayout and to one
// JSWebSettingsCallback. A WebChromeClient set from outside still gets file choosers, progress
// and titles. Page starts, finishes, errors and console messages go to the web log feed.
package com.quavivik.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import com.quavivik.browser.debug.HJWebViewLog;
import com.quavivik.browser.debug.HJWebViewLogDispatcher;

public class X5HJWebView extends WebView {

    /** Page events an app may answer; each default leaves the WebView's own behaviour. */
    public interface JSWebSettingsCallback {
        default boolean onJsAlert(WebView view, String url, String message, JsResult result) { return false; }

        default boolean onJsTimeout() { return false; }

        default boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) { return false; }

        default boolean onJsConfirm(WebView view, String url, String message, JsResult result) { return false; }

        default boolean onConsoleMessage(ConsoleMessage consoleMessage) { return false; }

        default void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) { }

        default void onHideCustomView() { }

        default boolean openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                        WebChromeClient.FileChooserParams fileChooserParams) { return false; }

        default void onProgressChanged(WebView webView, int newProgress) { }

        default void onReceivedTitle(WebView view, String title) { }

        default void openFileChooser(ValueCallback<?> callback, String acceptType, String capture) { }

        default void openFileChooser(ValueCallback<?> callback, String acceptType) { }

        default void openFileChooser(ValueCallback<?> callback) { }

        default WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) { return null; }

        default WebResourceResponse shouldInterceptRequest(WebView view, String url) { return null; }

        default boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }

        default void onPageStarted(WebView view, String url, Bitmap favicon) { }

        default void onPageFinished(WebView view, String url) { }

        default void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { }

        default void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) { }

        default boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) { return false; }
    }

    private static final JSWebSettingsCallback NONE = new JSWebSettingsCallback() {
    };

    private JSWebSettingsCallback jsWebSettingsCallback;
    private WebChromeClient outerChromeClient;
    X5HJWebViewLayout owner;

    public X5HJWebView(Context context) {
        this(context, null);
    }

    public X5HJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        super.setWebViewClient(new Client());
        super.setWebChromeClient(new ChromeClient());
        outerChromeClient = null;
    }

    public JSWebSettingsCallback getJsWebSettingsCallback() {
        return jsWebSettingsCallback;
    }

    public void setJsWebSettingsCallback(JSWebSettingsCallback callback) {
        jsWebSettingsCallback = callback;
    }

    /** The page keeps this view's own chrome client; the one given here is told of the events above. */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof ChromeClient) {
            super.setWebChromeClient(client);
        } else {
            outerChromeClient = client;
        }
    }

    private JSWebSettingsCallback cb() {
        return jsWebSettingsCallback != null ? jsWebSettingsCallback : NONE;
    }

    /** One entry of the web log feed that the debug panel lists. */
    private static void log(String message) {
        HJWebViewLogDispatcher.getInstance().send(new HJWebViewLog(message));
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return cb().shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            log("onPageStarted: " + url);
            if (owner != null) {
                owner.setIsWebViewError(false);
            }
            cb().onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            log("onPageFinished: " + url);
            cb().onPageFinished(view, url);
            if (owner != null) {
                owner.onPageFinished(view);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            log("onReceivedError: " + errorCode + " " + description + " " + failingUrl);
            if (owner != null) {
                owner.setIsWebViewError(true);
            }
            cb().onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            log("onReceivedError: " + (error != null ? error.getDescription() : null) + " " + (request != null ? request.getUrl() : null));
            if (owner != null && request != null && request.isForMainFrame()) {
                owner.setIsWebViewError(true);
            }
            cb().onReceivedError(view, request, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return cb().shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return cb().shouldInterceptRequest(view, url);
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (owner != null) {
                owner.onProgressChanged(newProgress);
            }
            cb().onProgressChanged(view, newProgress);
            if (outerChromeClient != null) {
                outerChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            cb().onReceivedTitle(view, title);
            if (outerChromeClient != null) {
                outerChromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            if (outerChromeClient != null) {
                return outerChromeClient.onShowFileChooser(view, callback, params);
            }
            return cb().openFileChooser(view, callback, params);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
            cb().openFileChooser(callback, acceptType, capture);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return cb().onJsAlert(view, url, message, result) || super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return cb().onJsConfirm(view, url, message, result) || super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return cb().onJsPrompt(view, url, message, defaultValue, result)
                    || super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return cb().onJsBeforeUnload(view, url, message, result) || super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsTimeout() {
            return cb().onJsTimeout() || super.onJsTimeout();
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            log("console: " + consoleMessage.message());
            return cb().onConsoleMessage(consoleMessage);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            cb().onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            cb().onHideCustomView();
        }
    }
}
