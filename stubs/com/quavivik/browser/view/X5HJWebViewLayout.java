// Stand-in for the hybrid web SDK's X5HJWebViewLayout: a view holding one X5HJWebView, a loading
// progress bar, a load-failure view (tap to retry) and, when its options ask for debugging, the
// web log panel over the page. start(url, jsEvent) makes the JS event reachable from the page and
// loads the URL with the signed-in user's cookie.
package com.quavivik.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.X5WebBrowserJSEvent;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.browser.account.AccountHandler;
import com.quavivik.browser.account.AccountIntruder;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

public class X5HJWebViewLayout extends FrameLayout {
    private final X5HJWebView webView;
    private final ProgressBar progressBar;
    private final TextView failView;
    private X5WebBrowserOptions options;
    private boolean loadingProgressbarVisible;
    private boolean webViewError;
    private HJWebViewDebugPanel debugPanel;

    public X5HJWebViewLayout(Context context) {
        this(context, null);
    }

    public X5HJWebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new X5HJWebView(context);
        webView.owner = this;
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        failView = new TextView(context);
        failView.setGravity(Gravity.CENTER);
        failView.setVisibility(GONE);
        failView.setOnClickListener(v -> {
            setIsWebViewError(false);
            webView.reload();
        });
        addView(failView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOptions(X5HJWebBrowserSDK.getInstance().getOptions());
    }

    /** Options of this page (X5HJWebViewFragment passes its own); the SDK's defaults otherwise. */
    public void setOptions(X5WebBrowserOptions options) {
        this.options = options;
        loadingProgressbarVisible = options.showLoadingProgressBar;
        webView.getSettings().setMediaPlaybackRequiresUserGesture(!options.autoPlayMedia);
        String text = TextUtils.isEmpty(options.loadFailText) ? "页面加载失败" : options.loadFailText;
        String retry = TextUtils.isEmpty(options.loadFailRetryButtonText) ? "点击重试" : options.loadFailRetryButtonText;
        failView.setText(text + "\n" + retry);
        if (options.loadFailTextColor != 0) {
            failView.setTextColor(options.loadFailTextColor);
        }
        failView.setCompoundDrawablesWithIntrinsicBounds(0, options.loadFailImageResourceID, 0, 0);
        if (options.webViewDebugable && debugPanel == null) {
            debugPanel = new HJWebViewDebugPanel(getContext());
            addView(debugPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public X5HJWebView getWebView() {
        return webView;
    }

    public boolean getLoadingProgressbarVisible() {
        return loadingProgressbarVisible;
    }

    public void setLoadingProgressbarVisible(boolean visible) {
        loadingProgressbarVisible = visible;
        if (!visible) {
            progressBar.setVisibility(GONE);
        }
    }

    /** Makes jsEvent reachable as window.HJApp in the page, then loads url. */
    public void start(String url, X5WebBrowserJSEvent jsEvent) {
        if (jsEvent != null) {
            jsEvent.attachWebView(webView);
            webView.addJavascriptInterface(jsEvent, X5WebBrowserJSEvent.JS_INTERFACE_NAME);
        }
        loadUrl(url);
    }

    /** Loads url after putting the signed-in user's cookie (AccountHandler) on its cookie domains. */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AccountHandler handler = AccountIntruder.getInstance().getAccountHandler();
        if (handler != null && handler.isLogin()) {
            handler.requestClubAuth((AccountHandler.RequestClubAuthCookieCallback) (name, value, domains, expireAt) -> {
                for (String domain : domains) {
                    CookieManager.getInstance().setCookie(domain, name + "=" + value);
                }
            });
        }
        webView.loadUrl(url);
    }

    /** Shows (true) or hides (false) the load-failure view. */
    public void setIsWebViewError(boolean error) {
        webViewError = error;
        failView.setVisibility(error ? VISIBLE : GONE);
    }

    /** Goes back in the page's history; with none left, finishes activity (or this view's activity). */
    public void back(Activity activity) {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        Context context = activity != null ? activity : getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    void onProgressChanged(int progress) {
        progressBar.setProgress(progress);
        progressBar.setVisibility(loadingProgressbarVisible && progress < 100 ? VISIBLE : GONE);
    }

    void onPageFinished(WebView view) {
        if (options.pageLoadCallBack != null) {
            options.pageLoadCallBack.onPageLoadFinished(view, webViewError);
        }
    }
}
