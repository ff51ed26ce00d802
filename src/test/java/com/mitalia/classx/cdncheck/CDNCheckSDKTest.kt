/*
 * Tests CDNCheckSDK's host measurement and NetWorkUploadDataSource against the test backend, using
 * per-host response delays. The class-wide setup delays two of the three file hosts before the
 * tests run, so the measurement at app start should pick the remaining host; the teardown removes
 * the delays. startIndex() both reads that result and makes later tests wait until the start-up
 * measurement is done, before they reinitialize the SDK themselves. The other tests check a list
 * of two hosts, destroying mid-measurement, and the fallbacks on errors.
 */
package com.mitalia.classx.cdncheck

import android.graphics.Bitmap
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.dorvoto.xyaiclass.testing.TestBackend
import com.dorvoto.xyaiclass.testing.waitFor
import kotlinx.coroutines.runBlocking
import lib.common.http.HttpConfigs
import lib.common.net.download.DownloadConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(BackendTestRunner::class)
class CDNCheckSDKTest {
    companion object {
        /**
         * Delays in milliseconds, keyed by host name without scheme, as the backend reads them
         * from "backend.delay.<host>".
         */
        private val delays = mapOf("file1.example" to "400", "file3.example" to "200")

        @JvmStatic
        @BeforeClass
        fun start() {
            delays.forEach { (h, ms) -> System.setProperty("backend.delay.$h", ms) }
        }

        @JvmStatic
        @AfterClass
        fun end() = delays.keys.forEach { System.clearProperty("backend.delay.$it") }
    }

    /** The index the app's start handed DownloadConfig (waits for its measurement to end). */
    private fun startIndex(): Int {
        // -9 serves as a marker: waitFor polls for up to 10 s until another value is stored. If
        // nothing writes, -9 is returned and the caller's assertion fails.
        DownloadConfig.setHostIndex(-9)
        waitFor(10_000) { DownloadConfig.getHostIndex() != -9 }
        return DownloadConfig.getHostIndex()
    }

    /**
     * Index 1 is the second host, the only one without a delay.
     */
    @Test
    fun appStartHandsDownloadConfigTheFastestOfThreeAverages() {
        // file1 400 ms, file2 none, file3 200 ms
        assertEquals(1, startIndex())
    }

    @Test
    fun listNotOfThreeHostsMeasuresNothing() {
        // Called only to wait for the start-up measurement.
        startIndex()
        Thread.sleep(1000) // an earlier Application's measurement may still be running; let it end
        // blankj's receiver (a static) was registered on an earlier test's Application
        runCatching { CDNCheckSDK.destory() }
        try {
            CDNCheckSDK.init(listOf("https://two1.example", "https://two2.example"), { _, _ -> }, { "" })
            Thread.sleep(500)
            val got = TestBackend.received()
            // No request reached the backend for a host starting with "two", so a list of two
            // hosts started no measurement.
            assertFalse((0 until got.length()).any { got.getJSONObject(it).getString("host").startsWith("two") })
        } finally {
            CDNCheckSDK.destory()
        }
    }

    @Test
    fun destroyWhileMeasuringEndsQuietly() {
        startIndex()
        Thread.sleep(1000)
        runCatching { CDNCheckSDK.destory() }
        val errors = mutableListOf<Throwable>()
        // Every uncaught exception on any thread is collected into errors. The previous handler is
        // restored in finally.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors += e }
        // At 300 ms, slow1 is still being measured when destory() runs 100 ms after init.
        System.setProperty("backend.delay.slow1.example", "300")
        try {
            CDNCheckSDK.init(listOf("https://slow1.example", "https://b.example", "https://c.example"), { _, _ -> }, { "" })
            Thread.sleep(100)
            CDNCheckSDK.destory() // while the first host is measured
            // Gives any remaining measurement work 1.5 s to fail before the check.
            Thread.sleep(1500)
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            System.clearProperty("backend.delay.slow1.example")
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test
    fun errorsGiveZeroDelayAndEmptyUpload() {
        startIndex()
        // A 100 ms timeout is shorter than both the 400 ms class-wide delay on file1.example and
        // the 400 ms delay on storage.example. Both calls below therefore fail, and the fallbacks
        // 0 and "" are expected.
        HttpConfigs.setRequestTimeout(100)
        System.setProperty("backend.delay.storage.example", "400")
        try {
            val source = NetWorkUploadDataSource()
            // runBlocking is needed because both calls are suspending functions.
            runBlocking {
                assertEquals(0L, source.checkCDNDelay("file1.example"))
                assertEquals("", source.uploadImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
            }
        } finally {
            HttpConfigs.setRequestTimeout(30000)
            System.clearProperty("backend.delay.storage.example")
        }
    }
}
