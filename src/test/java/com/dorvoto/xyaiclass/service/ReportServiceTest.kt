/*
 * Tests ReportService's periodic work against the test backend, using the signIn, rows, addRow and
 * posts helpers for stored rows and received posts. The first test makes a lesson's completion
 * report fail by pointing the backend setting at a port with no listener, which leaves one stored
 * row for the user. It then starts the service and waits for a tick to send the row and delete it.
 * The second test runs the service handler by hand and checks that a tick sends nothing while
 * appReady is false or no one is signed in, and sends once both hold.
 */
package com.dorvoto.xyaiclass.service

import account.sdk.AccountManager
import android.os.Message
import com.dorvoto.xyaiclass.ClassAIApplication
import com.dorvoto.xyaiclass.course.callback.WebOcsPlayerCallback
import com.dorvoto.xyaiclass.log.core.addRow
import com.dorvoto.xyaiclass.log.core.posts
import com.dorvoto.xyaiclass.log.core.rows
import com.dorvoto.xyaiclass.log.core.signIn
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.dorvoto.xyaiclass.testing.waitFor
import com.quavivik.ocs.OCSPlayerUIConfig
import com.quavivik.ocs.player.entity.OCSItemEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import shared.ocs.player.LessonPlayer
import java.net.ServerSocket

@RunWith(BackendTestRunner::class)
class ReportServiceTest {
    @Test
    fun completionFailedWhileServerDown_nextTickPostsItAndDeletesTheRow() {
        val uid = signIn("t5-report")
        ClassAIApplication.appReady = true
        val player = LessonPlayer.getInstance()
        player.play(OCSItemEntity(), WebOcsPlayerCallback().apply { classId = "15"; lessonId = "1501" }, OCSPlayerUIConfig())
        val backend = System.getProperty("xyaiclass.backend")
        // ServerSocket(0) takes a free port and closes it as soon as the port is read, so nothing
        // listens there and every request in this block fails.
        System.setProperty("xyaiclass.backend", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        try {
            // 95 000 of 100 000 reported, then close, is the completion this test expects to fail
            // and be stored as a row.
            player.reportProgress(95_000, 100_000)
            player.close(0, 0)
            assertTrue(waitFor { rows(uid).size == 1 })
        } finally {
            // Restored in finally, so later requests and tests reach the test backend even if the
            // wait above fails.
            System.setProperty("xyaiclass.backend", backend)
        }
        // Counts earlier report posts, so the check at the end only needs the count to grow.
        val reports = posts("/user/report").size
        val service = Robolectric.buildService(ReportService::class.java).create().startCommand(0, 1)
        assertTrue(waitFor(12_000) { rows(uid).isEmpty() }) // first tick after 5 s
        service.destroy()
        // Exactly one studied_record post mentions lesson "1501", so the stored completion was
        // sent once.
        assertEquals(1, posts("/study/studied_record", "\"1501\"").size)
        assertTrue(posts("/user/report").size > reports)
    }

    @Test
    fun noTickWorkBeforeMainPageOrWhileSignedOut() {
        val uid = signIn("t5-idle")
        addRow(uid, """{"courseId":"15","lessonId":"1511"}""")
        val reports = posts("/user/report").size
        // Builds the service without create() and hands its handler an empty Message. This runs
        // one tick directly, without waiting for the timer.
        val tick = { Robolectric.buildService(ReportService::class.java).get().handler.dispatchMessage(Message()) }
        ClassAIApplication.appReady = false
        tick()
        ClassAIApplication.appReady = true
        AccountManager.getInstance().logout(null)
        tick()
        // The condition is never true, so this only idles the main looper for about 700 ms, giving
        // work started by either tick time to reach the backend.
        waitFor(700) { false }
        assertEquals(reports, posts("/user/report").size)
        // An empty path filter matches every post, so no request of any kind mentioned lesson
        // "1511".
        assertEquals(0, posts("", "\"1511\"").size)
        AccountManager.getInstance().login("t5-idle")
        tick()
        assertTrue(waitFor { rows(uid).isEmpty() && posts("/user/report").size == reports + 1 })
    }
}
