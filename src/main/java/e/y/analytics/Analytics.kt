/*
 * Wraps an analytics SDK and the Bugly crash reporter in one singleton that holds the application,
 * channel, log flag, key and uid supplier. init must run first, because every later setup call
 * reads the lateinit fields it sets. After that, preInit stores the key and initPush runs the full
 * SDK init with it. Tracking calls forward to QtTrackAgent, and trackEvent adds the supplied uid
 * to each event.
 */
package e.y.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.quavivik.common.util.DeviceUtils
import com.quick.qt.analytics.QtTrackAgent
import com.quick.qt.commonsdk.DefaultDeviceInfo
import com.quick.qt.commonsdk.QtConfigure
import com.tencent.bugly.crashreport.CrashReport
import android.os.Build

object Analytics {
    private lateinit var mChannelId: String
    private lateinit var umengKey: String
    private lateinit var mContext: Application
    private var logEnabled = false

    private var uidProvider: (() -> String)? = null

    /**
     * This only stores settings and registers the domain and device info; preInit and initPush
     * start the SDK. Automatic page collection is switched off, so pages are reported only through
     * onResume and onPause.
     */
    fun init(
        context: Application,
        channelId: String,
        logEnabled: Boolean,
        uid: () -> String
    ): Analytics {
        this.mChannelId = channelId
        this.mContext = context
        this.logEnabled = logEnabled
        uidProvider = uid
        QtConfigure.setCustomDomain("https://quickaplus-he-api-cn-shanghai.aliyuncs.com", null)
        QtConfigure.setDeviceInfo(DeviceInfo())
        QtTrackAgent.disableActivityPageCollection()
        return this
    }

    /**
     * This needs init first for the context and channel. The channel, version, package and user
     * fields are all set before initCrashReport reads the strategy.
     */
    fun initCrash(userName: String, userId: String, buglyID: String, isDebug: Boolean) {
        val strategy = CrashReport.UserStrategy(mContext)
        strategy.appChannel = mChannelId //设置渠道
        strategy.appVersion = Analytics.getAppVersion(mContext) //App的版本
        strategy.appPackageName = mContext.packageName //App的包名
        CrashReport.putUserData(mContext, "userName", userName)//设置自定义字段
        CrashReport.setUserId(mContext, userId)
        CrashReport.setDeviceModel(mContext, Build.MODEL)

        //uid传入
        CrashReport.putUserData(mContext, "userId", userId)
        CrashReport.initCrashReport(mContext, buglyID, isDebug, strategy)
    }

    /**
     * Returns the manifest versionName, or "" when the package lookup throws.
     */
    private fun getAppVersion(context: Context): String? {
        var versionName: String? = ""
        try {
            val pm = context.packageManager
            val packageInfo = pm.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return versionName
    }

    /**
     * Uses logEnabled from init, so call it after init. The stored key is needed later by
     * initPush. Without a key it reuses the one an earlier call passed.
     */
    fun preInit(appkey: String = umengKey) {
        umengKey = appkey
        QtConfigure.setLogEnabled(logEnabled)
        QtConfigure.preInit(mContext, umengKey, mChannelId)
    }

    /**
     * This uses the stored umengKey, so preInit must have set one first.
     */
    fun initPush(pushSecret: String = "") {
        QtConfigure.init(mContext, umengKey, mChannelId, 1, pushSecret)
    }

    fun onResume(activity: Activity) {
        QtTrackAgent.onResume(activity)
    }

    fun onPause(activity: Activity) {
        QtTrackAgent.onPause(activity)
    }

    fun signIn(userId: String) {
        QtTrackAgent.onProfileSignIn(userId)
    }

    fun signOut() {
        QtTrackAgent.onProfileSignOff()
    }

    /**
     * When a uid supplier is set, its value overwrites any "uid" entry in params, and the caller's
     * map is changed too. A null context falls back to the init application. A null or empty
     * label, e.g. "", uses the overload without a label.
     */
    fun trackEvent(context: Context?, eventId: String, label: String? = null, params: MutableMap<String, Any> = HashMap()) {
        uidProvider?.apply {
            params["uid"] = this()
        }
        val eventContext = context ?: Analytics.mContext
        if (TextUtils.isEmpty(label)) {
            QtTrackAgent.onEventObject(
                eventContext, eventId, params
            )
        } else {
            QtTrackAgent.onEventObject(eventContext, eventId, params, label)
        }
    }

    /**
     * Gives empty IMEI and serial values and the Android ID from DeviceUtils.
     */
    internal class DeviceInfo : DefaultDeviceInfo() {

        override fun getImei(context: Context?): String {
            return ""
        }

        override fun getAndroidID(context: Context?): String {
            return DeviceUtils.getOriginalDeviceId(context)
        }

        override fun getSerial(): String {
            return ""
        }
    }
}
