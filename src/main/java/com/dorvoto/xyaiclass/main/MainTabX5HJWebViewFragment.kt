/*
 * Shows one main-tab web page in an X5 fragment, opens links outside the three tab URLs elsewhere,
 * and refreshes the page on every resume. newInstance stores a browser option and a JS event under
 * a key built from the URL and a process-wide counter, and puts the URL, key and tab number in
 * arguments. The option's page-load callback sets loadError, which refreshPage reads to choose
 * between a reload and a script refresh.
 */
package com.dorvoto.xyaiclass.main

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavivik.browser.X5HJWebBrowserSDK
import com.quavivik.browser.X5WebBrowserInstanceManager
import com.quavivik.browser.view.X5HJWebViewFragment
import com.quavivik.silence.SilenceModeManager
import com.tencent.smtt.sdk.WebView
import lib.common.base.web.FragmentAutoTrackDelegate
import app.client.core.config.TabUrlConfig
import classx.account.ClassXAccountManager
import com.dorvoto.xyaiclass.js.ClassXX5WebBrowserJSEvent

class MainTabX5HJWebViewFragment : X5HJWebViewFragment(), X5HJWebBrowserSDK.PageLoadCallBack {
    companion object {
        /**
         * Shared by all instances; each newInstance call increments it, so it counts fragments
         * created in the process rather than tab positions.
         */
        private var tabIndex = 0

        fun getTabIndex(): Int {
            return tabIndex
        }

        fun setTabIndex(index: Int) {
            tabIndex = index
        }

        /**
         * js 与 fragment 通信
         */
        class FragmentJsEvent : ClassXX5WebBrowserJSEvent()

        /**
         * create one instance of Fragment which
         * holds HTML5 web page.
         * @param url the url of the web page which will be displayed.
         * @param context the context creating this instance of Fragment.
         */
        fun newInstance(url: String?, context: Context): MainTabX5HJWebViewFragment {
            val index = getTabIndex()
            setTabIndex(index + 1)
            /**
             * A null url becomes "null" in the template; the first call with url "a" gives key
             * "a0".
             */
            val jsEventKey = "$url$index"
            val fragment = MainTabX5HJWebViewFragment()
            val option = ClassXAccountManager.createX5BrowserOptionsBuilder()
                .setPageLoadCallBack { webView, error ->
                    fragment.onPageLoadFinished(webView, error)
                }
                .build()
            X5WebBrowserInstanceManager.getInstance()
                .putWebBrowserOption(jsEventKey, option)
            val event = FragmentJsEvent()
            event.registerContext(context)
            X5WebBrowserInstanceManager.getInstance().putJSEvent(jsEventKey, event)
            val args = Bundle()
            /**
             * Stored after the increment, so the first fragment gets mainTabIndex 1 while its key
             * ends in 0.
             */
            args.putInt("mainTabIndex", getTabIndex())
            args.putString("web_view_url", url)
            args.putString("web_view_js_event_key_of_time", jsEventKey)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Written by the page-load callback and read in refreshPage.
     */
    @Volatile
    private var loadError = false

    fun refreshPage() {
        // After a failed load the error view is cleared and the URL from arguments is loaded
        // again; otherwise the page's window.refresh() updates it in place.
        if (loadError) {
            webViewLayout?.setIsWebViewError(false)
            webViewLayout?.loadUrl(arguments?.getString("web_view_url"))
        } else {
            webViewLayout?.webView?.loadUrl("javascript:window.refresh()")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // -1 without arguments; only 1, the first fragment newInstance built, gets silence mode.
        val index = arguments?.getInt("mainTabIndex") ?: -1
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (index == 1) {
            SilenceModeManager.checkAndSwitchViewToSilenceMode(view)
        }
        return view
    }

    override fun onPageLoadFinished(v: WebView?, error: Boolean) {
        loadError = error
    }

    override fun onResume() {
        super.onResume()
        refreshPage()
    }

    override fun shouldOverrideUrlLoading(v: WebView, url: String): Boolean {
        return if (!TextUtils.isEmpty(url)) {
            val whiteList = arrayListOf(
                    TabUrlConfig.studyTabUrl(),
                    TabUrlConfig.courseTabUrl(),
                    TabUrlConfig.myTabUrl()
            )

            when {
                // This is an exact string match, so a tab URL with extra query text counts as
                // outside; returning true stops the WebView, and FragmentAutoTrackDelegate opens
                // the URL instead.
                !whiteList.contains(url) -> {
                    FragmentAutoTrackDelegate.open(context, url)
                    true
                }
                else -> super.shouldOverrideUrlLoading(v, url)
            }
        } else {
            super.shouldOverrideUrlLoading(v, url)
        }
    }

}
