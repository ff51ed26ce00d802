/*
 * Holds helpers for capturing a web view layout as a bitmap, parsing JSON into a reified type with
 * Gson, stripping a URL scheme, and rerunning a block while an activity stays in a lifecycle
 * state. The capture step grows the layout to its unconstrained measured height, waits one second,
 * draws the whole page, and then resets the height to match-parent.
 */
package com.mitalia.classx.cdncheck

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavivik.browser.view.X5HJWebViewLayout
import java.util.regex.Pattern
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun X5HJWebViewLayout.captureWebView(): Bitmap? {
    // Returns null without resizing the layout when no web view is attached.
    if (webView == null) return null

    measure(
        View.MeasureSpec.makeMeasureSpec(
            0, View.MeasureSpec.UNSPECIFIED
        ), View.MeasureSpec.makeMeasureSpec(
            0, View.MeasureSpec.UNSPECIFIED
        )
    )
    val height = measuredHeight
    val params = this.layoutParams
    params.height = height
    this.layoutParams = params
    return try {
        // Cancelling during this wait still runs the finally block, so the height is restored.
        delay(1000)

        if (webView.x5WebViewExtension == null) {

            val picture = webView.capturePicture()
            val screenShot = Bitmap.createBitmap(
                picture.width, picture.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(screenShot)
            picture.draw(canvas)
            screenShot
        } else {
            // X5 内核下的网页整页截取
            val bitmap = Bitmap.createBitmap(
                webView.contentWidth, //缩放后的webview宽高
                webView.contentHeight, //缩放后的webview宽高
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            webView.x5WebViewExtension.snapshotWholePage(canvas, false, false)
            Bitmap.createBitmap(bitmap)
        }
    } finally {
        val params = this.layoutParams
        // Always resets to MATCH_PARENT, whatever height the layout had before the capture.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.layoutParams = params
    }
}

inline fun <reified T> gsonToObject(jsonData: String): T? {
    val gson = Gson()
    // The anonymous subclass keeps T's full generic type, so a List of some class parses into that
    // class rather than into raw maps.
    val type = object : TypeToken<T>() {}.type
    return gson.fromJson<T>(jsonData, type)
}

fun String.removeScheme(): String {
    return Pattern.compile("^\\w+:\\/\\/").matcher(this).replaceAll("")
}


inline fun ComponentActivity.repeatOn(
    state: Lifecycle.State = Lifecycle.State.RESUMED,
    crossinline block: suspend () -> Unit
) {
    this.lifecycleScope.launch {
        // The block starts each time the lifecycle reaches the given state and is cancelled when
        // the lifecycle drops below it.
        this@repeatOn.lifecycle.repeatOnLifecycle(state = state) {
            block()
        }
    }
}
