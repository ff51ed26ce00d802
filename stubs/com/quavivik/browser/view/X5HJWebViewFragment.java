// Stand-in for the hybrid web SDK's X5HJWebViewFragment: a Fragment showing one X5HJWebViewLayout
// for the URL in its arguments ("web_view_url"), with the options and JS event that
// X5WebBrowserInstanceManager holds under "web_view_js_event_key_of_time". Subclasses decide
// which links stay in the page (shouldOverrideUrlLoading).
package com.quavivik.browser.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quavivik.browser.X5WebBrowserInstanceManager;
import com.quavivik.browser.X5WebBrowserJSEvent;
import com.quavivik.browser.X5WebBrowserOptions;
import com.tencent.smtt.sdk.WebView;

public class X5HJWebViewFragment extends Fragment {
    public static final String ARG_URL = "web_view_url";
    public static final String ARG_JS_EVENT_KEY = "web_view_js_event_key_of_time";

    private X5HJWebViewLayout webViewLayout;

    public static X5HJWebViewFragment newInstance(String url, X5WebBrowserJSEvent jsEvent) {
        String key = url + System.identityHashCode(jsEvent);
        X5WebBrowserInstanceManager.getInstance().putJSEvent(key, jsEvent);
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_JS_EVENT_KEY, key);
        X5HJWebViewFragment fragment = new X5HJWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public X5HJWebViewLayout getWebViewLayout() {
        return webViewLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String key = args.getString(ARG_JS_EVENT_KEY);
        X5WebBrowserInstanceManager manager = X5WebBrowserInstanceManager.getInstance();
        webViewLayout = new X5HJWebViewLayout(inflater.getContext());
        X5WebBrowserOptions options = key == null ? null : manager.getWebBrowserOption(key);
        if (options != null) {
            webViewLayout.setOptions(options);
        }
        webViewLayout.getWebView().setJsWebSettingsCallback(new X5HJWebView.JSWebSettingsCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return X5HJWebViewFragment.this.shouldOverrideUrlLoading(view, url);
            }
        });
        webViewLayout.start(args.getString(ARG_URL), key == null ? null : manager.getJSEvent(key));
        return webViewLayout;
    }

    /** true keeps the page where it is (the link is handled elsewhere); false lets it load. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
