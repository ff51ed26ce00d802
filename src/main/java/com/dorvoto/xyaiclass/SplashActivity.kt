/*
 * Shows the splash screen, holds startup until the privacy policy is accepted, then decides where
 * the user goes. onCreate asks AutoTrackApi to check the policy. Rejecting closes the screen,
 * while accepting initializes the app and schedules goOnSplash three seconds later on the main
 * handler. For a logged-in user, TokenRefresher renews the token through AccountBridge, stores the
 * new token in SessionManager and transfers the access token over HttpClient. MainActivity is
 * opened only from the success callback passed down that chain. A user who is not logged in is
 * shown the agreement and the splash closes.
 */
package com.dorvoto.xyaiclass

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.startup.ClassXAppInitializer
import app.startup.TokenTransferCallbacks
import app.startup.privacy.AutoTrackApi
import app.startup.privacy.PrivacyCallback
import classx.account.AccountFacade
import e.y.app.base.BaseApplication
import classx.util.task.MainHandler
import com.dorvoto.xyaiclass.main.MainActivity
import com.quavivik.account.api.model.req.AccessTokenTransferRequest
import com.quavivik.account.api.model.resp.RefreshTokenResponse
import com.quavivik.privacypolicy.process.LaunchType
import com.mitalia.classx.framework.ui.ClassXBaseActivity
import sdk.account.AccountBridge
import com.sdk.net.http.HttpClient
import com.sdk.account.session.SessionManager

/**
 * 启动闪屏页
 */
class SplashActivity: ClassXBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Cleared before super.onCreate so the base activity's setup already sees the flag as
        // false. Nothing in this file sets it back.
        BaseApplication.isEnabled = false
        super.onCreate(savedInstanceState)

        AutoTrackApi.checkPrivacyPolicy(this, LaunchType.CALL_LOGIN, object : PrivacyCallback {
            override fun onRejected() {
                finish()
            }

            override fun onAccepted() {
                // 获取当前app实例
                val application = SessionManager.instance().application
                // App initialization is reached only from onAccepted, so in this file nothing is
                // initialized before the policy is accepted.
                ClassXAppInitializer.initialize(application)
                // 闪屏延迟启动
                delayGoOnSplash()
            }
        })
    }

    private fun delayGoOnSplash() {
        // Fixed 3000 ms splash delay. The posted lambda captures this activity, and nothing here
        // cancels the post if the activity finishes first.
        MainHandler.postDelayed(3000L){
            goOnSplash(this)
        }
    }

    /**
     * 刷新令牌
     */
    class TokenRefresher {
        fun refreshToken(successCallback: () -> Unit, failCallBack: () -> Unit) {
            // Returns without calling either callback when the user is not logged in. goOnSplash
            // checks login first, so this case does not arise from there.
            if (!AccountFacade.isLoggedIn()) return
            // A missing bridge or a null refresh token reports failure instead of attempting a
            // refresh.
            val bridge = AccountBridge.getInstance() ?: return failCallBack()
            if (bridge.getRefreshToken() == null) {
                failCallBack()
                return
            }
            // The refresh token is read again for the call, and the result comes back through
            // TokenRefreshCallback.
            bridge.refreshToken(bridge.getRefreshToken(), TokenRefreshCallback(successCallback, failCallBack))
        }

        /**
         * 处理刷新结果
         */
        private class TokenRefreshCallback(
            private val successCallback: () -> Unit,
            private val failCallBack: () -> Unit
        ) : AccountBridge.RefreshTokenCallback {
            /**
             * onFailure and onError both end in the same failCallBack, so the caller cannot tell
             * them apart.
             */
            override fun onFailure() {
                failCallBack()
            }

            /**
             * A successful refresh is not yet the end. The new token must be non-empty; it is then
             * stored in SessionManager and the access token is transferred. The result of that
             * transfer goes to the same two callbacks through TokenTransferCallbacks.
             */
            override fun onSuccess() {
                val xToken = AccountBridge.getInstance().getToken()
                if (!TextUtils.isEmpty(xToken)) {
                    SessionManager.instance().updateToken(xToken)
                    val request = AccessTokenTransferRequest.Builder(SessionManager.instance().getAccessToken()).build()
                    HttpClient.getInstance().transferAccessToken(
                        SessionManager.instance().getContext(),
                        request,
                        TokenTransferCallbacks(successCallback, failCallBack)
                    )
                } else {
                    failCallBack()
                }
            }

            override fun onError(code: Int, response: RefreshTokenResponse?) {
                failCallBack()
            }
        }
    }

    companion object {
        /**
         * On refresh success, MainActivity is started before the splash finishes. On failure, the
         * splash just finishes without opening any other screen.
         */
        private fun goOnSplash(activity: SplashActivity) {
            if (AccountFacade.isLoggedIn()) {
                val tokenRefresher = TokenRefresher()
                tokenRefresher.refreshToken(
                    successCallback = {
                        val mainIntent = Intent(activity, MainActivity::class.java)
                        activity.startActivity(mainIntent)
                        activity.finish()
                    },
                    failCallBack = {
                        activity.finish()
                    }
                )
            } else {
                // showAgreement gets the activity while it is still alive, and the splash is
                // finished right after that call returns.
                AccountFacade.showAgreement(activity)
                activity.finish()
            }
        }
    }
}
