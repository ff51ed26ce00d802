/*
 * Callbacks that ClassXAccountManager delivers, in the order observers were added, on login,
 * logout and user-info changes. The user argument may be null.
 */
package classx.account

import com.quavivik.account.api.model.UserInfo

interface AccountObserver {
    /**
     * 登录成功
     */
    fun onLogin(user: UserInfo?)

    /**
     * 登出
     */
    fun onLogout()

    /**
     * 登录用户信息改变
     */
    fun onUserInfoChanged(user: UserInfo?)
}
