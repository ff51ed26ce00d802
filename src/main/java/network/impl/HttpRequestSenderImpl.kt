/*
 * Sends each request as an asynchronous OkHttp GET on a client from HttpConfigs and reports the
 * outcome through the RequestCallback. A shared, lock-guarded map from owner to in-flight calls
 * links sendRequest, the completion handlers and cancel. A call is added before enqueue and
 * removed by finish when it completes. cancel takes the owner's whole list out and cancels each
 * call in it.
 */
package network.impl

import com.google.gson.Gson
import com.quavivik.interfaces.http.hj.AbsRequestData
import http.callback.RequestCallback
import lib.common.http.HttpConfigs
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import request.FragmentPageTracker
import request.ViewTrackApi
import request.proxy.HttpRequestSender
import java.io.IOException

/**
 * GETs the URL that urlTool builds from params and parses the JSON body into dataClass. Calls are
 * kept per owner until they finish, so FragmentAutoTrackDelegateImpl can cancel them; a
 * cancelled call reports nothing.
 */
class HttpRequestSenderImpl : HttpRequestSender {

    override fun <Data : AbsRequestData?> sendRequest(
        fragment: FragmentPageTracker?,
        dataClass: Class<Data>?,
        callback: RequestCallback<Data?>,
        params: Any?,
        urlTool: ViewTrackApi?
    ) {
        // Missing arguments are reported through the callback rather than thrown, and no request
        // is built.
        if (urlTool == null || dataClass == null) {
            callback.onFailure(IllegalArgumentException("urlTool and dataClass are required"))
            return
        }
        val call = HttpConfigs.newClient().newCall(Request.Builder().url(urlTool.buildUrl(params)).build())
        // Calls sent without an owner are never recorded, so cancel cannot reach them.
        fragment?.let { synchronized(pending) { pending.getOrPut(it) { mutableListOf() }.add(call) } }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                finish(fragment, call)
                if (!call.isCanceled()) callback.onFailure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                finish(fragment, call)
                // A non-2xx status such as 404 becomes IOException("HTTP 404") and goes to
                // onFailure, as do parse errors. use closes the response either way.
                val result = runCatching {
                    response.use {
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
                        Gson().fromJson(it.body?.string(), dataClass)
                    }
                }
                // Checked after parsing, so a call cancelled while its body was being read still
                // reports nothing.
                if (call.isCanceled()) return
                result.onSuccess { callback.onSuccess(it) }.onFailure { callback.onFailure(it) }
            }
        })
    }

    companion object {
        private val pending = HashMap<FragmentPageTracker, MutableList<Call>>()

        private fun finish(owner: FragmentPageTracker?, call: Call) {
            owner ?: return
            synchronized(pending) { pending[owner]?.remove(call) }
        }

        /** Cancels every unfinished call of owner. */
        fun cancel(owner: FragmentPageTracker) {
            // The list is removed under the lock but cancelled outside it. A call finishing in
            // between finds no entry for its owner.
            val calls = synchronized(pending) { pending.remove(owner) } ?: return
            calls.forEach { it.cancel() }
        }
    }
}
