// Stand-in for the network library's ApiCallback: the callback of ApiCall.enqueue, called on the
// main thread.
package app.core.common.net.callback;

import android.util.Log;

import com.base.lib.network.restful.ApiResponse;

public interface ApiCallback<T> {
    /** The server answered with code 0. */
    void onSuccess(ApiResponse<T> response);

    /** No answer, an HTTP error, an unreadable body or a code other than 0. */
    void onFailure(Throwable throwable);

    /** The shared handling of a failure: it is logged. */
    static void defaultFailure(ApiCallback<?> callback, Throwable throwable) {
        Log.w("ApiCallback", callback.getClass().getSimpleName() + " failed", throwable);
    }
}
