/*
 * Tests ClassXX5WebBrowserJSEvent, the HJApp JavaScript interface of MainActivity's web tab, by
 * calling its methods directly as page script would. Setup initialises the app, signs in, idles
 * past tap throttling, opens MainActivity and takes the interface registered on the
 * X5HJWebViewFragment's WebView. The courseware tests build a JSON bean, call
 * navigator_openCourseware and wait until LessonPlayer's current item changes. They then check the
 * sign, the online flag, the download store and the requests the test server received. Other tests
 * cover login and logout, opening URLs, storage size and clearing the cache.
 */
package com.dorvoto.xyaiclass.js

import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.widget.TextView
import account.sdk.AccountManager
import account.sdk.login.LoginActivity
import app.startup.ClassXAppInitializer
import app.startup.EnvironmentUrls
import classx.account.AccountFacade
import com.alibaba.android.arouter.launcher.ARouter
import com.dorvoto.xyaiclass.R
import com.dorvoto.xyaiclass.main.MainActivity
import com.dorvoto.xyaiclass.player.mode.HintFragment
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.dorvoto.xyaiclass.testing.TestBackend
import com.dorvoto.xyaiclass.testing.waitFor
import com.mitalia.classx.framework.provider.AccessTokenService
import com.quavivik.browser.view.X5HJWebViewFragment
import com.tornevan.dialog.CommonDialog
import lib.core.ocs.download.OcsDownloadDao
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import shared.ocs.player.LessonPlayer
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

