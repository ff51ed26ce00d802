// Stand-in for the network framework's Interceptor: a step the REST client
// (com.base.lib.network.restful.HttpRestClient) runs on each request before sending it.
package core.framework.common.network.interceptor;

import okhttp3.Request;

public interface Interceptor {
    /**
     * Returns true when this interceptor has handled the request; the REST client then runs no
     * later interceptor.
     */
    boolean intercept(Chain chain);

    interface Chain {
        /** The request being built; headers added to it are sent. */
        Request.Builder request();

        /** Puts the service method's own header parameters on the request (only once). */
        void prepare();

        /** True while the request carries no access_token of its own. */
        boolean needsAuth();
    }
}
