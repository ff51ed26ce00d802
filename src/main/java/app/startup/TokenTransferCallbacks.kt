/*
 * Handles the token-transfer response as a reusable callback. On success it writes the returned
 * cookie name, value, domain set and expiry to shared preferences under the same keys the login
 * observer uses, then runs onSuccess. On failure it only runs onFailure.
 */
package app.startup

import com.blankj.utilcode.util.SPUtils
import com.quavivik.account.api.model.resp.AccessTokenTransferResponse
import com.sdk.net.http.ResponseCallback

class TokenTransferCallbacks(
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit
) : ResponseCallback<AccessTokenTransferResponse>() {
    override fun onSucceeded(data: AccessTokenTransferResponse) {
        SPUtils.getInstance().put("xyclass_intousName", data.data.intousName)
        SPUtils.getInstance().put("xyclass_intousValue", data.data.intousValue)
        SPUtils.getInstance().put("xyclass_cookieDomains", data.data.cookieDomains.toHashSet())
        SPUtils.getInstance().put("xyclass_expireAt", data.data.expireAt)
        onSuccess.invoke()
    }

    override fun onFailed(code: Int, data: AccessTokenTransferResponse): Boolean {
        onFailure.invoke()
        return false
    }

}
