/*
 * Starts the application under the backend runner and checks what startup sets up. That covers
 * ClassXAppInitializer as BaseApplication's initializer, analytics calls, ReportService following
 * the foreground state, the HTTP client's timeouts, and requests reaching three file hosts.
 */
package com.dorvoto.xyaiclass

import app.startup.ClassXAppInitializer
import app.util.ForegroundMonitor
import com.dorvoto.xyaiclass.service.ReportService
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.dorvoto.xyaiclass.testing.TestBackend
import com.dorvoto.xyaiclass.testing.waitFor
import com.quick.qt.analytics.QtTrackAgent
import com.quick.qt.commonsdk.QtConfigure
import e.y.app.base.BaseApplication
import lib.common.http.HttpConfigs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(BackendTestRunner::class)
class ClassAIApplicationTest {
    @Test
    fun startWiresInitializerAnalyticsForegroundAndCdnCheck() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(ClassXAppInitializer, BaseApplication.appInitializer)
        assertTrue(QtTrackAgent.CALLS.contains(listOf("disableActivityPageCollection")))
        assertEquals("YOUR_UMENG_APP_KEY", QtConfigure.CALLS.last { it[0] == "preInit" }[1])

        // The state is process-wide; a fresh process starts in the background.
        ForegroundMonitor.foregroundState = 1
        // With two splash screens visible, ReportService starts once for the first and not again
        // for the second. Stopping the first leaves one visible, so nothing stops; only stopping
        // the second stops the service.
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val second = Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(ReportService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(null, shadowOf(app).nextStartedService)
        first.pause().stop()
        assertEquals(null, shadowOf(app).nextStoppedService)
        second.pause().stop()
        assertEquals(ReportService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)

        val client = HttpConfigs.newClient()
        assertEquals(30000, client.readTimeoutMillis)
        assertEquals(60000, client.writeTimeoutMillis)
        val hosts = listOf("file1.example", "file2.example", "file3.example")
        var asked = emptySet<String>()
        // These requests arrive asynchronously, so the backend log is polled until all three hosts
        // appear. The assertion repeats the check with the asked set as its message.
        waitFor {
            val got = TestBackend.received()
            asked = (0 until got.length()).map { got.getJSONObject(it).getString("host") }.toSet()
            asked.containsAll(hosts)
        }
        assertTrue(asked.toString(), asked.containsAll(hosts))
    }
}
