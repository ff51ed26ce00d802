/*
 * Wraps the account SDK, session, analytics, DoraemonSDK and two web-browser SDKs behind one
 * manager that is initialised once with the Application. init registers the session config,
 * installs request delegates and account options, wires the browser's account handler and cookie
 * support, and configures both browsers. It then subscribes accountListener to AccountManager.
 * That listener relays login, logout and user-info events to every registered AccountObserver and
 * to Analytics. The property getters and showAgreement check isInitialized and throw
 * IllegalArgumentException before init completes; addObserver and logout do not check it. The
 * companion object builds the browser option sets from fixed values and from string, drawable and
 * colour resources.
 */
package classx.account

import account.sdk.AccountConfig
import account.sdk.AccountManager
import account.sdk.AccountSdk
import account.sdk.login.LoginLauncher
import android.app.Application
import android.content.Context
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import e.y.analytics.Analytics
import e.y.app.holder.ApplicationHolder
import com.quavivik.account.AccountOption
import com.quavivik.account.api.model.UserInfo
import com.quavivik.account.api.model.resp.RefreshTokenResponse
import com.quavivik.browser.ActionBarOptions
import com.quavivik.browser.HJWebBrowserSDK
import com.quavivik.browser.WebBrowserOptions
import com.quavivik.browser.X5HJWebBrowserSDK
import com.quavivik.browser.X5WebBrowserOptions
import com.quavivik.browser.account.AccountHandler
import com.quavivik.browser.account.AccountIntruder
import com.quavivik.doraemon.DoraemonSDK
import com.quavivik.doraemon.model.HJKitResource
import com.quavivik.framework.env.HJEnvironment
import com.mitalia.classx.account.R
import logging.core.Logger
import network.config.TrackConfigImpl
import network.impl.FragmentAutoTrackDelegateImpl
import network.impl.HttpRequestSenderImpl
import network.impl.RequestSenderImpl
import request.proxy.RequestProxy
import androidx.core.content.ContextCompat
import com.sdk.account.session.SessionManager
import com.blankj.utilcode.util.SPUtils
import java.util.concurrent.CopyOnWriteArrayList

class ClassXAccountManager {
    /**
     * Copy-on-write list, so each dispatch loop walks a snapshot and an observer added during
     * delivery is first called on the next event. add does not check for duplicates, so an
     * observer added twice receives every event twice.
     */
    val observers = CopyOnWriteArrayList<AccountObserver>()

    /**
     * Set only at the end of init. If a step throws, this stays false and a later init runs
     * every step again.
     */
    var isInitialized = false
        private set

    fun addObserver(observer: AccountObserver) {
        observers.add(observer)
    }

    /**
     * Nothing is cached here; each read goes to the SDK singletons. userId and userToken come from
     * AccountManager, while userName and longUserId come from SessionManager.
     */
    val userId: String
        get() {
            if (!isInitialized) throw IllegalArgumentException("ClassXAccountManager must init ")
            return AccountManager.getInstance().userId
        }

    val userName: String
        get() {
            if (!isInitialized) throw IllegalArgumentException("ClassXAccountManager must init ")
            return SessionManager.getInstance().userName
        }

    val longUserId: Long
        get() {
            if (!isInitialized) throw IllegalArgumentException("ClassXAccountManager must init ")
            return SessionManager.getInstance().longUserId
        }

    val userToken: String
        get() {
            if (!isInitialized) throw IllegalArgumentException("ClassXAccountManager must init ")
            return AccountManager.getInstance().userToken
        }

    fun init(application: Application) {
        // After a completed run this returns at once, so repeated init calls do not add
        // accountListener to AccountManager a second time.
        if (isInitialized) {
            return
        }
        // Registers AccountConfig with SessionManager before initAccount starts the account SDK.
        SessionManager.getInstance()
            .register(AccountConfig::class.java, AccountConfig.create())
        // initAccount installs the RequestProxy delegates. mHJHttpRequest is lateinit, so
        // RequestProxy.sendRequest only works after this step.
        initAccount(application)
        initDoraemon(application)
        initAccountIntruder()
        // The X5 options built here use !! on ApplicationHolder.getApplication(), so init throws
        // NullPointerException if ApplicationHolder has no application yet.
        initWebBrowser(application)

        //登录监听
        AccountManager.getInstance().addListener(accountListener)
        Logger.setEnabled(true)
        isInitialized = true
    }

    private fun initAccountIntruder() {
        // Each call installs a new AccountHandlerImpl. The handler keeps no state and reads
        // AccountManager on every call.
        AccountIntruder.getInstance().setAccountHandler(AccountHandlerImpl())
    }

