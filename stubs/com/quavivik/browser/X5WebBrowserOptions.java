// Stand-in for the hybrid web SDK's X5WebBrowserOptions: the settings an X5HJWebViewLayout uses
// (media autoplay, debugging, progress bar, load-failure texts, page-load callback).
package com.quavivik.browser;

public class X5WebBrowserOptions {
    public boolean autoPlayMedia;
    public boolean showLoadingProgressBar = true;
    public boolean webViewDebugable;
    public String loadFailRetryButtonText;
    public String loadFailText;
    public int loadFailImageResourceID;
    public int loadFailTextColor;
    public X5HJWebBrowserSDK.PageLoadCallBack pageLoadCallBack;

    public static class X5WebBrowserOptionsBuilder {
        private final X5WebBrowserOptions o = new X5WebBrowserOptions();

        public X5WebBrowserOptionsBuilder setSupportLongPress(boolean v) { return this; }
        public X5WebBrowserOptionsBuilder setAutoPlayMedia(boolean v) { o.autoPlayMedia = v; return this; }
        public X5WebBrowserOptionsBuilder setWebBrowserTitle(String v) { return this; }
        public X5WebBrowserOptionsBuilder setIsPassBack(boolean v) { return this; }
        public X5WebBrowserOptionsBuilder setIsShareDefaultMenu(boolean v) { return this; }
        public X5WebBrowserOptionsBuilder setIsShowActionBar(boolean v) { return this; }
        public X5WebBrowserOptionsBuilder setIsShowLoadingProgressBar(boolean v) { o.showLoadingProgressBar = v; return this; }
        public X5WebBrowserOptionsBuilder setIsShowLoadingPage(boolean v) { return this; }
        public X5WebBrowserOptionsBuilder setIsBackButtonBeCloseStatus(boolean v) { return this; }
        public X5WebBrowserOptionsBuilder setSkipSslError(boolean v) { return this; }
        public X5WebBrowserOptionsBuilder setIsEnableWebViewDebugable(boolean v) { o.webViewDebugable = v; return this; }
        public X5WebBrowserOptionsBuilder setActionBarOptions(ActionBarOptions v) { return this; }
        public X5WebBrowserOptionsBuilder setOpenActivityAnimType(int v) { return this; }
        public X5WebBrowserOptionsBuilder setCloseActivityAnimType(int v) { return this; }
        public X5WebBrowserOptionsBuilder setLoadFailRetryButtonText(String v) { o.loadFailRetryButtonText = v; return this; }
        public X5WebBrowserOptionsBuilder setLoadFailText(String v) { o.loadFailText = v; return this; }
        public X5WebBrowserOptionsBuilder setLoadFailImageResourceID(int v) { o.loadFailImageResourceID = v; return this; }
        public X5WebBrowserOptionsBuilder setLoadFailRetryButtonImageResourceID(int v) { return this; }
        public X5WebBrowserOptionsBuilder setLoadFailRetryButtonTextColor(int v) { return this; }
        public X5WebBrowserOptionsBuilder setLoadFailTextColor(int v) { o.loadFailTextColor = v; return this; }
        public X5WebBrowserOptionsBuilder setLoadingImageResourceID(int v) { return this; }
        public X5WebBrowserOptionsBuilder setPageLoadCallBack(X5HJWebBrowserSDK.PageLoadCallBack v) { o.pageLoadCallBack = v; return this; }

        public X5WebBrowserOptions build() {
            return o;
        }
    }
}
