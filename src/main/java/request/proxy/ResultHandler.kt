/*
 * Base for typed request results. onResult ignores isCache and forwards to onSuccess. dispatch
 * hands data to listener only when a listener is set and data is non-null; otherwise it returns
 * false.
 */
package request.proxy

import com.quavivik.interfaces.http.hj.AbsRequestData

abstract class ResultHandler<Data : AbsRequestData?> {
    @JvmField
    var listener: ResultListener<in Data>? = null

    open fun onStart() {}
    open fun onResult(data: Data, kind: Int, isCache: Boolean) {
        onSuccess(data, kind)
    }

    open fun onSuccess(data: Data, kind: Int) {}
    open fun onFinish() {}
    open fun dispatch(data: Data, kind: Int): Boolean {
        if (listener != null && data is AbsRequestData) {
            return listener!!.handle(data, kind)
        }
        return false
    }
}
