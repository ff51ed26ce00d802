/*
 * Builds X5HJWebViewLayout in a bare Activity with WebView debugging enabled. It feeds the
 * layout's clients a page start, a console message and a page finish, then checks that the debug
 * panel's list holds these three messages in that order. Close hides the panel, and clear empties
 * the list.
 */
package com.quavivik.browser.view

import android.app.Activity
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebView
import android.widget.ListView
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.quavivik.browser.X5WebBrowserOptions
import com.quavivik.browser.debug.HJWebViewLog
import com.quavivik.commbrowser.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(BackendTestRunner::class)
class HJWebViewDebugPanelTest {
    @Test
    fun debuggingPageListsItsEventsClosesAndClears() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = X5HJWebViewLayout(activity)
        // The debugging option is what adds the debug panel to the layout.
        layout.setOptions(X5WebBrowserOptions.X5WebBrowserOptionsBuilder().setIsEnableWebViewDebugable(true).build())
        activity.setContentView(layout)
        val web = layout.webView.view as WebView
        shadowOf(web).webViewClient.onPageStarted(web, "https://a.example/", null)
        shadowOf(web).webChromeClient!!.onConsoleMessage(ConsoleMessage("hi", "", 1, ConsoleMessage.MessageLevel.LOG))
        shadowOf(web).webViewClient.onPageFinished(web, "https://a.example/")
        val list = layout.findViewById<ListView>(R.id.log_list_view)!!
        assertEquals(listOf("onPageStarted: https://a.example/", "console: hi", "onPageFinished: https://a.example/"),
            (0 until list.adapter.count).map { (list.adapter.getItem(it) as HJWebViewLog).message })
        // The debug panel is the layout's last child.
        val panel = layout.getChildAt(layout.childCount - 1) as HJWebViewDebugPanel
        assertEquals(View.VISIBLE, panel.visibility)
        panel.findViewById<View>(R.id.debug_panel_close_image_view)!!.performClick()
        assertEquals(View.GONE, panel.visibility)
        // Clearing still empties the list after the panel has been hidden.
        panel.findViewById<View>(R.id.debug_panel_clear_image_view)!!.performClick()
        assertEquals(0, list.adapter.count)
    }
}
