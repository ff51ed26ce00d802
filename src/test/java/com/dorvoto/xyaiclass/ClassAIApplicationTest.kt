package com.dorvoto.xyaiclass

import android.os.Looper
import app.startup.ClassXAppInitializer
import app.util.ForegroundMonitor
import com.dorvoto.xyaiclass.service.ReportService
import com.dorvoto.xyaiclass.testing.TestBackend
import com.quick.qt.analytics.QtTrackAgent
import com.quick.qt.commonsdk.QtConfigure
import e.y.app.base.BaseApplication
import lib.common.http.HttpConfigs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassAIApplicationTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() { TestBackend.start() }
    }

    @Test
    fun startWiresInitializerAnalyticsForegroundAndCdnCheck() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(ClassXAppInitializer, BaseApplication.appInitializer)
        assertTrue(QtTrackAgent.CALLS.contains(listOf("disableActivityPageCollection")))
        assertEquals("YOUR_UMENG_APP_KEY", QtConfigure.CALLS.last { it[0] == "preInit" }[1])

        // The state is process-wide; a fresh process starts in the background.
        ForegroundMonitor.foregroundState = 1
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
        for (i in 0 until 50) {
            val got = TestBackend.received()
            asked = (0 until got.length()).map { got.getJSONObject(it).getString("host") }.toSet()
            if (asked.containsAll(hosts)) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertTrue(asked.toString(), asked.containsAll(hosts))
    }
}
