package g4scratch

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.player.PlayerFactory
import backend.BackendServer
import com.dorvoto.xyaiclass.js.CoursewareBean
import com.dorvoto.xyaiclass.player.mode.LocalOcsManager
import com.quavivik.framework.env.HJEnvironment
import com.quavivik.ocs.download.OCSDownloadInfo
import com.sdk.OCSPlayerSdk
import com.tornevan.dialog.CommonDialog
import lib.core.ocs.download.OcsDownloadDao
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shared.ocs.player.LessonPlayer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class G4ScratchTest {
    @Test
    fun preloadDownloadsAndPlays() {
        val server = BackendServer.start(0)
        System.setProperty("xyaiclass.backend", "http://127.0.0.1:" + server.port)
        val app = RuntimeEnvironment.getApplication()
        OCSPlayerSdk.getInstance().init(app, HJEnvironment.ENV_RELEASE, com.mitalia.player.ClassXOCSPlayerInitializer())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val bean = CoursewareBean(1, "7", "L", "123", "org", "signA", "-1", "en", "s1", "preload", true)
        val mode = PlayerFactory.create("preload", activity)
        mode.prepare()
        mode.play(bean)
        val end = System.currentTimeMillis() + 10000
        while (LessonPlayer.getInstance().currentItem == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val item = LessonPlayer.getInstance().currentItem
        assertNotNull(item)
        assertEquals(123L, item!!.mLessonID)
        println("media " + item.mMediaPath + " sign " + item.mXUserSign)
        val zip = File(app.filesDir, "ocs/123/123.zip")
        assertTrue(zip.exists())
        val recs = OcsDownloadDao(app).queryAll()
        assertEquals(1, recs.size)
        assertEquals(OCSDownloadInfo.STATUS_COMPLETE, recs[0].g())
        assertEquals("1", recs[0].k())
        // play again with another sign: rejected, downloaded again, played
        LessonPlayer.getInstance().close(1, 1)
        val bean2 = bean.copy(userSign = "signB")
        val mode2 = PlayerFactory.create("preload", activity)
        mode2.prepare(); mode2.play(bean2)
        val end2 = System.currentTimeMillis() + 10000
        while (LessonPlayer.getInstance().currentItem == null && System.currentTimeMillis() < end2) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("signB", LessonPlayer.getInstance().currentItem!!.mXUserSign)
        val recs2 = OcsDownloadDao(app).queryAll()
        assertEquals(1, recs2.size)
        assertEquals("signB", recs2[0].x())
        // common dialog
        val d = CommonDialog.Builder().setText("t", "m").setButton1(com.mitalia.player.R.string.lesson_download_cancel) { true }.build()
        d.show(activity.supportFragmentManager, "d")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(d.dialog!!.isShowing)
        LocalOcsManager.getOrCreateInstance().deleteAllOcs()
        assertEquals(0, OcsDownloadDao(app).queryAll().size)
        assertFalse(File(app.filesDir, "ocs/123").exists())
        server.stop()
    }
}
