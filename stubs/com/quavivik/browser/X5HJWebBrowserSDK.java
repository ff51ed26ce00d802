// Stand-in for the hybrid web SDK's X5HJWebBrowserSDK: keeps the default options every
// X5HJWebViewLayout uses unless it is given its own (X5WebBrowserInstanceManager).
package com.quavivik.browser;

import android.app.Application;

import com.tencent.smtt.sdk.WebView;

public class X5HJWebBrowserSDK {
    /** Told when a page has finished loading; error is true when the main page failed. */
    public interface PageLoadCallBack {
        void onPageLoadFinished(WebView webView, boolean error);
    }

    private static final X5HJWebBrowserSDK INSTANCE = new X5HJWebBrowserSDK();
    private X5WebBrowserOptions options;

    public static X5HJWebBrowserSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application, X5WebBrowserOptions options) {
        this.options = options;
    }

    /** The options given to init; built defaults before init. */
    public X5WebBrowserOptions getOptions() {
        return options != null ? options : new X5WebBrowserOptions.X5WebBrowserOptionsBuilder().build();
    }
}
