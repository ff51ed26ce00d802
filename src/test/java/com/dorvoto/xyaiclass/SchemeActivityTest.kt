package com.dorvoto.xyaiclass

import android.content.Intent
import android.content.pm.ActivityInfo
import androidx.viewpager2.widget.ViewPager2
import account.sdk.AccountManager
import app.startup.ClassXAppInitializer
import com.dorvoto.xyaiclass.main.MainActivity
import com.dorvoto.xyaiclass.testing.TestBackend
import com.dorvoto.xyaiclass.web.ClassXWebBrowserActivity
import com.dorvoto.xyaiclass.web.ImageShareableWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SchemeActivityTest {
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
    }

    /** Follows the link as the system would and returns what SchemeActivity started. */
    private fun follow(link: String): Intent {
        SchemeActivity.start(app, link)
        val a = Robolectric.buildActivity(SchemeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assert(a.isFinishing)
        return shadowOf(app).nextStartedActivity
    }

    private fun Intent.target() = component!!.className

    @Test
    fun scheduleLinkLandsOnCourseTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java, follow("xyaiclass://xyaiclass.example/schedule")).setup().get()
        assertEquals(1, main.findViewById<ViewPager2>(R.id.vp2_main)!!.currentItem)
    }

    @Test
    fun eachPathOpensItsScreen() {
        val tab = MainActivity.getKeyTabPosition()
        assertEquals(MainActivity.TAB_STUDY, follow("xyaiclass://xyaiclass.example/study").getIntExtra(tab, 0))
        assertEquals(MainActivity.TAB_MY, follow("xyaiclass://xyaiclass.example/mine").getIntExtra(tab, 0))
        val share = follow("xyaiclass://xyaiclass.example/shareImgWebbrowser?url=https%3A%2F%2Fa.example%2Fp&title=T")
        assertEquals(ImageShareableWebActivity::class.java.name, share.target())
        assertEquals("https://a.example/p", share.getStringExtra("KEY_URL"))
        assertEquals("T", share.getStringExtra("KEY_TITLE"))
        val web = follow("xyaiclass://xyaiclass.example/webbrowser?url=https%3A%2F%2Fa.example%2Fw" +
                "&full=1&noshare=0&hidenav=1&screenOrientation=2&referer=https%3A%2F%2Fr.example")
        assertEquals(ClassXWebBrowserActivity::class.java.name, web.target())
        assertEquals("https://a.example/w", web.getStringExtra("url"))
        assertEquals(listOf(true, true, false, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mapOf("Referer" to "https://r.example")),
            listOf(web.getBooleanExtra("isFullScreen", false), web.getBooleanExtra("isShowMenu", false),
                web.getBooleanExtra("isShowTitle", true), web.getIntExtra("screenOrientation", -1), web.getSerializableExtra("headers")))
        for (other in listOf("xyaiclass://xyaiclass.example/unknown", "xyaiclass://xyaiclass.example")) {
            assertEquals(SplashActivity::class.java.name, follow(other).target())
        }
        for (bad in listOf("https://xyaiclass.example/study", "xyaiclass://other.example/study")) {
            SchemeActivity.start(app, bad)
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }
}
