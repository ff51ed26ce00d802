/*
 * Tests RequestProxy's delegates, set when the app starts, and ResultHandler.dispatch. The request
 * test stores a JSON answer on the backend and makes one host slow through a system property. It
 * then sends a request owned by a page, cancels that page, and sends a second request with no
 * owner. Only the second request's callback is expected to run.
 */
package request.proxy

import classx.account.AccountFacade
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.quavivik.interfaces.http.hj.AbsRequestData
import http.callback.RequestCallback
import lib.common.http.HttpConfigs
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import request.CacheKey
import request.FragmentPageTracker
import request.ViewTrackApi
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(BackendTestRunner::class)
class RequestProxyTest {
    /**
     * Filled from the JSON answer; name becomes "t6".
     */
    class Echo : AbsRequestData() {
        var name = ""
    }

    @Test
    fun delegatesSetByInit2() {
        AccountFacade.init(RuntimeEnvironment.getApplication())
        RequestProxy.putValue(CacheKey("k"), "v")
        // The value store in place keeps nothing: a value put under a key reads back as null.
        assertNull(RequestProxy.getValue(CacheKey("k")))

        HttpConfigs.newClient().newCall(Request.Builder().url("https://api.example/qt_config/t6req")
            .post("""{"name":"t6"}""".toRequestBody()).build()).execute().close()
        // The backend holds answers for slow.example for 1000 ms, so the cancel below comes before
        // the answer.
        System.setProperty("backend.delay.slow.example", "1000")
        // A thread-safe list, because callbacks may arrive on another thread while the test reads
        // it.
        val got = CopyOnWriteArrayList<Any>()
        val callback = object : RequestCallback<Echo?> {
            override fun onSuccess(data: Echo?) { got.add(data!!.name) }
            override fun onFailure(e: Throwable) { got.add(e) }
        }
        fun send(owner: FragmentPageTracker?, host: String) = RequestProxy.sendRequest(owner, Echo::class.java,
            callback, "t6req", object : ViewTrackApi {
                override fun buildUrl(params: Any?) = "https://$host/qt_config/$params"
            })
        val page = object : FragmentPageTracker {}
        send(page, "slow.example")
        RequestProxy.cancelRequest(page)
        send(null, "api.example")
        // Waits past the 1000 ms delay: the cancelled request adds neither a name nor an error to
        // got.
        Thread.sleep(1500)
        System.clearProperty("backend.delay.slow.example")
        assertEquals(listOf("t6"), got)
    }

    @Test
    fun dispatchHandsDataToListener() {
        val handler = object : ResultHandler<Echo?>() {}
        val data = Echo()
        // With no listener set, dispatch gives false.
        assertFalse(handler.dispatch(data, 1))
        var seen: Any? = null
        handler.listener = object : ResultListener<Echo?> {
            override fun handle(data: Echo?, kind: Int): Boolean {
                seen = data to kind
                return true
            }
        }
        assertTrue(handler.dispatch(data, 2))
        // For null data, dispatch gives false and the listener is not called, so seen keeps the
        // earlier pair.
        assertFalse(handler.dispatch(null, 3))
        assertEquals(data to 2, seen)
    }
}
