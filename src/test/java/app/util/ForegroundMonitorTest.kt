package app.util

import android.app.Activity
import com.dorvoto.xyaiclass.service.ReportService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForegroundMonitorTest {
    /** ClassAIApplication's watch starts ReportService in the foreground and stops it in the background. */
    @Test
    fun oneForegroundOnFirstStartOneBackgroundOnLastStop() {
        ForegroundMonitor.setForegroundState(1)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(ReportService::class.java.name, app.nextStartedService.component!!.className)
        assertNull(app.nextStartedService)
        first.pause().stop()
        assertNull(app.nextStoppedService)
        second.pause().stop()
        assertEquals(ReportService::class.java.name, app.nextStoppedService.component!!.className)
        assertNull(app.nextStoppedService)
    }
}