    private fun initDoraemon(application: Application) {
        val sdk = DoraemonSDK.getInstance()
        sdk.setOnDoraemonStateListener(DoraemonStateListener())

        // The CookieSyncManager instance is created before the process-wide CookieManager is used,
        // and setAcceptCookie(true) turns on cookie storage for the app's WebViews.
        CookieSyncManager.createInstance(
            application
        )
        val cookieManager = CookieManager.getInstance()
        with(cookieManager) {
            setAcceptCookie(true)
        }
    }

    private fun initAccount(application: Application) {

        // The fourth argument is the ValueStore. Passing null makes RequestProxy.getValue return
        // null and putValue do nothing.
        RequestProxy.setDelegates(
            TrackConfigImpl(),
            HttpRequestSenderImpl(),
            FragmentAutoTrackDelegateImpl(),
            null,
            RequestSenderImpl()
        )

        // The flags are applied to the builder with fixed values, and build() yields the
        // AccountOption that AccountSdk is initialised with.
        AccountSdk.getInstance().init(application, AccountOption.builder().apply {
            W(false)
            N(true)
            Z(true)
            Q(true)
            a0(true)
            R(true)
            T(false)
            U(true)
            L(false)
            I("yyy_class")
            Y("hj")
            V(true)
            K(true)
            b0(true)
            G("gift_text", "")
        }.build())
    }

    /**
     * 初始化浏览器
     */
    fun initWebBrowser(application: Application) {
        // The instance is fetched first so that createWebBrowserOptions can read its share,
        // WebView and back-pressed callbacks before init.
        val instance = HJWebBrowserSDK.getInstance()

        HJWebBrowserSDK.getInstance()
            .init(application, createWebBrowserOptions(instance))

        HJWebBrowserSDK.getInstance()
            .setIsEnableSonic(false)


        // The X5 SDK gets its own option set. It hides the action bar and uses custom load-failure
        // images and colours.
        X5HJWebBrowserSDK.getInstance().init(
            application,
            createX5BrowserOptions()
        )

    }


    /**
     * Created when the manager is constructed but only added to AccountManager inside init, so
     * observers hear no events before then.
     */
    private val accountListener: AccountManager.AccountListener = object : AccountManager.AccountListener {
        override fun onLogin(info: UserInfo?) {
            dispatchLogin(info)
            // A null info sends an empty string to Analytics.signIn; otherwise the userId's
            // toString() value is sent. Observers are called first, so one that throws stops the
            // loop and skips signIn.
            Analytics.signIn((info?.userId ?: "").toString())
        }

        override fun onUserInfoChanged(info: UserInfo?) {
            dispatchUserInfoChanged(info)
        }

        override fun onLogout() {
            // Observers are told before Analytics records the sign-out, so a throwing observer
            // also skips signOut.
            dispatchLogout()
            Analytics.signOut();
        }

    }

    val isLoggedIn: Boolean
        get() {
            if (!isInitialized) throw IllegalArgumentException("ClassXAccountManager must init ")
            return AccountManager.getInstance().isLoggedIn
        }

    /**
     * Observers are not called here. They hear onLogout only when AccountManager reports it to
     * accountListener, which exists only after init.
     */
    fun logout() {
        AccountManager.getInstance().logout(null)
    }

    /**
     * Dispatch is synchronous on whichever thread AccountManager calls the listener on, and it
     * calls observers in the order they were added.
     */
    private fun dispatchLogin(info: UserInfo?) {
        for (observer in observers) {
            observer.onLogin(info)
        }
    }

    private fun dispatchLogout() {
        for (observer in observers) {
            observer.onLogout()
        }
    }

    private fun dispatchUserInfoChanged(userInfo: UserInfo?) {
        for (observer in observers) {
            observer.onUserInfoChanged(userInfo)
        }
    }

    fun showAgreement(context: Context) {
        // Throwing here means no agreement UI is shown and loginCallback is left unchanged when
        // init has not completed.
        if (!isInitialized) throw IllegalArgumentException("ClassXAccountManager must init ")
        AccountSdk.showAgreement(
            context, AccountOption.builder().apply {
                b0(true)
                // Passes an empty string on ENV_ALPHA and "tornevan" in every other environment.
                O(if (SessionManager.getInstance().environment == HJEnvironment.ENV_ALPHA) "" else "tornevan")
                V(true)
                setUserAgreementUrl("https://terms.example/terms/user")
                setPrivacyPolicyUrl("https://terms.example/terms/privacy")
                setChildPrivacyPolicyUrl("https://terms.example/terms/child")
                M("https://images.example/zhuanti/2022/09/07/128d5decb4162163b13796b9d830e9dc.png")
                S("【示例应用】")
                // This is a side effect inside the builder block: each showAgreement call replaces
                // the global AccountManager.loginCallback with a new LoginStateListener before
                // build() runs.
                AccountManager.loginCallback = LoginStateListener()
            }.build()
        )

    }


