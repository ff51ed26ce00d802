/*
 * Adds the user's access token and user agent as request headers whenever the chain reports that
 * the request needs auth.
 */
package e.y.net.interceptor

import classx.account.AccountFacade
import core.framework.common.network.interceptor.Interceptor
import com.sdk.account.session.SessionManager

class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Boolean {
        val request = chain.request()
        chain.prepare()
        if (chain.needsAuth()) {
            // A missing token or user agent is still sent, as an empty header value.
            var accessToken = AccountFacade.getUserToken()
            if (accessToken == null) {
                accessToken = ""
            }
            request.addHeader("access_token", accessToken)
            var userAgent = SessionManager.getInstance().getUserAgent()
            if (userAgent == null) {
                userAgent = ""
            }
            request.addHeader("hjuseragent",userAgent)
        }
        // Every path returns false, whether or not headers were added.
        return false
    }
}
