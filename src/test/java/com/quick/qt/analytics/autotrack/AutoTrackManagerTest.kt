/*
 * Tests AutoTrackManager: the tags it puts on views, its filtering of fragment page events, and
 * its event sampling, with the backend server started by BackendTestRunner. Sampling config comes
 * either from the cache file, read when the singleton is built, or from a path given as an imprint
 * property. When the path is given, the manager fetches the config from the backend and writes the
 * answer back into the cache file. A test sets what a path returns by POSTing the body there
 * through HttpConfigs' client, and later checks it in the cache file or in the server's request
 * log.
 */
package com.quick.qt.analytics.autotrack

import android.app.Dialog
import android.util.Base64
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.dorvoto.xyaiclass.testing.TestBackend
import com.dorvoto.xyaiclass.testing.waitFor
import com.quick.qt.analytics.QtTrackAgent
import com.quick.qt.commonsdk.R
import com.quick.qt.commonsdk.framework.UMEnvelopeBuild
import lib.common.http.HttpConfigs
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(BackendTestRunner::class)
class AutoTrackManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use builds a new File for the current files directory.
     */
    private val cache get() = File(app.filesDir, "qt_remote_cache.cfg")

    /** Each test caches this config first, so the one that builds the singleton loads it. */
    private fun manager(): AutoTrackManager {
        cache.writeText("""{"data":[{"eventIds":["t6_a"],"samplingRate":1},{"samplingRate":0},""" +
            """{"eventIds":["t6_c"],"samplingRate":1.0}]}""")
        return AutoTrackManager.getInstance()
    }

    /**
     * Imprint values are stored as Base64 of the string's bytes with no line breaks; setting one
     * is what the manager reacts to.
     */
    private fun imprint(key: String, value: String) = UMEnvelopeBuild.setImprintProperty(
        app, key, Base64.encodeToString(value.toByteArray(), Base64.NO_WRAP))

    @Test
    fun viewTagsTypesAndFragments() {
        val m = manager()
        val v = View(app)
        // ignoreView tags the view with "1", and the other two calls put the id and properties
        // under their own tag ids.
        m.ignoreView(v)
        m.setViewEventID(v, "ev")
        m.setViewProperties(v, JSONObject())
        assertEquals("1", v.getTag(R.id.qt_analytics_tag_view_ignored))
        assertEquals("ev", v.getTag(R.id.qt_analytics_tag_view_ekv_id))
        val d = Dialog(app)
        // For a Dialog, the id goes on its window's decor view.
        m.setViewID(d, "dlg")
        assertEquals("dlg", d.window!!.decorView.getTag(R.id.qt_analytics_tag_view_id))
        m.ignoreViewType(Button::class.java)
        // Adding the same type twice keeps a single entry.
        m.ignoreViewType(Button::class.java)
        assertEquals(listOf(Button::class.java), m.ignoredViewTypeList)
        m.enableFragmentPageCollection(true)
        m.ignoreAutoTrackFragment(DialogFragment::class.java)
        // Once fragment pages are collected, a resumed fragment logs onPageStart with its class
        // name, except for an ignored class; ignoring DialogFragment does not ignore its base
        // class Fragment.
        FragmentTracker.onFragmentResumed(DialogFragment())
        FragmentTracker.onFragmentResumed(Fragment())
        assertEquals(listOf("onPageStart", Fragment::class.java.name), QtTrackAgent.CALLS.last())
        assertFalse(QtTrackAgent.CALLS.contains(listOf("onPageStart", DialogFragment::class.java.name)))
    }

    @Test
    fun samplingConfigFromCacheThenFromImprintPath() {
        manager()
        assertFalse(AutoTrackManager.shouldReportEvent("t6_a")) // ids carried to the rate-0 item
        assertTrue(AutoTrackManager.shouldReportEvent("t6_c")) // 1.0 -> 1,000,000
        // An id listed in no item is always reported.
        assertTrue(AutoTrackManager.shouldReportEvent("t6_absent"))
        val served = """{"data":[{"eventIds":["t6_b"],"samplingRate":0}]}"""
        // The body this path will return to the manager.
        HttpConfigs.newClient().newCall(Request.Builder().url("https://any.example/qt_config/t6")
            .post(served.toRequestBody()).build()).execute().close()
        // Deleting the cache first shows that the content checked at the end was written by the
        // fetch.
        cache.delete()
        imprint(AutoTrackManager.EVENT_REPORT_CONFIG, "/qt_config/t6")
        // With idle = false the main looper is not run, so the change has to come from work that
        // does not wait on it.
        waitFor(idle = false) { !AutoTrackManager.shouldReportEvent("t6_b") }
        assertFalse(AutoTrackManager.shouldReportEvent("t6_b"))
        // The fetched config replaces the cached one as a whole: t6_a is listed nowhere now, so it
        // is reported again.
        assertTrue(AutoTrackManager.shouldReportEvent("t6_a"))
        assertEquals(served, cache.readText())
        // an empty answer is requested once, not again and again
        HttpConfigs.newClient().newCall(Request.Builder().url("https://any.example/qt_config/t6e")
            .post("".toRequestBody()).build()).execute().close()
        imprint(AutoTrackManager.EVENT_REPORT_CONFIG, "/qt_config/t6e")
        // Counts the GET requests in the server's log whose path ends with the empty-answer path.
        val gets = { TestBackend.received().let { r -> (0 until r.length()).count {
            r.getJSONObject(it).run { getString("method") == "GET" && getString("path").endsWith("/qt_config/t6e") } } } }
        assertTrue(waitFor(idle = false) { gets() > 0 })
        // After the first GET, one more second passes with no second request.
        Thread.sleep(1000)
        assertEquals(1, gets())
    }

    @Test
    fun componentIgnoreListFromImprint() {
        manager()
        // The block list is a JSON array of simple class names.
        imprint(AutoTrackManager.COMPONENT_BLACK_LIST, """["Button","TextView"]""")
        assertTrue(AutoTrackManager.isComponetIgnored("Button"))
        assertFalse(AutoTrackManager.isComponetIgnored("ImageView"))
        // Once CODELESS_SWITCH is "0", isComponetIgnored gives false both for the earlier entry
        // and for a newly listed one.
        imprint(AutoTrackManager.CODELESS_SWITCH, "0")
        imprint(AutoTrackManager.COMPONENT_BLACK_LIST, """["ImageView"]""")
        assertFalse(AutoTrackManager.isComponetIgnored("Button"))
        assertFalse(AutoTrackManager.isComponetIgnored("ImageView"))
    }
}