    //region webBroswe
    companion object {

        /**
         * Shared by both browser option builders. Colours are signed 32-bit ARGB ints: -0x1 is
         * 0xFFFFFFFF and -0x1000000 is 0xFF000000.
         */
        fun createActionBarOptions(): ActionBarOptions {
            return ActionBarOptions.ActionBarOptionsBuilder()
                .setHeight(48)
                .setBackgroundColor(-0x1)
                .setIconColor(-0xb647b7)
                .setTitleColor(-0x1000000)
                .build()
        }

        /**
         * The instance is used only to read its callbacks, so share, WebView and back-press events
         * go back to that SDK. Both sides of the debuggable check compare different string
         * literals, so false is passed. The two load-failure texts become null if
         * ApplicationHolder has no application.
         */
        fun createWebBrowserOptions(instance: HJWebBrowserSDK): WebBrowserOptions {
            return WebBrowserOptions.WebBrowserOptionsBuilder()
                .setSupportLongPress(true)
                .setAutoPlayMedia(true)
                .setWebBrowserTitle("")
                .setIsPassBack(false)
                .setIsShareDefaultMenu(true)
                .setIsShowActionBar(true)
                .setIsShowLoadingProgressBar(false)
                .setIsBackButtonBeCloseStatus(false)
                .setActionBarOptions(createActionBarOptions())
                .setShareCallback(instance.shareCallback)
                .setWebViewCallback(instance.webViewCallback)
                .setBackPressedCallback(instance.backPressedCallback)
                .setOpenActivityAnimType(1)
                .setCloseActivityAnimType(1)
                .setIsEnableWebViewDebugable("mis" == "release" ||
                        "debug" == "release")
                .setSkipSslError(false)
                .setLoadFailRetryButtonText(ApplicationHolder.getApplication()?.getString(R.string.classx_account_refresh))
                .setLoadFailText(ApplicationHolder.getApplication()?.getString(R.string.classx_account_load_fail))
                .build()
        }

        /**
         * Builds the default X5 options with no changes.
         */
        fun createX5BrowserOptions(): X5WebBrowserOptions {
            return createX5BrowserOptionsBuilder().build()
        }


        /**
         * Returns the builder unbuilt so callers can change settings before build(). Both text
         * colours use the same colour resource and !!, so this throws NullPointerException when
         * ApplicationHolder.getApplication() returns null; in that case the texts alone would
         * simply be null.
         */
        fun createX5BrowserOptionsBuilder(): X5WebBrowserOptions.X5WebBrowserOptionsBuilder {
            return X5WebBrowserOptions.X5WebBrowserOptionsBuilder()
                .setSupportLongPress(true)
                .setAutoPlayMedia(true)
                .setWebBrowserTitle("")
                .setIsPassBack(false)
                .setIsShareDefaultMenu(true)
                .setIsShowActionBar(false)
                .setIsShowLoadingProgressBar(false)
                .setIsShowLoadingPage(false)
                .setIsBackButtonBeCloseStatus(false)
                .setSkipSslError(false)
                .setIsEnableWebViewDebugable("mis" == "release" ||
                        "debug" == "release")
                .setActionBarOptions(createActionBarOptions())
                .setOpenActivityAnimType(1)
                .setCloseActivityAnimType(1)


                //自定义的加载失败画面
                .setLoadFailRetryButtonText(ApplicationHolder.getApplication()?.getString(R.string.classx_account_refresh))
                .setLoadFailText(ApplicationHolder.getApplication()?.getString(R.string.classx_account_load_fail))
                .setLoadFailImageResourceID(R.drawable.classx_account_fail)
                .setLoadFailRetryButtonImageResourceID(R.drawable.classx_account_reload)
                .setLoadFailRetryButtonTextColor(
                    ApplicationHolder.getApplication()?.let {
                        ContextCompat.getColor(
                            it,
                            R.color.classx_account_color_B4B9BF
                        )
                    }!!
                )
                .setLoadFailTextColor(
                    ApplicationHolder.getApplication()?.let {
                        ContextCompat.getColor(
                            it,
                            R.color.classx_account_color_B4B9BF
                        )
                    }!!
                )
                .setLoadingImageResourceID(R.drawable.classx_account_loading)
        }

    }
    //endregion

