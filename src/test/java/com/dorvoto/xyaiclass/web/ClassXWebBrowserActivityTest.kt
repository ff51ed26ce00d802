package com.dorvoto.xyaiclass.web

import android.app.Activity
import android.content.Intent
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import app.util.StatusBarUtil
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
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

    private fun open(url: String): ActivityController<ClassXWebBrowserActivity> {
        ARouter.getInstance().build("/common/web/browser").withString("url", url).navigation()
        return Robolectric.buildActivity(ClassXWebBrowserActivity::class.java, shadowOf(app).nextStartedActivity).create()
    }

    private fun shown(url: String) = open(url).start().resume().visible().get()

    private fun web(a: ClassXWebBrowserActivity) = shadowOf(a.webviewLayout.webView.view as WebView)

    @Test
    fun opensTheRoutedUrl() {
        val url = "https://aiclass.platform.example/page"
        val c = open(url)
        val a = c.get()
        val w = web(a)
        shadowOf(Looper.getMainLooper()).idle()
        println("T2 " + a.url + " " + a.isFinishing + " " + a.intent.extras?.keySet() + " " + a.webviewLayout.webView.url + " " + ShadowToast.getTextOfLatestToast())
        assertEquals(url, w.lastLoadedUrl)
        assertTrue(w.getJavascriptInterface("HJApp") is ClassXX5WebBrowserJSEvent)
        c.start().resume()
        assertEquals("javascript:window.refresh()", w.lastLoadedUrl)
        val x5 = a.webviewLayout.webView
        x5.webChromeClient.onReceivedTitle(x5, "标题")
        assertEquals("javascript:window.statusHeight=" + StatusBarUtil.getStatusBarHeight(a) + ";", w.lastLoadedUrl)
        assertFalse(x5.webViewClient.shouldOverrideUrlLoading(x5, "https://aiclass.platform.example/next"))
        assertTrue(x5.webViewClient.shouldOverrideUrlLoading(x5, "weixin://dl/business"))
        val out = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse("weixin://dl/business"), out.action to out.data)
        w.setCanGoBack(true)
        a.onBackPressed()
        assertEquals(1, w.goBackInvocations)
        assertFalse(a.isFinishing)
    }

    @Test
    fun emptyUrlToastsAndFinishes() {
        val a = open("").get()
        assertEquals(app.getString(R.string.classx_app_url_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
    }

    @Test
    fun fileChooserHandsThePageACompressedPicture() {
        val a = shown("https://aiclass.platform.example/form")
        val x5 = a.webviewLayout.webView
        val got = ArrayList<Array<Uri>?>()
        val photo = File(a.cacheDir, "photo.jpg")
        val rnd = Random(7)
        val img = BufferedImage(700, 700, BufferedImage.TYPE_INT_RGB).apply { for (i in 0 until 700 * 700) setRGB(i % 700, i / 700, rnd.nextInt()) }
        ImageIO.write(img, "jpg", photo)
        assertTrue(photo.length() > 256 * 1024)
        for ((n, result) in listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED).withIndex()) {
            x5.webChromeClient.onShowFileChooser(x5, { got.add(it) }, null)
            val pick = shadowOf(a).nextStartedActivityForResult
            assertEquals(XySelectPicActivity::class.java.name to 1104, pick.intent.component!!.className to pick.requestCode)
            shadowOf(a).receiveResult(pick.intent, result, Intent().putExtra("output", photo.path))
            for (i in 0..50) if (got.size == n) Thread.sleep(100).also { shadowOf(Looper.getMainLooper()).idle() }
        }
        assertTrue(File(got[0]!!.single().path!!).length() in 1..256 * 1024)
        assertFalse(photo.exists())
        assertNull(got[1])
    }

    @Test
    fun classUnitPageRefreshesOnOcsUpload() {
        val unit = shown("https://aiclass.platform.example/class/12/unit/3")
        val other = shown("https://aiclass.platform.example/class/12")
        for (a in listOf(unit, other)) a.webviewLayout.webView.loadUrl("https://aiclass.platform.example/marker")
        Thread.sleep(600)
        ClassXDataBus.with<Boolean>("event_ocs_upload").post(true)
        assertEquals("javascript:window.refresh()", web(unit).lastLoadedUrl)
        assertEquals("https://aiclass.platform.example/marker", web(other).lastLoadedUrl)
    }
}
