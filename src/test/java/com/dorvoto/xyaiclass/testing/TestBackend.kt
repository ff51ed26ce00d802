package com.dorvoto.xyaiclass.testing

import android.os.Looper
import backend.BackendServer
import org.json.JSONArray
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/**
 * Starts the backend stand-in once per JVM (Robolectric sandboxes share the JVM's system
 * properties) and points the app's hosts at it through the README's setting. BackendTestRunner
 * calls it before the Application starts.
 */
object TestBackend {
    fun start(): String {
        System.getProperty("xyaiclass.backend")?.let { return it }
        val url = "http://127.0.0.1:" + BackendServer.start(0).port
        System.setProperty("xyaiclass.backend", url)
        return url
    }

    /** Everything the server received so far, oldest first. */
    fun received(): JSONArray = JSONArray(URL(start() + "/__received").readText())
}

/** Robolectric's runner, with the backend stand-in started first (TestBackend.start). */
class BackendTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        TestBackend.start()
    }
}

/**
 * Runs the main looper (unless idle is false) until ok() holds or ms have passed; whether ok()
 * held.
 */
fun waitFor(ms: Long = 5000, idle: Boolean = true, ok: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + ms
    while (true) {
        if (idle) shadowOf(Looper.getMainLooper()).idle()
        if (ok()) return true
        if (System.currentTimeMillis() > end) return false
        Thread.sleep(50)
    }
}
