// Stand-in for the hybrid web SDK's WebBrowserOptions (the non-X5 browser): the settings
// ClassXAccountManager hands to HJWebBrowserSDK.init.
package com.quavivik.browser;

public class WebBrowserOptions {
    public static class WebBrowserOptionsBuilder {
        private final WebBrowserOptions o = new WebBrowserOptions();

        public WebBrowserOptionsBuilder setSupportLongPress(boolean v) { return this; }
        public WebBrowserOptionsBuilder setAutoPlayMedia(boolean v) { return this; }
        public WebBrowserOptionsBuilder setWebBrowserTitle(String v) { return this; }
        public WebBrowserOptionsBuilder setIsPassBack(boolean v) { return this; }
        public WebBrowserOptionsBuilder setIsShareDefaultMenu(boolean v) { return this; }
        public WebBrowserOptionsBuilder setIsShowActionBar(boolean v) { return this; }
        public WebBrowserOptionsBuilder setIsShowLoadingProgressBar(boolean v) { return this; }
        public WebBrowserOptionsBuilder setIsBackButtonBeCloseStatus(boolean v) { return this; }
        public WebBrowserOptionsBuilder setActionBarOptions(ActionBarOptions v) { return this; }
        public WebBrowserOptionsBuilder setShareCallback(ShareInstance.ShareCallback v) { return this; }
        public WebBrowserOptionsBuilder setWebViewCallback(HJWebBrowserSDK.WebViewCallback v) { return this; }
        public WebBrowserOptionsBuilder setBackPressedCallback(HJWebBrowserSDK.BackPressedCallback v) { return this; }
        public WebBrowserOptionsBuilder setOpenActivityAnimType(int v) { return this; }
        public WebBrowserOptionsBuilder setCloseActivityAnimType(int v) { return this; }
        public WebBrowserOptionsBuilder setIsEnableWebViewDebugable(boolean v) { return this; }
        public WebBrowserOptionsBuilder setSkipSslError(boolean v) { return this; }
        public WebBrowserOptionsBuilder setLoadFailRetryButtonText(String v) { return this; }
        public WebBrowserOptionsBuilder setLoadFailText(String v) { return this; }

        public WebBrowserOptions build() {
            return o;
        }
    }
}
