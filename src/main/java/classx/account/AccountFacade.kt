/*
 * Exposes a single ClassXAccountManager as a process-wide object and forwards every call to it
 * unchanged. init must run first, because the user, token and login getters and showAgreement
 * throw IllegalArgumentException until it finishes.
 */
package classx.account

import android.app.Application
import android.content.Context

object AccountFacade {
    private val manager = ClassXAccountManager()

    fun addObserver(observer: AccountObserver) {
        manager.addObserver(observer)
    }

    fun getUserId(): String {
        return manager.userId
    }

    fun getUserName(): String {
        return manager.userName
    }

    /**
     * Lets Java callers use this as a static method on AccountFacade.
     */
    @JvmStatic
    fun getLongUserId(): Long {
        return manager.longUserId
    }

    fun getUserToken(): String {
        return manager.userToken
    }

    fun init(application: Application) {
        manager.init(application)
    }

    fun isLoggedIn(): Boolean {
        return manager.isLoggedIn
    }

    fun logout() {
        manager.logout()
    }

    fun showAgreement(context: Context) {
        manager.showAgreement(context)
    }
}
