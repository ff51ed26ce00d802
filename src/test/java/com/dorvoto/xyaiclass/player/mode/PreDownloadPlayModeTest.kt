/*
 * Checks the "preload" player against the test backend. Each test signs in, opens MainActivity,
 * plays a courseware through a player from PlayerFactory, and waits until LessonPlayer's current
 * item has that courseware's id. Two helpers share the backend's received-request log and the
 * download table: stored() puts a local record in the table before a play, and hosts() reads which
 * lines served a courseware's zip. The first two tests check that a stored package is replaced by
 * exactly one new download, and that a failing download shows the error dialog, where a retry
 * moves to the next line. The third test checks how HintFragment shows progress.
 */
package com.dorvoto.xyaiclass.player.mode

import android.view.View
import android.widget.TextView
import account.sdk.AccountManager
import app.player.PlayerFactory
import app.startup.ClassXAppInitializer
import com.dorvoto.xyaiclass.R
import com.dorvoto.xyaiclass.js.CoursewareBean
import com.dorvoto.xyaiclass.main.MainActivity
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.dorvoto.xyaiclass.testing.TestBackend
import com.dorvoto.xyaiclass.testing.waitFor
import com.quavivik.ocs.download.OCSDownloadInfo
import lib.common.http.HttpConfigs
import lib.common.net.HostConstants
import lib.common.net.download.DownloadConfig
import lib.core.ocs.download.OcsDownloadDao
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import shared.ocs.player.LessonPlayer

@RunWith(BackendTestRunner::class)
class PreDownloadPlayModeTest {
    private lateinit var act: MainActivity

    /**
     * Runs before each test, so every test starts with account t4 signed in and a fully set-up
     * MainActivity held in act.
     */
    @Before fun signInAndOpenMain() {
        ClassXAppInitializer.initialize(RuntimeEnvironment.getApplication())
        AccountManager.getInstance().login("t4")
        act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Builds a new player on each call and prepares it before playing. The courseware id is cw as
     * text and its sign is "sign" plus cw, so 4201 plays with sign "sign4201", the value the first
     * test later expects in the table. The positional "5" is what that test reads back as
     * mPlayPosition.
     */
    private fun play(cw: Long) = PlayerFactory.create("preload", act).run {
        prepare()
        play(CoursewareBean(3, "l", "n", "$cw", "t", "sign$cw", "5", classScheduleId = ""))
    }

    /**
     * Keeps only log entries whose path ends in "/ocs/<cw>.zip" and returns their hosts in arrival
     * order. Its size counts the downloads of that courseware, and last() is the line used most
     * recently.
     */
    private fun hosts(cw: Long) = TestBackend.received().let { r ->
        (0 until r.length()).map { r.getJSONObject(it) }.filter { it.getString("path").endsWith("/ocs/$cw.zip") }.map { it.getString("host") }
    }

    /**
     * Class id 3 matches the first CoursewareBean argument in play(), so the stored row belongs to
     * the lesson that play() requests.
     */
    private fun stored(cw: Long, sign: String, status: Int) = OcsDownloadDao(null).insert(OCSDownloadInfo().apply {
        setLessonId(cw); setClassId(3); setUserSign(sign); setStatus(status)
    })

    @Test fun localPackagesThatCannotPlayAreDeletedAndDownloadedAgain() {
        stored(4201, "old", 305) // complete, but the remote check rejects its sign (-994)
        play(4201)
        assertTrue(waitFor { LessonPlayer.getInstance().currentItem?.mLessonID == 4201L })
        assertEquals(act.getString(R.string.ocering), ShadowToast.getTextOfLatestToast())
        stored(4202, "sign4202", 302) // any other status
        play(4202)
        assertTrue(waitFor { LessonPlayer.getInstance().currentItem?.mLessonID == 4202L })
        // For each courseware, exactly one zip request reached the backend, and the table holds
        // one row carrying the new sign, so the stored row was replaced and not kept beside the
        // new one.
        for (cw in 4201L..4202L) {
            assertEquals(1, hosts(cw).size)
            assertEquals(listOf("sign$cw"), OcsDownloadDao(null).queryByLesson(cw).map { it.getUserSign() })
        }
        // The current item is the last one played, so its sign and position come from play(4202).
        assertEquals("sign4202", LessonPlayer.getInstance().currentItem.mXUserSign)
        assertEquals(5, LessonPlayer.getInstance().currentItem.mPlayPosition)
    }

    @Test fun failedDownloadShowsErrorDialogAndRetryUsesNextLine() {
        // a line slower than the request timeout: the download ends with the error status
        val host = HostConstants.HJ_FILE_HOSTS[DownloadConfig.getHostIndex()].substringAfter("://")
        HttpConfigs.setRequestTimeout(300)
        System.setProperty("backend.delay.$host", "1000")
        play(4203)
        var v: View? = null
        // The lambda assigns v, so once waitFor returns true, v holds the view of the dialog
        // tagged "commondialog".
        assertTrue(waitFor { v = act.supportFragmentManager.findFragmentByTag("commondialog")?.view; v != null })
        fun text(id: Int) = v!!.findViewById<TextView>(id)!!.text.toString()
        assertTrue(text(R.id.tv_msg).endsWith("错误代码:309--1"))
        assertEquals(listOf(R.string.lesson_download_cancel, R.string.lesson_download_error_helper, R.string.lesson_download_retry)
            .map { act.getString(it) }, listOf(text(R.id.btn1), text(R.id.btn2), text(R.id.btn3)))
        // Reads getHostIndex at the moment of the call and wraps over three lines. Index 2 gives
        // entry 0. Calling it after a retry therefore gives the line after the one then in use.
        fun nextLine() = HostConstants.HJ_FILE_HOSTS[(DownloadConfig.getHostIndex() + 1) % 3].substringAfter("://")
        val slow = nextLine() // a retry on a line that fails too shows the dialog again
        System.setProperty("backend.delay.$slow", "1000")
        // Keeps the first dialog's view, so the wait below only succeeds when a different dialog
        // appears.
        val first = v
        v!!.findViewById<View>(R.id.btn3)!!.performClick()
        assertTrue(waitFor { v = act.supportFragmentManager.findFragmentByTag("commondialog")?.view; v != null && v !== first })
        // The delays and the 30000 ms timeout must be restored before the second click, or the
        // retry would time out again and show a third dialog.
        System.clearProperty("backend.delay.$host"); System.clearProperty("backend.delay.$slow")
        HttpConfigs.setRequestTimeout(30000)
        // Computed before the click because the retry is expected to move to the line after the
        // current one; the last zip request must come from it.
        val next = nextLine()
        v!!.findViewById<View>(R.id.btn3)!!.performClick()
        assertTrue(waitFor { LessonPlayer.getInstance().currentItem?.mLessonID == 4203L })
        assertEquals(next, hosts(4203).last())
        assertEquals(listOf(305), OcsDownloadDao(null).queryByLesson(4203).map { it.getStatus() })
    }

    @Test fun hintShowsProgressAsPercent() {
        val hint = HintFragment.newInstance(true, "tip")
        hint.setProgress(10) // before its view: nothing happens
        hint.show(act.supportFragmentManager, "h")
        // Runs the pending fragment transaction so the dialog's view exists before
        // setProgress(42).
        ShadowLooper.idleMainLooper()
        hint.setProgress(42)
        val v = hint.requireView()
        assertEquals("42%", v.findViewById<TextView>(R.id.progress_text)!!.text.toString())
        assertEquals("tip", v.findViewById<TextView>(R.id.text_hint)!!.text.toString())
    }
}
