package com.quavivik.browser;

// Stand-in for the hybrid web SDK's X5WebBrowserOptions: the settings an X5HJWebViewLayout uses
// (media autoplay, debugging, progress bar, load-failure texts, page-load callback).
public class X5WebBrowserOptions {
    public boolean supportLongPress;
    public boolean autoPlayMedia;
    public String webBrowserTitle;
    public boolean passBack;
    public boolean shareDefaultMenu;
    public boolean showActionBar;
    public boolean showLoadingProgressBar = true;
    public boolean showLoadingPage;
    public boolean backButtonBeCloseStatus;
    public boolean skipSslError;
    public boolean webViewDebugable;
    public ActionBarOptions actionBarOptions;
    public int openActivityAnimType;
    public int closeActivityAnimType;
    public String loadFailRetryButtonText;
    public String loadFailText;
    public int loadFailImageResourceID;
    public int loadFailRetryButtonImageResourceID;
    public int loadFailRetryButtonTextColor;
    public int loadFailTextColor;
    public int loadingImageResourceID;
    public X5HJWebBrowserSDK.PageLoadCallBack pageLoadCallBack;

    public static class X5WebBrowserOptionsBuilder {
        private final X5WebBrowserOptions o = new X5WebBrowserOptions();

        public X5WebBrowserOptionsBuilder setSupportLongPress(boolean v) { o.supportLongPress = v; return this; }
        public X5WebBrowserOptionsBuilder setAutoPlayMedia(boolean v) { o.autoPlayMedia = v; return this; }
        public X5WebBrowserOptionsBuilder setWebBrowserTitle(String v) { o.webBrowserTitle = v; return this; }
        public X5WebBrowserOptionsBuilder setIsPassBack(boolean v) { o.passBack = v; return this; }
        public X5WebBrowserOptionsBuilder setIsShareDefaultMenu(boolean v) { o.shareDefaultMenu = v; return this; }
        public X5WebBrowserOptionsBuilder setIsShowActionBar(boolean v) { o.showActionBar = v; return this; }
        public X5WebBrowserOptionsBuilder setIsShowLoadingProgressBar(boolean v) { o.showLoadingProgressBar = v; return this; }
        public X5WebBrowserOptionsBuilder setIsShowLoadingPage(boolean v) { o.showLoadingPage = v; return this; }
        public X5WebBrowserOptionsBuilder setIsBackButtonBeCloseStatus(boolean v) { o.backButtonBeCloseStatus = v; return this; }
        public X5WebBrowserOptionsBuilder setSkipSslError(boolean v) { o.skipSslError = v; return this; }
        public X5WebBrowserOptionsBuilder setIsEnableWebViewDebugable(boolean v) { o.webViewDebugable = v; return this; }
        public X5WebBrowserOptionsBuilder setActionBarOptions(ActionBarOptions v) { o.actionBarOptions = v; return this; }
        public X5WebBrowserOptionsBuilder setOpenActivityAnimType(int v) { o.openActivityAnimType = v; return this; }
        public X5WebBrowserOptionsBuilder setCloseActivityAnimType(int v) { o.closeActivityAnimType = v; return this; }
        public X5WebBrowserOptionsBuilder setLoadFailRetryButtonText(String v) { o.loadFailRetryButtonText = v; return this; }
        public X5WebBrowserOptionsBuilder setLoadFailText(String v) { o.loadFailText = v; return this; }
        public X5WebBrowserOptionsBuilder setLoadFailImageResourceID(int v) { o.loadFailImageResourceID = v; return this; }
        public X5WebBrowserOptionsBuilder setLoadFailRetryButtonImageResourceID(int v) { o.loadFailRetryButtonImageResourceID = v; return this; }
        public X5WebBrowserOptionsBuilder setLoadFailRetryButtonTextColor(int v) { o.loadFailRetryButtonTextColor = v; return this; }
        public X5WebBrowserOptionsBuilder setLoadFailTextColor(int v) { o.loadFailTextColor = v; return this; }
        public X5WebBrowserOptionsBuilder setLoadingImageResourceID(int v) { o.loadingImageResourceID = v; return this; }
        public X5WebBrowserOptionsBuilder setPageLoadCallBack(X5HJWebBrowserSDK.PageLoadCallBack v) { o.pageLoadCallBack = v; return this; }

        public X5WebBrowserOptions build() {
            return o;
        }
    }
}
