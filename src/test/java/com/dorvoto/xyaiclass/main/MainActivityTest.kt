/*
 * Robolectric tests of MainActivity's three web tabs. They check labels and icons, the URL and JS
 * interface each page gets, and which tab an intent extra selects. They also cover the tap counter
 * that opens the log viewer, and reload and link handling in a tab page. Each test signs in and
 * clears both started activities and recorded tracking calls. It then starts MainActivity from the
 * intent sent by startWithTab, idles the main looper and reads tracking from QtTrackAgent.CALLS.
 */
package com.dorvoto.xyaiclass.main

import account.sdk.AccountManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.client.core.config.TabUrlConfig
import app.startup.ClassXAppInitializer
import com.dorvoto.xyaiclass.ClassAIApplication
import com.dorvoto.xyaiclass.LogActivity
import com.dorvoto.xyaiclass.R
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.dorvoto.xyaiclass.testing.waitFor
import com.dorvoto.xyaiclass.web.ClassXWebBrowserActivity
import com.google.android.material.tabs.TabLayout
import com.quavivik.browser.X5WebBrowserInstanceManager
import com.quick.qt.analytics.QtTrackAgent
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(BackendTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val refresh = "javascript:window.refresh()"

    @Before
    fun signIn() {
        ClassXAppInitializer.initialize(app)
        AccountManager.getInstance().login("t2")
        // Drops activities started before the test, so nextStartedActivity only returns this
        // test's.
        shadowOf(app).clearNextStartedActivities()
        QtTrackAgent.CALLS.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * startWithTab sends its intent through the application, and the activity is built from that
     * very intent, so its extras arrive as in a real launch.
     */
    private fun launch(tab: Int) = MainActivity.startWithTab(app, tab).let {
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { idle() }
    }

    private fun open(tab: Int) = launch(tab).get()
    private fun pager(a: MainActivity) = a.findViewById<ViewPager2>(R.id.vp2_main)!!
    private fun tab(a: MainActivity, i: Int) = a.findViewById<TabLayout>(R.id.tab_main)!!.getTabAt(i)!!.customView!!
    private fun pages(a: MainActivity) = a.supportFragmentManager.fragments.map { it as MainTabX5HJWebViewFragment }
    private fun web(f: MainTabX5HJWebViewFragment) = shadowOf(f.webViewLayout.webView.view as WebView)
    /**
     * Event names passed to onEventObject, in call order.
     */
    private fun events() = QtTrackAgent.CALLS.filter { it[0] == "onEventObject" }.map { it[1] }

    @Test
    fun mainScreenShowsThreeLabelledWebTabs() {
        // Set false before opening, so the assertion at the end shows that opening the main screen
        // made it true.
        ClassAIApplication.appReady = false
        val a = open(MainActivity.TAB_COURSE)
        assertEquals(listOf("学习", "课程", "我的"), (0..2).map {
            assertNotNull(tab(a, it).findViewById<ImageView>(R.id.icon_indicator)!!.drawable)
            tab(a, it).findViewById<TextView>(R.id.text_indicator)!!.text.toString()
        })
        val urls = with(TabUrlConfig) { listOf(studyTabUrl(), courseTabUrl(), myTabUrl()) }
        // Compared as sets, so the order of pages in the fragment manager does not matter.
        assertEquals(urls.toSet(), pages(a).map { it.arguments!!.getString("web_view_url") }.toSet())
        for (f in pages(a)) {
            val url = f.arguments!!.getString("web_view_url")!!
            // The key starts with the page URL, and the same event object must be both registered
            // with X5WebBrowserInstanceManager and injected into the WebView as HJApp.
            val key = f.arguments!!.getString("web_view_js_event_key_of_time")!!
            assertTrue(key.startsWith(url))
            val event = X5WebBrowserInstanceManager.getInstance().getJSEvent(key)
            assertTrue(event is MainTabX5HJWebViewFragment.Companion.FragmentJsEvent)
            assertEquals(event, web(f).getJavascriptInterface("HJApp"))
            // only the shown page is resumed, and a resumed page asks itself to refresh
            assertEquals(url == urls[1], f.isResumed)
            assertEquals(if (f.isResumed) refresh else url, web(f).lastLoadedUrl)
        }
        assertTrue(ClassAIApplication.appReady)
        // One show event per tab, in tab order.
        assertEquals(listOf("studytab_show", "coursesystemtab_show", "mytab_show"), events())
    }

    @Test
    fun tabChoiceFromIntents() {
        val c = launch(MainActivity.TAB_COURSE)
        assertEquals(1, pager(c.get()).currentItem)
        c.newIntent(Intent().putExtra(MainActivity.getKeyTabPosition(), MainActivity.TAB_MY))
        assertEquals(2, pager(c.get()).currentItem)
        // An unknown position 42 in a new intent leaves the current tab as it was, while a launch
        // with 42 falls back to the first tab.
        c.newIntent(Intent().putExtra(MainActivity.getKeyTabPosition(), 42))
        assertEquals(2, pager(c.get()).currentItem)
        assertEquals(0, pager(open(42)).currentItem)
    }

    @Test
    fun elevenQuickTapsOnFirstTabOpenTheLogViewer() {
        val a = open(MainActivity.TAB_MY)
        // The parent of a tab's custom view is what the clicks are performed on.
        val first = tab(a, 0).parent as View
        (tab(a, 1).parent as View).performClick()
        assertEquals("coursesystemtab_click", events().last())
        repeat(11) { first.performClick() } // no log file yet: nothing opens, the count restarts
        assertNull(shadowOf(app).nextStartedActivity)
        // With ocs_log.txt in filesDir, eleven taps in a row open the viewer: the first ten start
        // nothing, and the eleventh starts LogActivity.
        val log = File(a.filesDir, "ocs_log.txt").apply { writeText("第一行\nline 2") }
        repeat(10) { first.performClick() }
        assertNull(shadowOf(app).nextStartedActivity)
        first.performClick()
        assertEquals("studytab_click", events().last())
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LogActivity::class.java.name, started.component!!.className)
        assertEquals(log.path, started.getStringExtra("log_path"))
        // LogActivity shows the file named by log_path; the text can arrive after setup, so
        // waitFor polls until it is set.
        val text = Robolectric.buildActivity(LogActivity::class.java, started).setup().get().findViewById<TextView>(R.id.tv_log)!!
        waitFor { text.text.isNotEmpty() }
        assertEquals("第一行\nline 2", text.text.toString())
    }

    @Test
    fun tabPageReloadsAfterFailureAndOpensOtherLinksInBrowser() {
        val f = pages(open(MainActivity.TAB_STUDY)).first { it.isResumed }
        // A load reported with true as its second argument, as a failure, makes the next onResume
        // load the tab URL again instead of the refresh script.
        f.onPageLoadFinished(null, true)
        f.onResume()
        assertEquals(TabUrlConfig.studyTabUrl(), web(f).lastLoadedUrl)
        val x5 = f.webViewLayout.webView
        // The tab's own URL stays in this WebView (false), while any other URL, even the same one
        // with a query added, opens in ClassXWebBrowserActivity with the url extra.
        assertFalse(f.shouldOverrideUrlLoading(x5, TabUrlConfig.myTabUrl()))
        assertNull(shadowOf(app).nextStartedActivity)
        val other = TabUrlConfig.myTabUrl() + "?x=1"
        assertTrue(f.shouldOverrideUrlLoading(x5, other))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ClassXWebBrowserActivity::class.java.name, started.component!!.className)
        assertEquals(other, started.getStringExtra("url"))
    }
}