@RunWith(BackendTestRunner::class)
class ClassXX5WebBrowserJSEventTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var act: MainActivity
    private lateinit var ev: ClassXX5WebBrowserJSEvent
    private lateinit var web: android.webkit.WebView

    @Before fun signInAndOpenMain() {
        ClassXAppInitializer.initialize(app)
        AccountManager.getInstance().login("t4")
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS) // past the throttle of earlier taps
        act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = act.supportFragmentManager.fragments.first { it is X5HJWebViewFragment } as X5HJWebViewFragment
        web = tab.webViewLayout.webView.view as android.webkit.WebView
        // The object the tab registered under the name HJApp, the same one page script would call.
        ev = shadowOf(web).getJavascriptInterface("HJApp") as ClassXX5WebBrowserJSEvent
    }

    /**
     * JSON of an open-courseware call, where lessonId is "l" plus the courseware id. preload true
     * ends with the package played from local storage (mIsOnline false); false ends in online
     * play.
     */
    private fun bean(cw: Long, preload: Boolean, sched: String = "") =
        """{"classId":3,"lessonId":"l$cw","coursewareId":"$cw","tenantId":"t","userSign":"","classScheduleId":"$sched","preload":$preload}"""

    /**
     * Expected user sign: lowercase hex MD5 of token, user id, courseware id and schedule id
     * joined by "|", e.g. "tok|42|4101|" when no schedule is given.
     */
    private fun sign(cw: Long, sched: String = ""): String {
        val token = ARouter.getInstance().navigation(AccessTokenService::class.java).accessToken
        return MessageDigest.getInstance("MD5").digest("$token|${AccountFacade.getUserId()}|$cw|$sched".toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    /**
     * How many requests for this courseware's zip the test server has received, i.e. how often the
     * package was downloaded.
     */
    private fun zips(cw: Long) = TestBackend.received().let { r ->
        (0 until r.length()).count { r.getJSONObject(it).getString("path").endsWith("/ocs/$cw.zip") }
    }

    @Test fun openCoursewareDownloadsWithProgressHintAndPlaysWithBackendSign() {
        val cw = 4101L
        var progress: TextView? = null
        // Keeps the progress text of each HintFragment as its view is created, so the last
        // download percentage can be read after playback starts; false leaves out fragments of
        // child managers.
        act.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, b: Bundle?) {
                if (f is HintFragment) progress = v.findViewById(R.id.progress_text)
            }
        }, false)
        ev.navigator_openCourseware(bean(cw, true), "")
        assertTrue(waitFor { LessonPlayer.getInstance().currentItem?.mLessonID == cw })
        // The hint reached 100% before the lesson started playing.
        assertEquals("100%", progress!!.text.toString())
        val item = LessonPlayer.getInstance().currentItem
        assertEquals(sign(cw), item.mXUserSign)
        assertFalse(item.mIsOnline)
        assertTrue(item.mMediaPath.contains("/ocs/$cw"))
        // opened again: the local package plays, nothing is downloaded, the open count goes up
        ev.navigator_openCourseware(bean(cw, true), "")
        // Identity check: a new item object appears even though the lesson id is the same.
        assertTrue(waitFor { LessonPlayer.getInstance().currentItem !== item })
        assertEquals(1, zips(cw))
        // The record's extra holds the open count, which is now 2 after two opens.
        assertEquals("2", OcsDownloadDao(null).queryByLesson(cw)[0].getExtra())
    }

    @Test fun loginOpensSignInAndLogoutIsThrottled() {
        ev.account_login("", "")
        // account_login starts LoginActivity directly.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Moves the clock two seconds forward so the logout below falls outside the throttle
        // window.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        ev.account_logout("", "")
        assertFalse(AccountFacade.isLoggedIn())
        AccountManager.getInstance().login("t4")
        // A second logout inside the throttle window is ignored, so the user stays signed in.
        ev.account_logout("", "")
        assertTrue(AccountFacade.isLoggedIn())
    }

    @Test fun withoutNetworkAsksFirstAndPlayGoesOn() {
        // With no active network, opening first asks with the mobile-network dialog.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        ev.navigator_openCourseware(bean(4102, false, "s9"), "")
        var dialog: CommonDialog? = null
        // The dialog is a CommonDialog fragment tagged "commondialog"; its view exists only once
        // the fragment is created, so the poll waits for both.
        assertTrue(waitFor { dialog = act.supportFragmentManager.findFragmentByTag("commondialog") as CommonDialog?; dialog?.view != null })
        val v = dialog!!.requireView()
        assertEquals(act.getString(R.string.app_dialog_2g3gnet), v.findViewById<TextView>(R.id.tv_msg)!!.text.toString())
        // btn2 goes on despite the network warning, after which the lesson plays.
        v.findViewById<TextView>(R.id.btn2)!!.performClick()
        assertTrue(waitFor { LessonPlayer.getInstance().currentItem?.mLessonID == 4102L })
        assertEquals(sign(4102, "s9"), LessonPlayer.getInstance().currentItem.mXUserSign)
        assertTrue(LessonPlayer.getInstance().currentItem.mIsOnline) // not preload: the fallback mode
    }

    @Test fun signFailureToastsAndDoesNotPlay() {
        // Signed out, signing fails: the data_err2 toast shows and the player's current item never
        // becomes this lesson.
        AccountManager.getInstance().logout(null)
        ev.navigator_openCourseware(bean(4103, true), "")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == act.getString(R.string.classx_app_data_err2) })
        assertNotEquals(4103L, LessonPlayer.getInstance().currentItem?.mLessonID)
    }

    @Test fun nonNumericCoursewareIdToastsDataError() {
        // Replacing the quoted coursewareId with "x" makes it non-numeric, which ends in the
        // data_err toast instead of playback.
        ev.navigator_openCourseware(bean(4106, true).replace("\"4106\"", "\"x\""), "")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == act.getString(R.string.classx_app_data_err) })
    }

    @Test fun openUrlInnerPutsRelativeUrlOnAitalkHost() {
        // ARouter starts activities from the Application it was initialised with: this test's
        ARouter.openDebug(); ARouter.getInstance().destroy(); ARouter.init(app)
        val router = shadowOf(app)
        ev.navigator_open_url_inner("""{"url":"a/b?c=1"}""", "")
        // A relative url is put on the AiTalk host, giving getAiTalkUrl() + "a/b?c=1", passed as
        // the "url" extra.
        assertEquals(EnvironmentUrls.getAiTalkUrl() + "a/b?c=1", router.nextStartedActivity.getStringExtra("url"))
        // A blank url only toasts url_empty and starts no activity.
        ev.navigator_open_url_inner("""{"url":" "}""", "")
        assertEquals(act.getString(R.string.classx_app_url_empty), ShadowToast.getTextOfLatestToast())
        assertNull(router.nextStartedActivity)
    }

    @Test fun storageSizeReportsPackagesAndClearCacheDeletesThem() {
        ev.navigator_openCourseware(bean(4104, true), "")
        assertTrue(waitFor { LessonPlayer.getInstance().currentItem?.mLessonID == 4104L })
        // The size comes back asynchronously through evaluateJavascript as cb({...}), so the test
        // polls the last script the WebView ran.
        ev.service_storagesize("", "cb")
        assertTrue(waitFor { shadowOf(web).lastEvaluatedJavascript?.startsWith("cb(") == true })
        // A non-zero size with two decimals and unit B, KB or MB, e.g. "1.25MB".
        assertTrue(Regex("""cb\(\{"data":\{"size":"[1-9]\d*\.\d\d[KM]?B"}}\)""").matches(shadowOf(web).lastEvaluatedJavascript))
        ev.service_clearcache("", "")
        assertTrue(OcsDownloadDao(null).queryAll().isEmpty())
        ev.service_storagesize("", "cb2")
        assertTrue(waitFor { shadowOf(web).lastEvaluatedJavascript?.startsWith("cb2(") == true })
        // After clearing, the store is empty and the size reads 0.00B.
        assertEquals("cb2({\"data\":{\"size\":\"0.00B\"}})", shadowOf(web).lastEvaluatedJavascript)
    }

    @Test fun unparsableClassIdIsReadAsZeroAndTheCoursewarePlays() {
        ev.navigator_openCourseware(bean(4105, true).replace("\"classId\":3", "\"classId\":\"abc\""), "")
        assertTrue(waitFor { LessonPlayer.getInstance().currentItem?.mLessonID == 4105L })
        // The unparsable classId "abc" is stored as 0 and does not stop playback.
        assertEquals(0, OcsDownloadDao(null).queryByLesson(4105)[0].getClassId())
    }
}
