/*
 * Application entry point that sets up the session, analytics, silence-mode and CDN host-switching
 * libraries, and ties ReportService to whether the app is visible. attachBaseContext stores the
 * base context before onCreate runs, so appContext is set earlier than instance. onCreate then
 * runs its setup steps one after another. watchAppForeground starts ReportService whenever the app
 * comes to the foreground and stops it when the app goes to the background. If the service cannot
 * be started, it kills the listed running processes and then its own.
 */
package com.dorvoto.xyaiclass

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.util.Log
import com.dorvoto.xyaiclass.main.MainActivity
import com.dorvoto.xyaiclass.service.ReportService
import com.quavivik.silence.SilenceModeManager
import com.mitalia.classx.cdncheck.CDNCheckSDK
import account.sdk.AccountManager
import com.base.lib.network.context.AppContextHolder
import lib.common.http.HttpConfigs
import lib.common.net.HostConstants
import lib.common.net.download.DownloadConfig
import com.sdk.account.session.SessionManager
import lib.common.web.H5CustomerManager
import e.y.analytics.Analytics
import e.y.app.base.BaseApplication
import lib.packer.channel.reader.ChannelReader
import app.startup.ClassXAppInitializer
import app.util.ForegroundMonitor
import app.util.ForegroundMonitor.ForegroundListener

class ClassAIApplication : BaseApplication() {

    companion object companion {
        var instance: ClassAIApplication? = null
        @Volatile
        var appReady = false

        var appContext: Context? = null

        /** The same as appContext. */
        val context: Context?
            get() = appContext
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Set here rather than in onCreate, so code that runs before onCreate can already read
        // appContext and context.
        appContext = base
    }

    private fun initCdnSdk() {
        // CDNCheckSDK gets the hosts as a list, and on a switch the chosen host is looked up again
        // in HJ_FILE_HOSTS so DownloadConfig receives its index in that array; the last lambda
        // supplies the user id each time it is asked.
        CDNCheckSDK.init(HostConstants.HJ_FILE_HOSTS.toList(), { list, index ->
            Log.d("cmy", "cdn changeto " + HostConstants.HJ_FILE_HOSTS.indexOf(list[index]))
            DownloadConfig.setHostIndex(HostConstants.HJ_FILE_HOSTS.indexOf(list[index]))
        }, { AccountManager.getInstance().getUserId().toString() })
        HttpConfigs.setRequestTimeout(30000)
        HttpConfigs.setWriteTimeout(60000)
    }

    private fun initSilenceMode(){
        SilenceModeManager.init(this, "",
            arrayListOf<Class<*>>().also {
                it.add(SplashActivity::class.java)
                it.add(MainActivity::class.java)
            })
    }

    private fun watchAppForeground(){
        ForegroundMonitor.registerForegroundCallback(this,
            object : ForegroundListener {
                override fun onBackground() {
                    Log.d("xyclass", "appTurnIntoBackGround")
                    stopService(Intent(this@ClassAIApplication, ReportService::class.java))
                }

                override fun onForeground() {
                    Log.d("xyclass", "appTurnIntoForeground")
                    try {
                        startService(Intent(this@ClassAIApplication, ReportService::class.java))
                    }catch (ex: IllegalArgumentException){
                        ex.printStackTrace()
                        // 服务无法启动时结束全部进程
                        killAllProcesses()
                    }
                }
            })
    }

    /**
     * Declared as Nothing so callers know it never returns: it kills each other process that
     * ActivityManager reports, then its own, then exits, and the final throw only satisfies the
     * Nothing return type.
     */
    private fun killAllProcesses(): Nothing {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningApps = activityManager.runningAppProcesses
        for (app in runningApps) {
            if (app.pid != Process.myPid()) {
                Process.killProcess(app.pid)
            }
        }
        Process.killProcess(Process.myPid())
        System.exit(0)
        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
    }

    override fun onCreate() {
        super.onCreate()
        BaseApplication.appInitializer = ClassXAppInitializer

        instance = this
        AppContextHolder.init(this)
        SessionManager.getInstance().init(this,"1.0",ChannelReader.getChannel(this))
        H5CustomerManager.init()
        H5CustomerManager.setPrivacyPolicyUrl("file:///android_asset/policy/policy-common.html")
        initSilenceMode()

        // SessionManager and Analytics both get the channel from ChannelReader; Analytics uses a
        // fixed fallback name when it is null, and its last lambda reads the user id lazily.
        Analytics.init(this, ChannelReader.getChannel(this)
            ?: "umeng", false) { AccountManager.getInstance().getUserId().toString() }
        Analytics.preInit("YOUR_UMENG_APP_KEY")
        watchAppForeground()

        initCdnSdk()
    }
}
