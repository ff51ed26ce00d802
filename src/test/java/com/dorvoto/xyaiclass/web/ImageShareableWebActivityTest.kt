package com.dorvoto.xyaiclass.web

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.webkit.WebView
import account.sdk.AccountManager
import app.startup.ClassXAppInitializer
import com.dorvoto.xyaiclass.R
import com.dorvoto.xyaiclass.SchemeActivity
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.dorvoto.xyaiclass.testing.waitFor
import com.quavivik.share.DummyActivity
import lib.base.share.wechat.WXShareHelper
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

@RunWith(BackendTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageShareableWebActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Waits until the latest toast is the given string, because some toasts appear only after
     * background work.
     */
    private fun toast(id: Int) = assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == app.getString(id) })
    private fun last(a: ImageShareableWebActivity) = shadowOf(web(a)).lastEvaluatedJavascript

    private fun open(title: String?): ImageShareableWebActivity {
        ClassXAppInitializer.initialize(app)
        AccountManager.getInstance().login("t3")
        // The title query parameter is optional: "Card" adds "&title=Card", and null leaves it
        // out.
        val q = if (title == null) "" else "&title=$title"
        Robolectric.buildActivity(SchemeActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("xyaiclass://x/shareImgWebbrowser?url=http://p.example/a$q"))).setup()
        val i = shadowOf(app).nextStartedActivity
        assertEquals(ImageShareableWebActivity::class.java.name, i.component!!.className)
        return Robolectric.buildActivity(ImageShareableWebActivity::class.java, i).setup().get()
    }

    private fun web(a: ImageShareableWebActivity) = a.webFragment.webViewLayout.webView.view as WebView
    private fun js(a: ImageShareableWebActivity) =
        shadowOf(web(a)).getJavascriptInterface("HJApp") as ImageShareableWebActivity.StudentIdJsEvent
    private fun jpeg(): String {
        val out = ByteArrayOutputStream()
        // An 8×8 bitmap compressed at quality 90. NO_WRAP keeps line breaks out of the JSON
        // string.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    @Test
    fun deepLinkPageSavesPayloadAndSharesToWechat() {
        val a = open("Card")
        assertEquals("Card", a.tvTitle.text.toString())
        assertEquals("http://p.example/a", shadowOf(web(a)).lastLoadedUrl)
        // The payload carries a data: URI prefix. The result arrives as the callback "cb"
        // evaluated with code 0.
        js(a).saveBase64InApp("{\"base64Image\":\"data:image/jpeg;base64,${jpeg()}\"}", "cb")
        assertTrue(waitFor { last(a) == "cb({\"code\":0,\"message\":\"save succeed\"})" })
        // Installs a package named com.tencent.mm so the share path finds WeChat present.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"; applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        js(a).shareToWechat()
        // The shared image path is read only after the activity started by the share has been set
        // up.
        Robolectric.buildActivity(DummyActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val f = File(WXShareHelper.lastImagePath)
        assertTrue(f.isFile && f.name.startsWith("webshareimg_"))
        assertEquals(File(app.filesDir, "ClassAI/pic"), f.parentFile)
        js(a).saveToLocal()
        toast(R.string.save_scu)
    }

    @Test
    fun nothingToSaveRepeatedAndBadPayloads() {
        val a = open(null)
        assertEquals(View.GONE, a.rlTitleBar.visibility)
        // Nothing has been saved yet, so saving to local shows the failure toast.
        js(a).saveToLocal()
        toast(R.string.save_failed)
        // Plain base64 without a data: prefix is accepted too, since a screenshot is set from it.
        val json = "{\"base64Image\":\"${jpeg()}\"}"
        js(a).saveBase64InApp(json, "cb")
        assertTrue(waitFor { a.screenshot != null })
        // Evaluates "mark" so any callback from the repeated payload would replace it; it staying
        // last shows the repeat produced no callback.
        web(a).evaluateJavascript("mark", null)
        js(a).saveBase64InApp(json, "cb")
        // The sleep and idle give background work from the repeat time to post before the check.
        Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle()
        assertEquals("mark", last(a))
        // This payload must end in the code -1 callback.
        js(a).saveBase64InApp("{\"base64Image\":\"AAAAAAAA\"}", "cb")
        assertTrue(waitFor { last(a) == "cb({\"code\":-1,\"message\":\"save failed\"})" })
    }

    @Test
    fun sharePanelShowsHidesAndSavesFromItsItem() {
        val a = open("T")
        js(a).showSharePanel("", "")
        // The panel shows only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.sharePopup.isShowing)
        assertEquals(View.VISIBLE, a.popupPlaceHolder.visibility)
        js(a).hideSharePanel("", "")
        assertFalse(a.sharePopup.isShowing)
        assertEquals(View.GONE, a.popupPlaceHolder.visibility)
        js(a).showSharePanel("", "")
        // Clicking the save item both closes the popup and shows the success toast.
        a.sharePopup.contentView.findViewById<View>(R.id.new_share_save)!!.performClick()
        assertFalse(a.sharePopup.isShowing)
        toast(R.string.save_scu)
    }
}
