/*
 * Acts as one process-wide entry point that forwards HTTP, cancel and value-store calls to
 * delegates installed by setDelegates. setDelegates must run before sendRequest, because
 * mHJHttpRequest is lateinit and reading it earlier throws UninitializedPropertyAccessException.
 * The nullable store and cancelHandler instead turn their calls into no-ops while they are unset.
 */
package request.proxy

import com.quavivik.interfaces.http.hj.AbsRequestData
import http.callback.RequestCallback
import request.AutoTrackApi
import request.CacheKey
import request.FragmentPageTracker
import request.TrackConfig
import request.ViewTrackApi

object RequestProxy : HttpRequestSender, ValueStore, FragmentAutoTrackDelegate, RequestSender {
    private var store: ValueStore? = null
    private var cancelHandler: FragmentAutoTrackDelegate? = null
    private var sender: RequestSender? = null

    /**
     * Returns null whenever no store is set, as when setDelegates receives null for it.
     */
    override fun getValue(cacheKey: CacheKey): String? {
        return store?.getValue(cacheKey)
    }

    override fun putValue(cacheKey: CacheKey, value: String) {
        store?.putValue(cacheKey, value)
    }

    override fun cancelRequest(fragment: FragmentPageTracker) {
        cancelHandler?.cancelRequest(fragment)
    }

    override fun <Data : AbsRequestData?> sendRequest(fragment: FragmentPageTracker?,
        dataClass: Class<Data>?,
        callback: RequestCallback<Data?>,
        params: Any?,
        urlTool: ViewTrackApi?) {
        mHJHttpRequest.sendRequest(fragment, dataClass, callback, params, urlTool)
    }


    fun setDelegates(
        config: TrackConfig,
        httpSender: HttpRequestSender,
        cancelHandler: FragmentAutoTrackDelegate,
        store: ValueStore?,
        sender : RequestSender
    ) {
        // Each call replaces every delegate, so a second call overwrites the first one's choices.
        AutoTrackApi.init(config)
        RequestProxy.mHJHttpRequest = httpSender
        RequestProxy.store = store
        RequestProxy.cancelHandler = cancelHandler
        this.sender = sender
    }

    lateinit var mHJHttpRequest: HttpRequestSender
}
