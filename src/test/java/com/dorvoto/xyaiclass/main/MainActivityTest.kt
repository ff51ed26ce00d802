package com.dorvoto.xyaiclass.main

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import account.sdk.AccountManager
import app.client.core.config.TabUrlConfig
import app.startup.ClassXAppInitializer
import com.dorvoto.xyaiclass.ClassAIApplication
import com.dorvoto.xyaiclass.LogActivity
import com.dorvoto.xyaiclass.R
import com.dorvoto.xyaiclass.testing.TestBackend
import com.dorvoto.xyaiclass.web.ClassXWebBrowserActivity
import com.google.android.material.tabs.TabLayout
import com.quavivik.browser.X5WebBrowserInstanceManager
import com.quick.qt.analytics.QtTrackAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        ClassXAppInitializer.initialize(app)
        AccountManager.getInstance().login("t2")
        shadowOf(app).clearNextStartedActivities()
        QtTrackAgent.CALLS.clear()
    }

    private fun open(tab: Int): MainActivity {
        MainActivity.startWithTab(app, tab)
        val a = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return a
    }

    private fun events() = QtTrackAgent.CALLS.filter { it[0] == "onEventObject" }.map { it[1] }

    private fun page(a: MainActivity, i: Int): MainTabX5HJWebViewFragment {
        a.findViewById<ViewPager2>(R.id.vp2_main)!!.setCurrentItem(i, false)
        shadowOf(Looper.getMainLooper()).idle()
        return a.supportFragmentManager.fragments.map { it as MainTabX5HJWebViewFragment }
            .first { it.arguments!!.getString("web_view_url") == listOf(TabUrlConfig.studyTabUrl(), TabUrlConfig.courseTabUrl(), TabUrlConfig.myTabUrl())[i] }
    }

    private fun web(f: MainTabX5HJWebViewFragment) = f.webViewLayout.webView.view as WebView

    @Test
    fun mainScreenShowsThreeLabelledWebTabs() {
        val a = open(MainActivity.TAB_COURSE)
        val tabs = a.findViewById<TabLayout>(R.id.tab_main)!!
        assertEquals(listOf("学习", "课程", "我的"), (0..2).map {
            val v = tabs.getTabAt(it)!!.customView!!
            assertTrue(v.findViewById<ImageView>(R.id.icon_indicator)!!.drawable != null)
            v.findViewById<TextView>(R.id.text_indicator)!!.text.toString()
        })
        val urls = listOf(TabUrlConfig.studyTabUrl(), TabUrlConfig.courseTabUrl(), TabUrlConfig.myTabUrl())
        val pages = a.supportFragmentManager.fragments.map { it as MainTabX5HJWebViewFragment }
        assertEquals(urls.toSet(), pages.map { it.arguments!!.getString("web_view_url") }.toSet())
        for (f in pages) {
            val url = f.arguments!!.getString("web_view_url")!!
            val key = f.arguments!!.getString("web_view_js_event_key_of_time")!!
            assertTrue(key.startsWith(url))
            val event = X5WebBrowserInstanceManager.getInstance().getJSEvent(key)
            assertTrue(event is MainTabX5HJWebViewFragment.Companion.FragmentJsEvent)
            assertEquals(event, shadowOf(web(f)).getJavascriptInterface("HJApp"))
            // the shown page (course) was resumed, so it asked the page to refresh itself
            assertEquals(if (f.isResumed) "javascript:window.refresh()" else url, shadowOf(web(f)).lastLoadedUrl)
            assertEquals(url == urls[1], f.isResumed)
        }
        assertTrue(ClassAIApplication.appReady)
        assertEquals(listOf("studytab_show", "coursesystemtab_show", "mytab_show"), events().take(3))
    }

    @Test
    fun tabChoiceFromIntents() {
        MainActivity.startWithTab(app, MainActivity.TAB_COURSE)
        val c = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val vp = c.get().findViewById<ViewPager2>(R.id.vp2_main)!!
        assertEquals(1, vp.currentItem)
        c.newIntent(Intent().putExtra(MainActivity.getKeyTabPosition(), MainActivity.TAB_MY))
        assertEquals(2, vp.currentItem)
        c.newIntent(Intent().putExtra(MainActivity.getKeyTabPosition(), 42))
        assertEquals(2, vp.currentItem)
        assertEquals(0, open(42).findViewById<ViewPager2>(R.id.vp2_main)!!.currentItem)
    }

    @Test
    fun elevenQuickTapsOnFirstTabOpenTheLogViewer() {
        val a = open(MainActivity.TAB_MY)
        val tabs = a.findViewById<TabLayout>(R.id.tab_main)!!
        val first = tabs.getTabAt(0)!!.customView!!.parent as android.view.View
        (tabs.getTabAt(1)!!.customView!!.parent as android.view.View).performClick()
        assertEquals("coursesystemtab_click", events().last())
        repeat(11) { first.performClick() }
        assertNull(shadowOf(app).nextStartedActivity) // no log file yet
        assertEquals(0, a.findViewById<ViewPager2>(R.id.vp2_main)!!.currentItem)
        val log = File(a.filesDir, "ocs_log.txt").apply { writeText("第一行\nline 2") }
        repeat(10) { first.performClick() }
        assertNull(shadowOf(app).nextStartedActivity)
        first.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LogActivity::class.java.name, started.component!!.className)
        assertEquals(log.absolutePath, started.getStringExtra("log_path"))
        assertEquals("studytab_click", events().last())
        val viewer = Robolectric.buildActivity(LogActivity::class.java, started).setup().get()
        val text = viewer.findViewById<TextView>(R.id.tv_log)!!
        for (i in 0..50) if (text.text.isEmpty()) Thread.sleep(100).also { shadowOf(Looper.getMainLooper()).idle() }
        assertEquals("第一行\nline 2", text.text.toString())
    }

    @Test
    fun tabPageReloadsAfterFailureAndOpensOtherLinksInBrowser() {
        val f = page(open(MainActivity.TAB_STUDY), 0)
        val w = web(f)
        f.onResume()
        assertEquals("javascript:window.refresh()", shadowOf(w).lastLoadedUrl)
        f.onPageLoadFinished(null, true)
        f.onResume()
        assertEquals(TabUrlConfig.studyTabUrl(), shadowOf(w).lastLoadedUrl)
        assertFalse(f.shouldOverrideUrlLoading(f.webViewLayout.webView, TabUrlConfig.myTabUrl()))
        assertNull(shadowOf(app).nextStartedActivity)
        val other = TabUrlConfig.myTabUrl() + "?x=1"
        assertTrue(f.shouldOverrideUrlLoading(f.webViewLayout.webView, other))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ClassXWebBrowserActivity::class.java.name, started.component!!.className)
        assertEquals(other, started.getStringExtra("url"))
    }
}
