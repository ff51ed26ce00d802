/*
 * Shared helpers for the study-record tests, plus tests of how NoUploadLogManager uploads locally
 * kept logs. signIn initialises the app, logs in and opens the log database, and dao reads that
 * database by reflection. rows and addRow run database work on a background thread, and posts
 * filters the requests the test server recorded. The tests add rows for a user, start
 * loadAndUploadLogs and wait for the rows and pending state to settle. They then check which rows
 * survive and which posts were made.
 */
package com.dorvoto.xyaiclass.log.core

import account.sdk.AccountManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.db.log.LogDao
import app.startup.ClassXAppInitializer
import classx.account.AccountFacade
import com.dorvoto.xyaiclass.log.bean.NoUpLoadLog
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.dorvoto.xyaiclass.testing.TestBackend
import com.dorvoto.xyaiclass.testing.waitFor
import com.mitalia.classx.framework.util.ClassXDataBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.concurrent.CompletableFuture

// Helpers of the study-record tests, also used by other screens' tests.
internal fun signIn(name: String): Long {
    ClassXAppInitializer.initialize(RuntimeEnvironment.getApplication())
    AccountManager.getInstance().login(name)
    NoUploadLogManager.initDatabase() // as MainActivity does
    return AccountFacade.getLongUserId()
}

/**
 * Reads NoUploadLogManager's private static database field by reflection; initDatabase (called by
 * signIn) must have set it first, or the cast of its null value fails.
 */
internal fun dao(): LogDao = (NoUploadLogManager::class.java.getDeclaredField("database")
    .apply { isAccessible = true }.get(null) as StudtyRecordsDataBase).getLogDao()

/**
 * Runs f on the common ForkJoin pool and blocks until it returns, keeping database calls off the
 * main thread; an exception in f comes back wrapped in an ExecutionException.
 */
internal fun <T> offMain(f: () -> T): T = CompletableFuture.supplyAsync(f).get()
internal fun rows(uid: Long) = offMain { dao().getLogsByUserId(uid) }
internal fun addRow(uid: Long, body: String) = offMain { dao().insert(NoUpLoadLog(uid, 1, body, Date())) }

/**
 * Requests recorded by the test server whose path ends with path and whose body contains text. The
 * empty default matches every body, and a request without a body counts as an empty one.
 */
internal fun posts(path: String, text: String = "") = TestBackend.received().let { a ->
    (0 until a.length()).map { a.getJSONObject(it) }
}.filter { it.getString("path").endsWith(path) && it.optString("body").contains(text) }

/** Counts the "event_ocs_upload" events posted from now on. */
internal fun uploadEvents(): IntArray {
    // A one-element array so the observer lambda can raise a count that the caller reads later.
    val n = IntArray(1)
    val owner = object : LifecycleOwner {
        // The owner is held in RESUMED and never destroyed, so the observer stays registered for
        // the rest of the test.
        override val lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
    }
    ClassXDataBus.with<Boolean>("event_ocs_upload").observe(owner) { n[0]++ }
    return n
}

@RunWith(BackendTestRunner::class)
class NoUploadLogManagerTest {
    @Test
    fun eachLogOfTheUserTakesItsBranch() {
        val uid = signIn("t5-log")
        val events = uploadEvents()
        // The four bodies cover each branch: empty, not JSON, JSON without courseId (the server
        // answers 400), and a complete record.
        listOf("", "not json", """{"lessonId":"1401"}""", """{"courseId":"14","lessonId":"1402"}""")
            .forEach { addRow(uid, it) }
        // A row of another user, which loading for uid must leave alone.
        addRow(uid + 1, """{"courseId":"14","lessonId":"1403"}""")
        NoUploadLogManager.loadAndUploadLogs()
        assertTrue(waitFor { rows(uid).size == 1 && !NoUploadLogManager.hasPendingLogs() })
        // failure (400: no courseId) keeps its row; success and empty / unparsable bodies are gone
        assertEquals("""{"lessonId":"1401"}""", rows(uid)[0].body)
        assertEquals(listOf("1401", "1402"), posts("/study/studied_record", "\"140")
            .map { JSONObject(it.getString("body")).getString("lessonId") }.sorted())
        // Exactly one event_ocs_upload was posted during the run.
        assertEquals(1, events[0])
        assertEquals(1, rows(uid + 1).size) // another user's log is not loaded
    }

    @Test
    fun nothingIsLoadedWhileUploadsPend() {
        val uid = signIn("t5-pend")
        addRow(uid, """{"courseId":"14","lessonId":"1411"}""")
        NoUploadLogManager.loadAndUploadLogs()
        // the answer waits on the main looper, so the upload stays pending
        assertTrue(waitFor(idle = false) { posts("", "\"1411\"").size == 1 })
        assertTrue(NoUploadLogManager.hasPendingLogs())
        addRow(uid, """{"courseId":"14","lessonId":"1412"}""")
        // A second load while the first one is pending sends nothing, so 1412 is not posted.
        NoUploadLogManager.loadAndUploadLogs()
        waitFor(500, idle = false) { false }
        assertEquals(0, posts("", "\"1412\"").size)
        // Once the looper runs again, the first upload completes and removes 1411, leaving only
        // 1412.
        assertTrue(waitFor { !NoUploadLogManager.hasPendingLogs() && rows(uid).size == 1 })
        NoUploadLogManager.loadAndUploadLogs()
        assertTrue(waitFor { rows(uid).isEmpty() && !NoUploadLogManager.hasPendingLogs() })
        // 1411 was posted once across all three loads.
        assertEquals(1, posts("", "\"1411\"").size)
    }
}
