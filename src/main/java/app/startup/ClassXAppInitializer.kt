/*
 * Runs the app's one-time startup sequence. initialize() guards initAll(), which sets up, in a
 * fixed order: routing, page-state callbacks, activity tracking, the account module, the player,
 * crash reporting, analytics tracking, plugins and the shared application context. The account
 * module gets an observer for login and logout. On login it stores the access token in the
 * session, exchanges it over HTTP for cookie values saved to shared preferences, and then opens
 * the main screen. On logout it tracks the event, finishes every tracked activity and shows the
 * agreement screen.
 */
package app.startup

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import classx.account.AccountFacade
import classx.account.AccountObserver
import e.y.analytics.Analytics
import e.y.app.base.AppInitializer
import com.base.lib.network.context.AppContextHolder
import com.blankj.utilcode.util.SPUtils
import com.dorvoto.xyaiclass.main.MainActivity
import com.quavivik.account.api.model.UserInfo
import com.quavivik.account.api.model.req.AccessTokenTransferRequest
import com.quavivik.account.api.model.resp.AccessTokenTransferResponse
import com.kingja.loadsir.core.LoadSir
import com.plugin.core.AppPluginManager
import com.sdk.OCSPlayerSdk
import com.sdk.account.session.SessionManager
import com.sdk.net.http.HttpClient
import com.sdk.net.http.ResponseCallback
import com.mitalia.classx.framework.ui.loadsir.callback.LoadSirCourseEmptyCallback
import com.mitalia.classx.framework.ui.loadsir.callback.LoadSirCourseNoColorEmptyCallback
import com.mitalia.classx.framework.ui.loadsir.callback.LoadSirErrorCallback
import com.mitalia.classx.framework.ui.loadsir.callback.LoadSirEvaluateLiveCourseEmptyCallback
import com.mitalia.classx.framework.ui.loadsir.callback.LoadSirLiveCourseEmptyCallback
import com.mitalia.classx.framework.ui.loadsir.callback.LoadSirLiveCourseEmptyCenterCallback
import com.mitalia.classx.framework.ui.loadsir.callback.LoadSirLoadingCallback
import com.mitalia.classx.framework.ui.loadsir.callback.LoadSirLottieEmptyCallback
import com.mitalia.classx.framework.util.ClassXActivityManager
import com.mitalia.player.ClassXOCSPlayerInitializer

object ClassXAppInitializer : AppInitializer {
    /**
     * 控制初始化只做一次
     */
    private var initialized = false

    override fun initialize(application: Application) {
        // The flag is set only after initAll returns, so if any step throws, the next call runs
        // the whole sequence again.
        if (this.initialized) return
        initAll(application)
        this.initialized = true
    }

    fun initBaseLibs(application: Application) {
        ARouter.init(application)
    }

    fun initAccount(application: Application) {
        AccountFacade.init(application)
        // The observer keeps the Application rather than an activity, so its callbacks can start
        // screens and log events after activities are gone.
        AccountFacade.addObserver(AccountLoginListener(application))
    }

    fun initActivityManager(application: Application) {
        ClassXActivityManager.instance().init(application)
    }

    /**
     * Reads the stored user token and numeric user id at call time, which is why initAll calls it
     * after initAccount.
     */
    fun initStatistics() {
        val buglyAppId = "APP_ID_PLACEHOLDER"
        Analytics.initCrash(
            AccountFacade.getUserToken(),
            AccountFacade.getLongUserId().toString(),
            buglyAppId,
            true
        )
    }

    fun initDatabase(application: Application) {
        AppContextHolder.init(application)
    }

    /**
     * ARouter is set up first because the player's user-sign lookup navigates through it.
     * initAccount runs before initStatistics, which reads the account's token and id.
     */
    fun initAll(application: Application) {
        initBaseLibs(application)
        initLoadSir()
        initActivityManager(application)
        initAccount(application)
        initPlayer(application)
        initStatistics()
        initTracking()
        initFrameworkExtras(application)
        initDatabase(application)
    }


    fun initLoadSir() {
        val builder = LoadSir.beginBuilder()
        builder.addCallback(LoadSirCourseEmptyCallback())
        builder.addCallback(LoadSirCourseNoColorEmptyCallback())
        builder.addCallback(LoadSirLiveCourseEmptyCallback())
        builder.addCallback(LoadSirLoadingCallback())
        builder.addCallback(LoadSirErrorCallback())
        builder.addCallback(LoadSirLottieEmptyCallback())
        builder.addCallback(LoadSirLiveCourseEmptyCenterCallback())
        builder.addCallback(LoadSirEvaluateLiveCourseEmptyCallback())
        // A page registered with LoadSir shows the loading callback first, until it switches to
        // one of the callbacks added above.
        builder.setDefaultCallback(LoadSirLoadingCallback::class.java)
        builder.commit()
    }

    /**
     * 初始化框架的一些其他额外功能
     */
    fun initFrameworkExtras(application: Application) {
        AppPluginManager.instance().init(application)
    }

    /**
     * 初始化播放器
     */
    fun initPlayer(application: Application) {
        OCSPlayerSdk.getInstance().init(
            application, SessionManager.instance().environment,
            ClassXOCSPlayerInitializer()
        )
        OCSPlayerSdk.getInstance().isDebugMode = false
        OCSPlayerSdk.getInstance().playerConfig.selectedWordOn = false
    }

    /**
     * 初始化埋点采集组件
     */
    fun initTracking() {
        Analytics.preInit()
    }

    private class AccountLoginListener(private val application: Application) : AccountObserver {
        override fun onLogin(info: UserInfo?) {
            //初始化accessToken
            SessionManager.instance().accessToken = info?.accessToken
            val callback = object :
                ResponseCallback<AccessTokenTransferResponse>() {
                override fun onSucceeded(data: AccessTokenTransferResponse) {
                    // Cookie domains are stored as a string set, so duplicate domains collapse and
                    // their order is lost.
                    SPUtils.getInstance().put("xyclass_intousName", data.data.intousName)
                    SPUtils.getInstance().put("xyclass_intousValue", data.data.intousValue)
                    SPUtils.getInstance().put("xyclass_cookieDomains", data.data.cookieDomains.toHashSet())
                    SPUtils.getInstance().put("xyclass_expireAt", data.data.expireAt)
                    // The main screen opens only after the token exchange succeeds.
                    MainActivity.start(application.applicationContext)
                }

                override fun onFailed(
                    code: Int,
                    data: AccessTokenTransferResponse
                ): Boolean {
                    // A failed exchange stores nothing and does not open the main screen.
                    return false
                }
            }
            val request = AccessTokenTransferRequest
                .Builder(SessionManager.instance().getAccessToken()).build()
            // The request goes out under the current session id, and its result arrives through
            // the callback above.
            HttpClient.instance().send(SessionManager.instance().getSessionId(), request, callback)
        }

        override fun onUserInfoChanged(info: UserInfo?) {
        }

        override fun onLogout() {
            Analytics.trackEvent(application, "logout_success")
            // Finishes every activity tracked by the manager set up in initActivityManager before
            // the agreement screen is shown.
            ClassXActivityManager.instance().finishAll()
            AccountFacade.showAgreement(application)
        }
    }
}
