/*
 * Serves as the JavaScript bridge for a web page: the page calls the @JavascriptInterface methods
 * with a JSON string and a callback name, and each method parses the JSON into a bean or ignores
 * it. Some methods start native flows (login, logout, the in-app browser, the courseware player,
 * cache deletion). Others hand a result model and a processor to the inherited runJSEvent, which
 * replies to the callback. Opening courseware first checks the network on the IO dispatcher and
 * may ask through a dialog. openCourseware then fetches a user sign off the main thread before
 * playing.
 */
package com.dorvoto.xyaiclass.js

import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.player.PlayerFactory
import app.startup.EnvironmentUrls
import app.webbridge.JsEventHandler
import classx.account.AccountFacade
import classx.ui.ThrottleClick
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.NetworkUtils
import com.tornevan.dialog.CommonDialog
import com.dorvoto.xyaiclass.ClassAIApplication
import com.dorvoto.xyaiclass.player.mode.LocalOcsManager
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.quavivik.browser.model.ShareInfo
import com.quavivik.browser.processor.InstantShareInfoDataProcessor
import com.quavivik.js.model.OpenURLResult
import com.quavivik.restvolley.GsonUtils
import com.mitalia.player.R
import com.sdk.OCSPlayerSdk
import account.sdk.login.LoginLauncher
import com.ui.widget.toast.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils

open class ClassXX5WebBrowserJSEvent : JsEventHandler() {
    @JavascriptInterface
    fun account_login(json: String, callback: String) {
        // Both arguments are ignored; the login screen is launched from mContext inside
        // ThrottleClick.onClickChecking.
        ThrottleClick.onClickChecking { LoginLauncher.launch(mContext) }
    }
    @JavascriptInterface
    open fun account_logout(json: String, callback: String) {
        ThrottleClick.onClickChecking { AccountFacade.logout() }
    }

    @JavascriptInterface
    fun navigator_openCourseware(json: String, callback: String) {
        // WebView calls bridge methods on a background thread, so this coroutine runs on Main for
        // the UI work and moves only the network check to IO.
        CoroutineScope(Dispatchers.Main).launch {
            val haveNet = withContext(Dispatchers.IO) { NetworkUtils.isConnected() }
            if (haveNet) {
                openCourseware(json)
            } else {
                // no usable network: ask before opening the courseware
                val commondialog = CommonDialog.Builder().apply {
                    setText(R.string.app_dialog_content,R.string.app_dialog_2g3gnet)
                    setButton1(R.string.app_dialog_cancel) {
                        // Cancel does nothing more than return true; only the second button goes
                        // on to open the courseware.
                        true
                    }
                    setButton2(R.string.app_dialog_play) {
                        openCourseware(json)
                        true
                    }
                }.build()
                val context = mContext
                // If mContext is not a FragmentActivity, the dialog is never shown and nothing
                // opens.
                if (context is FragmentActivity) {
                    commondialog.show(
                        context.supportFragmentManager,
                        "commondialog"
                    )
                }
            }
        }

    }

    @JavascriptInterface
    override fun navigator_openURL(json: String?, callback: String?) {
        // Parsing and the reply are left to runJSEvent, using OpenURLResult as the model and
        // OpenURLResultProcessor to handle it.
        runJSEvent(json, callback, OpenURLResult(), OpenURLResultProcessor())
    }

    @JavascriptInterface
    fun navigator_open_url_inner(json: String, callback: String) {
        val bean = GsonUtils.optFromJsonString(
            json,
            UrlBean::class.java
        )
        // JSON that cannot be parsed, or a missing or blank url, ends with a toast and no
        // navigation.
        if (bean == null || bean.url.isNullOrBlank()) {
            ToastUtils.show(
                mContext,
                R.string.classx_app_url_empty
            )
        } else {
            var url = bean.url
            if (!bean.url.startsWith("http://") && !bean.url
                    .startsWith("https://")
            ) {
                url = EnvironmentUrls.getAiTalkUrl() + bean.url
            }
            ARouter.getInstance().build("/common/web/browser")
                .withString("url", url).navigation()
        }
    }

