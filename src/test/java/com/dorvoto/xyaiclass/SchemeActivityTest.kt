/*
 * Checks how SchemeActivity routes links of the app's scheme and host for a signed-in user. follow
 * starts SchemeActivity with a link, builds it from the queued intent, checks that it finished and
 * returns the intent it forwarded for the test to inspect or launch.
 */
package com.dorvoto.xyaiclass

import account.sdk.AccountManager
import android.content.Intent
import android.content.pm.ActivityInfo
import androidx.viewpager2.widget.ViewPager2
import app.startup.ClassXAppInitializer
import com.dorvoto.xyaiclass.main.MainActivity
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.dorvoto.xyaiclass.web.ClassXWebBrowserActivity
import com.dorvoto.xyaiclass.web.ImageShareableWebActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(BackendTestRunner::class)
class SchemeActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val base = "xyaiclass://xyaiclass.example"

    @Before
    fun signIn() {
        // Clearing queued starts after sign-in keeps follow from reading an intent left over from
        // setup.
        ClassXAppInitializer.initialize(app)
        AccountManager.getInstance().login("t2")
        shadowOf(app).clearNextStartedActivities()
    }

    private fun follow(path: String): Intent {
        SchemeActivity.start(app, base + path)
        assertTrue(Robolectric.buildActivity(SchemeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get().isFinishing)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun scheduleLinkLandsOnCourseTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java, follow("/schedule")).setup().get()
        // /schedule lands MainActivity on page 1 of its pager.
        assertEquals(1, main.findViewById<ViewPager2>(R.id.vp2_main)!!.currentItem)
    }

    @Test
    fun eachPathOpensItsScreen() {
        val tab = MainActivity.getKeyTabPosition()
        // The study and mine paths carry the tab under the key from getKeyTabPosition. The
        // percent-encoded url query arrives decoded, with the title beside it.
        assertEquals(MainActivity.TAB_STUDY, follow("/study").getIntExtra(tab, 0))
        assertEquals(MainActivity.TAB_MY, follow("/mine").getIntExtra(tab, 0))
        val share = follow("/shareImgWebbrowser?url=https%3A%2F%2Fa.example%2Fp&title=T")
        assertEquals(ImageShareableWebActivity::class.java.name, share.component!!.className)
        assertEquals(listOf("https://a.example/p", "T"), listOf(share.getStringExtra("KEY_URL"), share.getStringExtra("KEY_TITLE")))
        // Mapping: full=1 gives isFullScreen true, noshare=0 gives isShowMenu true and hidenav=1
        // gives isShowTitle false. screenOrientation=2 gives landscape, and referer=r gives a
        // Referer header. Each getter default differs from the expected value, so a missing extra
        // fails.
        val web = follow("/webbrowser?url=https%3A%2F%2Fa.example%2Fw&full=1&noshare=0&hidenav=1&screenOrientation=2&referer=r")
        assertEquals(ClassXWebBrowserActivity::class.java.name, web.component!!.className)
        assertEquals(listOf("https://a.example/w", true, true, false, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mapOf("Referer" to "r")),
            listOf(web.getStringExtra("url"), web.getBooleanExtra("isFullScreen", false), web.getBooleanExtra("isShowMenu", false),
                web.getBooleanExtra("isShowTitle", true), web.getIntExtra("screenOrientation", -1), web.getSerializableExtra("headers")))
        // Unknown or empty paths fall back to SplashActivity. Another scheme or another host
        // starts nothing.
        for (other in listOf("/unknown", "")) assertEquals(SplashActivity::class.java.name, follow(other).component!!.className)
        for (bad in listOf("https://xyaiclass.example/study", "xyaiclass://other.example/study")) {
            SchemeActivity.start(app, bad)
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }
}
