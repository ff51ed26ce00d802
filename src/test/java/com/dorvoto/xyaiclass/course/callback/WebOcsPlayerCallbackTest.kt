/*
 * Tests how WebOcsPlayerCallback, driven through the LessonPlayer singleton, reports a played
 * lesson. It covers study-record and completion posts reaching the test server, the 80 % and 90 %
 * completion thresholds, and failed completions kept as local rows. Each test signs in, plays
 * lessons with play() and feeds progress and close events to the player. Because uploads finish
 * asynchronously, it then polls posts() and rows() with waitFor.
 */
package com.dorvoto.xyaiclass.course.callback

import com.dorvoto.xyaiclass.log.core.posts
import com.dorvoto.xyaiclass.log.core.rows
import com.dorvoto.xyaiclass.log.core.signIn
import com.dorvoto.xyaiclass.log.core.uploadEvents
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.dorvoto.xyaiclass.testing.waitFor
import com.quavivik.ocs.OCSPlayerUIConfig
import com.quavivik.ocs.player.entity.OCSItemEntity
import com.quavivik.ocs.playv5.model.OcsOralReportModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import shared.ocs.player.LessonPlayer

@RunWith(BackendTestRunner::class)
class WebOcsPlayerCallbackTest {
    private val player = LessonPlayer.getInstance()
    /**
     * User id of the signed-in account, compared with externalUserId and menteeId and used to
     * query the rows kept locally.
     */
    private var uid = 0L

    @Before
    fun signedIn() {
        uid = signIn("t5-ocs")
    }

    /** Plays a lesson as PreDownloadPlayMode does; classId null makes the server answer 400. */
    private fun play(lesson: String, classId: String? = "13") = player.play(
        OCSItemEntity().apply { mLessonID = lesson.toLong() },
        WebOcsPlayerCallback().also { it.classId = classId; it.lessonId = lesson }, OCSPlayerUIConfig()
    )

    /**
     * Number of completion posts for a lesson, matched on its lessonId in the request body.
     */
    private fun completions(lesson: String) = posts("/study/studied_record", "\"lessonId\":\"$lesson\"").size

    @Test
    fun lessonPlayedTo95AndClosed_backendHoldsCompletionAndProgress() {
        play("1301")
        player.reportPage(7, 12)
        player.reportProgress(95_900, 100_999)
        player.reportOralScore(OcsOralReportModel())
        player.close(125_900, 130_500)
        val progress = { posts("/ocs/study_record", "\"lessonId\":1301,") }
        // Two completion posts are expected: one from passing 80 % while progressing, one from
        // closing at about 95 %.
        assertTrue(waitFor { completions("1301") == 2 && progress().size == 1 })
        val r = JSONObject(progress()[0].getString("body"))
        // ms -> s, whole seconds
        assertEquals(listOf(95, 125, 130, 100), listOf("playPosition", "realStudyTime", "studyDuration", "totalTime").map { r.getInt(it) })
        assertEquals(listOf(13, 13, 0, 7, 12, 1), listOf("classId", "courseId", "totalQuestionNum", "studyPageNum", "totalPageNum", "learningPlatform").map { r.getInt(it) })
        assertEquals(listOf("android", "1301", "$uid", "$uid"), listOf("deviceMessage", "ocsId", "externalUserId", "menteeId").map { r.getString(it) })
        assertEquals("13", JSONObject(posts("/study/oral_score", "\"1301\"").single().getString("body")).getString("classId"))
        // Successful uploads leave no row for the user in the local log store.
        assertEquals(0, rows(uid).size)
    }

    @Test
    fun completionAt80PercentOnceUnlessItFailed() {
        val events = uploadEvents()
        play("1302")
        player.reportProgress(79_999, 100_000) // 79 s of 100 s
        player.reportProgress(80_000, 100_000)
        // events[0] counts event_ocs_upload posts since uploadEvents(); reaching 1 shows the 80 %
        // crossing was handled.
        assertTrue(waitFor { events[0] == 1 })
        player.reportProgress(99_000, 100_000)
        // Waits half a second with a predicate that is never true, so any extra upload has time to
        // arrive before the count is checked.
        waitFor(500) { false }
        assertEquals(1, completions("1302"))

        play("1303", classId = null)
        player.reportProgress(80_000, 100_000)
        // With classId null the server answers 400, so a later progress report posts the
        // completion again; the loop keeps reporting 85 % until a second post appears.
        assertTrue(waitFor { player.reportProgress(85_000, 100_000); completions("1303") >= 2 })
    }

    @Test
    fun closeAt90PercentPostsCompletionAndKeepsAFailure() {
        play("1304")
        player.reportProgress(89_999, 100_000)
        player.close(0, 0)
        play("1305")
        player.reportProgress(90_000, 100_000)
        player.close(0, 0)
        play("1306", classId = null)
        player.reportProgress(95_000, 100_000)
        player.close(0, 0)
        assertTrue(waitFor { completions("1305") == 2 && rows(uid).size == 1 })
        assertEquals(1, completions("1304")) // only the one at 80 %
        // Only 1306 failed (classId null), so it alone is kept, while 1305 was posted twice
        // successfully.
        val kept = rows(uid)[0]
        assertEquals(1, kept.logType)
        assertEquals("""{"courseId":null,"lessonId":"1306","lessonType":1,"studyState":2}""", kept.body)
        // Both posts for 1306, at 80 % and at close, reached the server even though each was
        // answered with 400.
        assertEquals(2, completions("1306"))
    }
}
