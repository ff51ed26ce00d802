package com.quavivik.browser;

// Stand-in for the hybrid web SDK's WebBrowserOptions (the non-X5 browser): the settings
// ClassXAccountManager hands to HJWebBrowserSDK.init.
public class WebBrowserOptions {
    public boolean supportLongPress;
    public boolean autoPlayMedia;
    public String webBrowserTitle;
    public boolean passBack;
    public boolean shareDefaultMenu;
    public boolean showActionBar;
    public boolean showLoadingProgressBar;
    public boolean backButtonBeCloseStatus;
    public ActionBarOptions actionBarOptions;
    public ShareInstance.ShareCallback shareCallback;
    public HJWebBrowserSDK.WebViewCallback webViewCallback;
    public HJWebBrowserSDK.BackPressedCallback backPressedCallback;
    public int openActivityAnimType;
    public int closeActivityAnimType;
    public boolean webViewDebugable;
    public boolean skipSslError;
    public String loadFailRetryButtonText;
    public String loadFailText;

    public static class WebBrowserOptionsBuilder {
        private final WebBrowserOptions o = new WebBrowserOptions();

        public WebBrowserOptionsBuilder setSupportLongPress(boolean v) { o.supportLongPress = v; return this; }
        public WebBrowserOptionsBuilder setAutoPlayMedia(boolean v) { o.autoPlayMedia = v; return this; }
        public WebBrowserOptionsBuilder setWebBrowserTitle(String v) { o.webBrowserTitle = v; return this; }
        public WebBrowserOptionsBuilder setIsPassBack(boolean v) { o.passBack = v; return this; }
        public WebBrowserOptionsBuilder setIsShareDefaultMenu(boolean v) { o.shareDefaultMenu = v; return this; }
        public WebBrowserOptionsBuilder setIsShowActionBar(boolean v) { o.showActionBar = v; return this; }
        public WebBrowserOptionsBuilder setIsShowLoadingProgressBar(boolean v) { o.showLoadingProgressBar = v; return this; }
        public WebBrowserOptionsBuilder setIsBackButtonBeCloseStatus(boolean v) { o.backButtonBeCloseStatus = v; return this; }
        public WebBrowserOptionsBuilder setActionBarOptions(ActionBarOptions v) { o.actionBarOptions = v; return this; }
        public WebBrowserOptionsBuilder setShareCallback(ShareInstance.ShareCallback v) { o.shareCallback = v; return this; }
        public WebBrowserOptionsBuilder setWebViewCallback(HJWebBrowserSDK.WebViewCallback v) { o.webViewCallback = v; return this; }
        public WebBrowserOptionsBuilder setBackPressedCallback(HJWebBrowserSDK.BackPressedCallback v) { o.backPressedCallback = v; return this; }
        public WebBrowserOptionsBuilder setOpenActivityAnimType(int v) { o.openActivityAnimType = v; return this; }
        public WebBrowserOptionsBuilder setCloseActivityAnimType(int v) { o.closeActivityAnimType = v; return this; }
        public WebBrowserOptionsBuilder setIsEnableWebViewDebugable(boolean v) { o.webViewDebugable = v; return this; }
        public WebBrowserOptionsBuilder setSkipSslError(boolean v) { o.skipSslError = v; return this; }
        public WebBrowserOptionsBuilder setLoadFailRetryButtonText(String v) { o.loadFailRetryButtonText = v; return this; }
        public WebBrowserOptionsBuilder setLoadFailText(String v) { o.loadFailText = v; return this; }

        public WebBrowserOptions build() {
            return o;
        }
    }
}
