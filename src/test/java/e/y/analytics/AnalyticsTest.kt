/*
 * Runs under BackendTestRunner, so the Application's start has already set up analytics before
 * each test. QtConfigure.CALLS and QtTrackAgent.CALLS record each call the app makes as a list:
 * the name, then the arguments. One test follows a page's lifecycle, a sign-in, two events and a
 * sign-out; the other checks the app key kept for push init and the user data handed to
 * CrashReport.
 */
package e.y.analytics

import account.sdk.AccountManager
import classx.account.AccountFacade
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.dorvoto.xyaiclass.testing.TestBackend
import com.mitalia.classx.framework.ui.ClassXBaseActivity
import com.quick.qt.analytics.QtTrackAgent
import com.quick.qt.commonsdk.QtConfigure
import com.tencent.bugly.crashreport.CrashReport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.net.URL

@RunWith(BackendTestRunner::class)
class AnalyticsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun appCallsReachQuickTracking() {
        // ClassAIApplication.onCreate: init + preInit with the app key
        assertTrue(QtConfigure.CALLS.any { it[0] == "preInit" && it[1] == "YOUR_UMENG_APP_KEY" })
        // The device info gives an empty IMEI.
        assertEquals("", QtConfigure.deviceInfo.getImei(app))
        // Cleared so that only calls made by this test are checked.
        QtTrackAgent.CALLS.clear()
        // setup and then pause give one onResume and one onPause for the page.
        val page = Robolectric.buildActivity(ClassXBaseActivity::class.java).setup().pause().get()
        AccountFacade.init(app)
        AccountManager.getInstance().login("t6")
        val uid = AccountManager.getInstance().userId
        Analytics.trackEvent(null, "t6_plain")
        // The caller's "uid" is replaced: the expected map holds the signed-in user's id, not
        // "caller".
        Analytics.trackEvent(page, "t6_label", "lab", hashMapOf("uid" to "caller"))
        AccountFacade.logout()
        // A snapshot copy; containsAll means order and any other calls don't matter.
        val calls = QtTrackAgent.CALLS.toList()
        assertTrue(calls.containsAll(listOf(listOf("onResume", page), listOf("onPause", page),
            listOf("onProfileSignIn", uid), listOf("onProfileSignOff"),
            listOf("onEventObject", "t6_plain", mapOf("uid" to uid)),
            listOf("onEventObject", "t6_label", mapOf("uid" to uid), "lab"))))
    }

    @Test
    fun keyKeptForInitPushAndCrashReportGetsUser() {
        Analytics.preInit()
        Analytics.initPush("secret")
        // The last two calls are preInit and then init; pre[2] is preInit's third argument, which
        // init repeats and which CrashReport also reports as the app channel.
        val (pre, push) = QtConfigure.CALLS.takeLast(2)
        assertEquals(listOf("preInit", "YOUR_UMENG_APP_KEY"), pre.take(2))
        assertEquals(listOf("init", "YOUR_UMENG_APP_KEY", pre[2], 1, "secret"), push)
        // Sends CrashReport's traffic to the local backend's port.
        CrashReport.setHttpProxy("127.0.0.1", URL(TestBackend.start()).port) // Bugly: no real network
        Analytics.initCrash("name6", "66", "bugly-id", false)
        assertEquals("66", CrashReport.getUserId())
        assertEquals("name6", CrashReport.getUserData(app, "userName"))
        assertEquals(pre[2], CrashReport.getAppChannel())
    }
}
