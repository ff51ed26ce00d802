/*
 * Styles the status bar on create, reports pause and resume to analytics, and completes deferred
 * app startup for every activity that extends it. While BaseApplication.isEnabled is set, the
 * first activity created with a logged-in session runs the app initializer and clears the flag, so
 * later activities skip that step. Without a login, it opens the splash screen by class name and
 * finishes itself.
 */
package com.mitalia.classx.framework.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import e.y.analytics.Analytics
import e.y.app.base.BaseApplication
import com.sdk.account.session.SessionManager

open class ClassXBaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 2：浅色状态栏，3：深色状态栏
        when (getStatusBarStyle()) {
            2 -> {
                switchLightStatusBar()
            }

            3 -> {
                applyDarkStatusBar()
            }
        }

        if (BaseApplication.isEnabled) {
            if (SessionManager.instance().isLoggedIn) {
                // The flag is cleared only after initialize returns, so if initialize throws, the
                // flag stays set for the next activity.
                BaseApplication.appInitializer.initialize(SessionManager.instance().application)
                BaseApplication.isEnabled = false
            } else {
                //未登录时跳转闪屏页
                startActivity(
                    Intent(
                        this@ClassXBaseActivity,
                        Class.forName("com.dorvoto.xyaiclass.SplashActivity")
                    )
                )
                // The flag stays set here, so the next activity that is created repeats the login
                // check.
                finish()
            }
        }
    }


    override fun onPause() {
        super.onPause()
        Analytics.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        Analytics.onResume(this)
    }

    fun switchLightStatusBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        window.navigationBarColor = Color.TRANSPARENT
    }

    open fun getStatusBarStyle(): Int {
        return 2
    }

    fun applyDarkStatusBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.navigationBarColor = Color.BLACK
    }
}
