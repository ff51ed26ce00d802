/*
 * Calls JsEventHandler's bridge methods, each given a JSON argument and a callback name, against a
 * WebView inside a Robolectric activity. Replies are read as the last script the underlying
 * platform WebView evaluated, in the form name({...}). Side effects are read from started
 * activities and toasts.
 */
package app.webbridge

import android.graphics.Bitmap
import android.os.Looper
import android.util.Base64
import account.sdk.AccountManager
import app.startup.ClassXAppInitializer
import app.util.StatusBarUtil
import com.dorvoto.xyaiclass.R
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.dorvoto.xyaiclass.testing.waitFor
import com.dorvoto.xyaiclass.web.SharePictureWebActivity
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import android.webkit.WebView as SysWebView

@RunWith(BackendTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class JsEventHandlerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * page.view is the platform WebView whose shadow records evaluated scripts. Activities the
     * handler starts show up on the application's shadow.
     */
    private val page = WebView(Robolectric.buildActivity(android.app.Activity::class.java).setup().get())
    private val js = JsEventHandler().apply { registerContext(app); attachWebView(page) }
    private fun lastJs() = shadowOf(page.view as SysWebView).lastEvaluatedJavascript

    @Test
    fun base64ImageOpensSharePicturePage() {
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        // NO_WRAP keeps the base64 on one line, because line breaks would break the JSON string it
        // sits in.
        val b64 = "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        js.hjclass_show_share_activity_with_base64("{\"base64Image\":\"$b64\"}", "cb")
        // The share page starts asynchronously, so the test waits for it. Its intent must carry a
        // path to an existing file.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val i = shadowOf(app).nextStartedActivity
        assertEquals(SharePictureWebActivity::class.java.name, i.component!!.className)
        assertTrue(File(i.getStringExtra(SharePictureWebActivity.KEY_FILE_PATH)!!).isFile)
        // The share page is then built from that intent after initializing the app and signing in.
        // Idling the main looper runs posted work before the image and popup are checked.
        ClassXAppInitializer.initialize(app)
        AccountManager.getInstance().login("t3")
        val a = Robolectric.buildActivity(SharePictureWebActivity::class.java, i).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(a.findViewById<android.widget.ImageView>(R.id.share_picture)!!.drawable)
        assertTrue(a.sharePopup.isShowing)
    }

    @Test
    fun emptyImageVersionStatusHeightAndMiniProgram() {
        // An empty image starts nothing. The sleep gives background work time, and idle flushes
        // anything it posted.
        js.hjclass_show_share_activity_with_base64("{\"base64Image\":\"\"}", "cb")
        Thread.sleep(200); shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
        js.service_getAppVersion("", "v")
        assertEquals("v({\"data\":{\"versionCode\":1,\"versionName\":\"1.0.0\"}})", lastJs())
        js.service_getStatusHeight("", "h")
        assertEquals("h({\"data\":{\"height\":${StatusBarUtil.getStatusBarHeight(app)}}})", lastJs())
        // An empty argument object only shows the alert_weixin toast. No reply is evaluated, so
        // the last script is still the status-height one.
        js.service_openMiniProgram("{}", "m")
        assertEquals(app.getString(R.string.alert_weixin), ShadowToast.getTextOfLatestToast())
        assertTrue(lastJs()!!.startsWith("h("))
    }
}
