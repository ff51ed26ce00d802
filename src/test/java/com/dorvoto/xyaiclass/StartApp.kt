package com.dorvoto.xyaiclass

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start command of the README (not a test): launches the app under Robolectric as Android
 * does — the manifest's Application, then the launcher activity — with the backend stand-in
 * running, lets the main looper run for five seconds of app time, starts each activity the app
 * asks for, prints the activity on screen and writes a PNG of it to target/start-screen.png.
 */
@RunWith(BackendTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        repeat(50) {
            intent?.let {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(it.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(type, it).setup().get()
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            intent = shadowOf(app).nextStartedActivity
        }
        val shown = activity!!
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("On screen: " + shown.javaClass.name + (dialog?.let { " with a dialog" } ?: ""))
        val root = shown.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog?.window?.decorView?.let {
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
        }
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + png.absolutePath)
    }
}