    private class AccountHandlerImpl : AccountHandler {
        /**
         * Guests count as logged out. With isLoggedIn true and isGuest true this returns false; it
         * returns true only for a logged-in user who is not a guest.
         */
        override fun isLogin(): Boolean {
            return AccountManager.getInstance().isLoggedIn && !AccountManager.getInstance()
                .getUserInfo().isGuest
        }

        /**
         * Refreshes with the stored refresh token and wraps the browser's callback in
         * RefreshCallback, which reduces the SDK's three outcomes to success or failure.
         */
        override fun refreshToken(callback: AccountHandler.Callback) {
            AccountManager.getInstance().refreshToken(
                AccountManager.getInstance()
                    .getRefreshToken(), RefreshCallback(callback)
            )
        }

        override fun startLoginActivity(context: Context) {
            LoginLauncher.launch(context)
        }

        override fun getUserToken(): String {
            return AccountManager.getInstance().getAccessToken()
        }

        override fun getRefreshToken(): String {

            return AccountManager.getInstance().getRefreshToken()
        }

        override fun getInvalidAccessTokenCode(): Int {
            return 50000
        }

        override fun closeTrial() {
            AccountManager.getInstance().closeTrial()
        }

        override fun requestClubAuth(callback: AccountHandler.RequestClubAuthCallback) {
            // Calls onSuccess with no network request; every value comes from SPUtils.
            val intousName = SPUtils.getInstance().getString("intousName")
            val intousValue = SPUtils.getInstance().getString("intousValue")
            // toList() copies the stored set, so the list order follows the set's iteration order.
            val cookieDomains = SPUtils.getInstance().getStringSet("cookieDomains")
            callback.onSuccess(intousName, intousValue, cookieDomains.toList())
        }

        /**
         * Reads the xyclass_-prefixed keys. With a null callback the four reads still run but
         * nothing is reported. Missing keys come back as SPUtils defaults rather than null.
         */
        override fun requestClubAuth(callback: AccountHandler.RequestClubAuthCookieCallback?) {
            val xyIntousName = SPUtils.getInstance().getString("xyclass_intousName")
            val xyIntousValue = SPUtils.getInstance().getString("xyclass_intousValue")
            val xyCookieDomains = SPUtils.getInstance().getStringSet("xyclass_cookieDomains").toList()
            val xyExpireAt = SPUtils.getInstance().getLong("xyclass_expireAt")
            callback?.onSuccess(xyIntousName, xyIntousValue, xyCookieDomains, xyExpireAt)
        }

        private class RefreshCallback(private val mCallback: AccountHandler.Callback) : AccountManager.TokenRefreshCallback {
            override fun onSuccess() {
                mCallback.onSuccess()
            }

            override fun onFailure() {
                mCallback.onFailure()
            }

            /**
             * The code and RefreshTokenResponse are dropped, so the browser side sees the same
             * plain failure as onFailure.
             */
            override fun onRefreshFailed(code: Int, refreshTokenResponse: RefreshTokenResponse) {
                mCallback.onFailure()
            }
        }
    }

    private class DoraemonStateListener : DoraemonSDK.OnDoraemonStateListener {
        /**
         * Always logs the resource's originalName header first. Codes 1001 to 1008 then log their
         * name; for example, 1003 logs DOWNLOAD_FAILED. Any other code returns early, so only the
         * header is logged.
         */
        override fun onStateChanged(resource: HJKitResource, state: Int) {
            Logger.log("---------" + resource.originalName + "--------")
            val stateName = when (state) {
                1001 -> {
                    "DOWNLOADING"
                }
                1002 -> {
                    "DOWNLOADED"
                }
                1003 -> {
                    "DOWNLOAD_FAILED"
                }
                1004 -> {
                    "UNZIPPED"
                }
                1005 -> {
                    "UNZIP_FAILED"
                }
                1006 -> {
                    "VERIFIED"
                }
                1007 -> {
                    "VERIFY_FAILED"
                }
                1008 -> {
                    "FORCE_UPDATE_NEEDED"
                }
                else -> {
                    return
                }
            }
            Logger.log(stateName)
        }

        /**
         * Left empty, so online-URL notices from DoraemonSDK produce no action here.
         */
        override fun forceUpdateOnlineUrl(onlineUrl: String?) {}
    }

    /**
     * Installed by showAgreement as AccountManager.loginCallback. Each outcome becomes one
     * Analytics event, login_success or login_fail, tracked with a null first argument.
     */
    class LoginStateListener : AccountManager.LoginCallback {
        override fun onSuccess() {
            Analytics.trackEvent(null,"login_success")
        }

        override fun onFailure() {
            Analytics.trackEvent(null,"login_fail")
        }
    }
}
