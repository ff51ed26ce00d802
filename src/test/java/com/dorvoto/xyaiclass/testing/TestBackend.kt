package com.dorvoto.xyaiclass.testing

import backend.BackendServer
import org.json.JSONArray
import java.net.URL

/**
 * Starts the backend stand-in once per JVM (Robolectric sandboxes share the JVM's system
 * properties) and points the app's hosts at it through the README's setting. Call it from a
 * @BeforeClass, before the Application starts.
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
