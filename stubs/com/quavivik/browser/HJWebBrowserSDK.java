// Stand-in for the hybrid web SDK's HJWebBrowserSDK (the non-X5 browser, which this app never
// opens): takes the options it is initialised with and keeps none of them.
package com.quavivik.browser;

import android.app.Application;

public class HJWebBrowserSDK {
    /** Hears the browser's WebView events; nothing here sends any. */
    public interface WebViewCallback {
    }

    /** Hears back presses in the browser; nothing here sends any. */
    public interface BackPressedCallback {
    }

    private static final HJWebBrowserSDK INSTANCE = new HJWebBrowserSDK();
    private ShareInstance.ShareCallback shareCallback;
    private WebViewCallback webViewCallback;
    private BackPressedCallback backPressedCallback;

    public static HJWebBrowserSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application, WebBrowserOptions options) {
    }

    public void setIsEnableSonic(boolean enable) {
    }

    public ShareInstance.ShareCallback getShareCallback() {
        return shareCallback;
    }

    public WebViewCallback getWebViewCallback() {
        return webViewCallback;
    }

    public BackPressedCallback getBackPressedCallback() {
        return backPressedCallback;
    }
}