    /** Lenient Int adapter: null, booleans and unparsable values are read as 0. */
    class IntegerTypeAdapter : TypeAdapter<Int?>() {
        /**
         * A JSON null or a boolean is consumed and read as 0, so the reader moves past the token.
         */
        override fun read(input: JsonReader): Int? {
            return try {
                if (input.peek() == JsonToken.NULL) {
                    input.nextNull()
                    Log.e(
                        "TypeAdapter",
                        "null is not a number"
                    )
                    return 0
                }
                if (input.peek() == JsonToken.BOOLEAN) {
                    Log.e(
                        "TypeAdapter",
                        input.nextBoolean().toString() + " is not a number"
                    )
                    return 0
                }
                if (input.peek() == JsonToken.STRING) {
                    // A quoted number such as "42" reads as 42; "4.5" or "abc" throws and the
                    // catch returns 0.
                    Integer.parseInt(input.nextString())
                } else {
                    // A bare number that is not an int, such as 4.5, makes nextInt throw, which
                    // also gives 0.
                    input.nextInt()
                }
            } catch (e: Exception) {
                Log.e(
                    "TypeAdapter",
                    "Not a number",
                    e
                )
                0
            }
        }

        override fun write(out: JsonWriter, value: Int?) {
            try {
                // A null value is written as 0.
                out.value(value ?: 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JavascriptInterface
    override fun service_share(json: String?, callback: String?) {
        // Share data is parsed into ShareInfo and handled by InstantShareInfoDataProcessor through
        // runJSEvent.
        runJSEvent(json, callback, ShareInfo(), InstantShareInfoDataProcessor())
    }

    @JavascriptInterface
    fun service_storagesize(json: String, callback: String) {
        Log.e("jsbridge", "method: service_storagesize ,param：$json,callback:$callback")
        CoroutineScope(Dispatchers.Main).launch {
            val bean = withContext(Dispatchers.IO) {
                // The directory size is measured on IO. ClassAIApplication.instance is asserted
                // non-null here.
                val size =
                    FileUtils.getLength(LocalOcsManager.getOcsDirectory(ClassAIApplication.instance!!))
                // A length of -1 is reported as an empty string. Any other byte count becomes a
                // readable size with two decimals.
                StorageSize(if (size == -1L) "" else ConvertUtils.byte2FitMemorySize(size, 2))
            }
            // The incoming json is not used; an empty string is passed along with the page's
            // callback so the StorageSize result reaches the page.
            runJSEvent(
                "",
                callback,
                JsBean(bean),
                JsEventHandler.GenericJSEventProcessor(4)
            )
        }
    }

    @JavascriptInterface
    fun service_clearcache(json: String, callback: String) {
        Log.e("jsbridge", "method: service_clearcache ,param：$json,callback:$callback")
        // The deletion runs directly on the bridge thread, and no reply is sent to the callback.
        LocalOcsManager.getOrCreateInstance().deleteAllOcs()
    }

    fun openCourseware(json: String) {
        val bean = GsonUtils.optFromJsonString(
            json,
            CoursewareBean::class.java
        )
        // A missing or empty startPos is set to "-1" before the id is checked.
        if(bean != null && TextUtils.isEmpty(bean.startPos)){
            bean.startPos = "-1"
        }
        // coursewareId must parse as a Long; null or "abc" shows a data-error toast and nothing is
        // played.
        if (bean == null || bean.coursewareId?.toLongOrNull() == null) {
            ToastUtils.show(
                mContext,
                R.string.classx_app_data_err
            )
            return
        }
        // The preload flag picks the mode string that PlayerFactory.create receives.
        bean.openType =
            if (bean.preload)
                "preload"
            else
                "default"

        val player = PlayerFactory.create(bean.openType, mContext)
        // prepare runs before the user sign is known, so the player is prepared even when the
        // later sign lookup fails.
        player.prepare()
        val fragmentActivity = mContext as? FragmentActivity
        // The coroutine is tied to the activity's lifecycle; if mContext is not a
        // FragmentActivity, nothing more happens after prepare.
        fragmentActivity?.lifecycleScope?.let { scope ->
            scope.launch(Dispatchers.Main) {
                val userSign = withContext(Dispatchers.IO) {
                    // Without a classScheduleId, the overload that takes no schedule id is used.
                    if (TextUtils.isEmpty(bean.classScheduleId)) {
                        OCSPlayerSdk.getInstance().playerInitializer.getUserSign(
                            AccountFacade.getLongUserId().toString(),
                            AccountFacade.getUserId(), bean.coursewareId!!.toLong()
                        )
                    } else {
                        OCSPlayerSdk.getInstance().playerInitializer.getUserSign(
                            AccountFacade.getLongUserId().toString(),
                            AccountFacade.getUserId(),
                            bean.coursewareId!!.toLong(),
                            bean.classScheduleId
                        )
                    }
                }
                // A null or blank sign shows a toast; otherwise the sign is stored on the bean
                // before play receives it.
                if (userSign.isNullOrBlank()) {
                    ToastUtils.show(
                        mContext,
                        R.string.classx_app_data_err2
                    )
                } else {
                    bean.userSign = userSign
                    player.play(bean)
                }
            }
        }
    }
}
