/*
 * Sends one request for an optional owner and reports through the callback. The data class, params
 * and URL builder may be null.
 */
package request.proxy

import com.quavivik.interfaces.http.hj.AbsRequestData
import http.callback.RequestCallback
import request.FragmentPageTracker
import request.ViewTrackApi

interface HttpRequestSender {
    fun <Data : AbsRequestData?> sendRequest(
        fragment: FragmentPageTracker?,
        dataClass: Class<Data>?,
        callback: RequestCallback<Data?>,
        params: Any?,
        urlTool: ViewTrackApi?
    )
}
