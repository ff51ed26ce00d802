package com.dorvoto.xyaiclass.web

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import account.sdk.AccountManager
import app.startup.ClassXAppInitializer
import com.alibaba.android.arouter.launcher.ARouter
import com.dorvoto.xyaiclass.R
import com.dorvoto.xyaiclass.XySelectPicActivity
import com.dorvoto.xyaiclass.js.ClassXX5WebBrowserJSEvent
import com.dorvoto.xyaiclass.testing.TestBackend
import com.mitalia.classx.framework.util.ClassXDataBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClassXWebBrowserActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        ClassXAppInitializer.initialize(app)
        AccountManager.getInstance().login("t2")
        shadowOf(app).clearNextStartedActivities()
    }

    private fun open(url: String): ClassXWebBrowserActivity {
        ARouter.getInstance().build("/common/web/browser").withString("url", url).navigation()
        return Robolectric.buildActivity(ClassXWebBrowserActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun web(a: ClassXWebBrowserActivity) = a.webviewLayout.webView.view as WebView

    @Test
    fun opensTheRoutedUrl() {
        val url = "https://aiclass.platform.example/page"
        val a = open(url)
        val w = web(a)
        assertTrue(shadowOf(w).getJavascriptInterface("HJApp") is ClassXX5WebBrowserJSEvent)
        val h = w.copyBackForwardList()
        println("T2 " + (0 until h.size).map { h.getItemAtIndex(it).url })
        shadowOf(w).webChromeClient.onReceivedTitle(w, "标题")
        assertTrue(shadowOf(w).lastLoadedUrl.startsWith("javascript:window.statusHeight="))
        assertFalse(shadowOf(w).webViewClient.shouldOverrideUrlLoading(w, "https://aiclass.platform.example/next"))
        assertTrue(shadowOf(w).webViewClient.shouldOverrideUrlLoading(w, "weixin://dl/business"))
        val out = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse("weixin://dl/business"), out.action to out.data)
        shadowOf(w).setCanGoBack(true)
        a.onBackPressed()
        assertEquals(1, shadowOf(w).goBackInvocations)
        assertFalse(a.isFinishing)
    }

    @Test
    fun emptyUrlToastsAndFinishes() {
        val a = open("")
        assertEquals(app.getString(R.string.classx_app_url_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
    }

    @Test
    fun fileChooserHandsThePageACompressedPicture() {
        val a = open("https://aiclass.platform.example/form")
        val chrome = shadowOf(web(a)).webChromeClient
        val got = ArrayList<Array<Uri>?>()
        for (result in listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED)) {
            chrome.onShowFileChooser(web(a), { got.add(it) }, null)
            val pick = shadowOf(a).nextStartedActivityForResult
            assertEquals(XySelectPicActivity::class.java.name to 1104, pick.intent.component!!.className to pick.requestCode)
            val photo = File(a.cacheDir, "photo.jpg")
            val bmp = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888)
            val rnd = Random(7)
            for (y in 0 until 1200) for (x in 0 until 1200) bmp.setPixel(x, y, (0xFF000000 + (x / 5 shl 16) + (y / 5 shl 8) + rnd.nextInt(64)).toInt())
            photo.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            println("T2 photo " + photo.length())
            shadowOf(a).receiveResult(pick.intent, result, Intent().putExtra("output", photo.path))
            for (i in 0..100) {
                if (got.size == (if (result == Activity.RESULT_OK) 1 else 2)) break
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        val file = File(got[0]!!.single().path!!)
        println("T2 out " + file.length())
        assertTrue(file.length() in 1..256 * 1024)
        assertNull(got[1])
    }

    @Test
    fun classUnitPageRefreshesOnOcsUpload() {
        val unit = open("https://aiclass.platform.example/class/12/unit/3")
        val other = open("https://aiclass.platform.example/class/12")
        for (a in listOf(unit, other)) a.webviewLayout.webView.loadUrl("https://aiclass.platform.example/marker")
        Thread.sleep(600)
        ClassXDataBus.with<Boolean>("event_ocs_upload").post(true)
        assertEquals("javascript:window.refresh()", shadowOf(web(unit)).lastLoadedUrl)
        assertEquals("https://aiclass.platform.example/marker", shadowOf(web(other)).lastLoadedUrl)
    }
}
