/*
 * Drives ClassXWebBrowserActivity through ARouter routing, with account t2 signed in. open()
 * navigates the "/common/web/browser" route with a url extra, takes the intent that routing
 * started, and builds the activity from it with only create() run. shown() carries it on to
 * visible, and web() reaches the Robolectric shadow of the platform WebView inside the layout. The
 * tests cover loading and the JS interface, what resume and a received title load, URL overriding,
 * back handling, an empty URL, the file chooser's compressed picture, and refresh on the OCS
 * upload event.
 */
package com.dorvoto.xyaiclass.web

import account.sdk.AccountManager
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import app.startup.ClassXAppInitializer
import app.util.StatusBarUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.dorvoto.xyaiclass.R
import com.dorvoto.xyaiclass.XySelectPicActivity
import com.dorvoto.xyaiclass.js.ClassXX5WebBrowserJSEvent
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.dorvoto.xyaiclass.testing.waitFor
import com.mitalia.classx.framework.util.ClassXDataBus
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.random.Random

@RunWith(BackendTestRunner::class)
class ClassXWebBrowserActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val site = "https://aiclass.platform.example/"
    /**
     * The URL the page loads on resume and when a class unit page is refreshed.
     */
    private val refresh = "javascript:window.refresh()"

    @Before
    fun signIn() {
        ClassXAppInitializer.initialize(app)
        AccountManager.getInstance().login("t2")
        // Clears activities started so far, so the nextStartedActivity read in open() is the
        // routed browser.
        shadowOf(app).clearNextStartedActivities()
    }

    private fun open(url: String) = ARouter.getInstance().build("/common/web/browser").withString("url", url)
        .navigation(app) // ARouter's own context is the Application of the test that ran init
        .let { Robolectric.buildActivity(ClassXWebBrowserActivity::class.java, shadowOf(app).nextStartedActivity).create() }

    private fun shown(url: String) = open(url).start().resume().visible().get()

    /**
     * The layout's webView exposes a platform WebView here, so Robolectric's ShadowWebView can
     * report loads and interfaces.
     */
    private fun web(a: ClassXWebBrowserActivity) = shadowOf(a.webviewLayout.webView.view as WebView)

    @Test
    fun opensTheRoutedUrl() {
        val c = open(site + "page")
        val a = c.get()
        val x5 = a.webviewLayout.webView
        // The routed URL is only checked after the main looper has run its pending work.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(site + "page", web(a).lastLoadedUrl)
        assertTrue(web(a).getJavascriptInterface("HJApp") is ClassXX5WebBrowserJSEvent)
        // Resuming replaces the last loaded URL with the refresh script.
        c.start().resume()
        assertEquals(refresh, web(a).lastLoadedUrl)
        x5.webChromeClient.onReceivedTitle(x5, "标题")
        // Receiving a title makes the page inject the status bar height from StatusBarUtil.
        assertEquals("javascript:window.statusHeight=" + StatusBarUtil.getStatusBarHeight(a) + ";", web(a).lastLoadedUrl)
        // A same-site http URL stays in the WebView (false). A foreign scheme is handled (true) by
        // starting an ACTION_VIEW intent.
        assertFalse(x5.webViewClient.shouldOverrideUrlLoading(x5, site + "next"))
        assertTrue(x5.webViewClient.shouldOverrideUrlLoading(x5, "weixin://dl/business"))
        val out = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse("weixin://dl/business"), out.action to out.data)
        shadowOf(app).checkActivities(true) // no app handles the next scheme
        // Still returns true even though no activity resolves the scheme.
        assertTrue(x5.webViewClient.shouldOverrideUrlLoading(x5, "nosuchapp://x"))
        // With history to go back to, back navigates the WebView once and the activity keeps
        // running.
        web(a).setCanGoBack(true)
        a.onBackPressed()
        assertEquals(1, web(a).goBackInvocations)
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
        val a = shown(site + "form")
        val x5 = a.webviewLayout.webView
        val got = ArrayList<Array<Uri>?>()
        val photo = File(a.cacheDir, "photo.jpg")
        val rnd = Random(7)
        // 700×700 pixels of random colour compress poorly as JPEG, so the file passes the 256 KB
        // check below and the compression path must shrink it. The fixed seed 7 makes its size the
        // same on every run.
        val img = BufferedImage(700, 700, BufferedImage.TYPE_INT_RGB)
        for (i in 0 until 700 * 700) img.setRGB(i % 700, i / 700, rnd.nextInt())
        ImageIO.write(img, "jpg", photo)
        assertTrue(photo.length() > 256 * 1024)
        // Index n is 0 for OK and 1 for CANCELED, so each waitFor waits for that round's result to
        // arrive.
        for ((n, result) in listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED).withIndex()) {
            x5.webChromeClient.onShowFileChooser(x5, { got.add(it) }, null)
            val pick = shadowOf(a).nextStartedActivityForResult
            assertEquals(XySelectPicActivity::class.java.name to 1104, pick.intent.component!!.className to pick.requestCode)
            shadowOf(a).receiveResult(pick.intent, result, Intent().putExtra("output", photo.path))
            waitFor { got.size > n }
        }
        // The page gets one file of between 1 byte and 256 KB, and the original photo has been
        // deleted. The cancelled round handed null.
        assertTrue(File(got[0]!!.single().path!!).length() in 1..256 * 1024)
        assertFalse(photo.exists())
        assertNull(got[1])
        // the picture is gone before compression: the page gets nothing and the loading hint goes
        // (a new page, so its hint has not been shown and dismissed before)
        val b = shown(site + "form")
        val gone = File(b.cacheDir, "gone.jpg")
        b.webviewLayout.webView.webChromeClient.onShowFileChooser(b.webviewLayout.webView, { got.add(it) }, null)
        shadowOf(b).receiveResult(shadowOf(b).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("output", gone.path))
        // The page still gets a result, null, when the picked file does not exist.
        assertTrue(waitFor { got.size > 2 })
        assertNull(got[2])
        assertTrue(waitFor { b.supportFragmentManager.findFragmentByTag("loading") == null })
    }

    @Test
    fun classUnitPageRefreshesOnOcsUpload() {
        // Two pages, only one with a class/12/unit/3 path. Both then load a marker, so a refresh
        // shows up as a change of the last loaded URL.
        val unit = shown(site + "class/12/unit/3")
        val other = shown(site + "class/12")
        for (a in listOf(unit, other)) a.webviewLayout.webView.loadUrl(site + "marker")
        Thread.sleep(600) // refreshes closer than 500 ms to the last one are skipped
        ClassXDataBus.with<Boolean>("event_ocs_upload").post(true)
        // Only the unit page reloads refresh. The other page still shows the marker.
        assertEquals(refresh, web(unit).lastLoadedUrl)
        assertEquals(site + "marker", web(other).lastLoadedUrl)
    }
}
