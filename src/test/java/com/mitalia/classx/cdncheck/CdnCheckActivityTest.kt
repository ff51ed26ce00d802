/*
 * Runs CdnCheckActivity end to end. A shadow replaces WebView.capturePicture with a 30×20 red
 * picture, so the page capture has content to upload. The test loads CDN_TEST_URL, fires the
 * page-finished callback itself, and advances the main looper. It then compares the result text
 * with the md5 the backend logged for the most recent upload. A second test checks that
 * UploadViewModelFactory refuses a ViewModel class it does not build.
 */
package com.mitalia.classx.cdncheck

import android.graphics.Color
import android.graphics.Picture
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.dorvoto.xyaiclass.R
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.dorvoto.xyaiclass.testing.TestBackend
import com.dorvoto.xyaiclass.testing.waitFor
import com.quavivik.browser.view.X5HJWebViewLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView
import java.util.concurrent.TimeUnit

@RunWith(BackendTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [CdnCheckActivityTest.PictureWebView::class])
class CdnCheckActivityTest {
    @Implements(WebView::class)
    class PictureWebView : ShadowWebView() {
        @Implementation
        fun capturePicture() = Picture().apply { beginRecording(30, 20).drawColor(Color.RED); endRecording() }
    }

    @Test
    fun showsTheMd5TheServerReceived() {
        val activity = Robolectric.buildActivity(CdnCheckActivity::class.java).setup().get()
        val web = activity.findViewById<X5HJWebViewLayout>(R.id.cdn_check_web_layout)!!.webView.view as WebView
        assertEquals(CDNCheckSDK.CDN_TEST_URL, shadowOf(web).lastLoadedUrl)
        // The shadow WebView loads no real page, so the finished callback is fired directly.
        shadowOf(web).webViewClient.onPageFinished(web, CDNCheckSDK.CDN_TEST_URL)
        // Advances the main looper's clock by 1100 ms, running tasks posted with delays up to
        // that.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        val result = activity.findViewById<TextView>(R.id.cdn_check_result)!!
        val uploading = activity.getString(R.string.cdn_check_uploading)
        // The wait's result is not checked; if the text never changes, the assertion below fails.
        waitFor { result.text.toString() != uploading }
        val got = TestBackend.received()
        val upload = (0 until got.length()).map { got.getJSONObject(it) }
            .last { it.getString("path").endsWith("/upload/image") }
        assertEquals(activity.getString(R.string.cdn_check_result, upload.getString("fileMd5")), result.text.toString())
    }

    @Test
    fun factoryRefusesOtherClasses() {
        assertThrows(UnsupportedOperationException::class.java) {
            UploadViewModel.UploadViewModelFactory.create(ViewModel::class.java, MutableCreationExtras())
        }
    }
}
