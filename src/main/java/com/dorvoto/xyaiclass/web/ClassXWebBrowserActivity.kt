/*
 * Hosts a web page whose address comes from the routed "url" extra, and connects the page to
 * native features. A page's file request is answered through a picker activity: the chosen image
 * is compressed in a coroutine, and the result goes back through the saved filePathCallback.
 * Navigations that are neither http nor https are handed to other apps. The page's own
 * window.refresh() is called on resume and, for class unit pages, on upload events, with calls
 * less than 500 ms apart dropped.
 */
package com.dorvoto.xyaiclass.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dorvoto.xyaiclass.ClassAIApplication
import com.dorvoto.xyaiclass.XySelectPicActivity
import com.dorvoto.xyaiclass.js.ClassXX5WebBrowserJSEvent
import com.dorvoto.xyaiclass.player.mode.HintFragment
import com.quavivik.browser.ShareInstance
import com.quavivik.browser.model.ShareInfo
import com.quavivik.browser.view.X5HJWebView
import com.quavivik.browser.view.X5HJWebViewLayout
import com.mitalia.classx.framework.ui.ClassXBaseActivity
import com.mitalia.classx.framework.util.ClassXDataBus
import com.mitalia.player.R
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import app.util.StatusBarUtil
import com.blankj.utilcode.util.FileUtils
import com.ui.widget.toast.ToastUtils
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.size
import kotlinx.coroutines.async
import java.io.File
import java.util.Calendar
import java.util.regex.Pattern

@Route(path = "/common/web/browser")
class ClassXWebBrowserActivity : ClassXBaseActivity() {
    companion object {

        @JvmStatic
        fun onShareResult(activity: Activity?, info: ShareInfo?, desc: String?) {
        }
    }

    /**
     * Holds the page's pending file request from onShowFileChooser until onActivityResult answers
     * it, and is cleared after most answers so that one pick serves one request.
     */
    var filePathCallback: ValueCallback<Array<Uri?>?>? = null

    lateinit var webviewLayout: X5HJWebViewLayout
    private var loadingFragment: HintFragment? = null
    /**
     * Time of the last accepted refresh, starting at 0, so the very first refreshPage call always
     * goes through.
     */
    private var lastRefreshTime: Long = 0L

    @JvmField
    @Autowired
    var url: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        // Must run before url is read, because injection is what copies the intent extra into the
        // field.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.classx_web_browser_activity)

        if (url.isNullOrBlank()) {
            ToastUtils.show(this, R.string.classx_app_url_empty)
            finish()
        }

        webviewLayout = findViewById(com.quavivik.browser.R.id.hj_web_view_layout)!!
        webviewLayout.loadingProgressbarVisible = false
        // The callback is registered under this activity and removed again in onDestroy.
        ShareInstance.getInstance().setShareCallback(this) { act, info, desc ->
            onShareResult(
                act,
                info,
                desc
            )
        }
        setupChromeClient()
        setupWebSettings()
        val webJsEvent = ClassXX5WebBrowserJSEvent()
        webJsEvent.registerContext(this)
        webviewLayout.start(url.orEmpty(), webJsEvent)

        // Class unit pages reload when an OCS upload event arrives
        val exp = Pattern.compile("\\/class\\/\\d+\\/unit\\/\\d+").toRegex()
        exp.find(url.orEmpty())?.let {
            ClassXDataBus.with<Boolean>("event_ocs_upload").observe(this) {
                refreshPage()
            }
        }
    }

    fun setupChromeClient() {
        webviewLayout.webView.webChromeClient =  object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri?>?>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Keeps the callback so onActivityResult can answer it. Returning true claims the
                // request, so the page waits for that answer.
                this@ClassXWebBrowserActivity.filePathCallback = filePathCallback
                launchPicker()
                return true
            }
        }
    }

    fun setupWebSettings() {
        webviewLayout.webView.run {
            // Most of these callbacks do nothing or return false or null. Only onReceivedTitle and
            // shouldOverrideUrlLoading add behaviour.
            jsWebSettingsCallback = object : X5HJWebView.JSWebSettingsCallback {
                override fun onJsAlert(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    return false
                }

                override fun onJsTimeout(): Boolean {
                    return false
                }

                override fun onJsPrompt(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    defaultValue: String?,
                    result: JsPromptResult?
                ): Boolean {
                    return false
                }

                override fun onJsConfirm(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    return false
                }

                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    return false
                }

                override fun onShowCustomView(
                    view: View?,
                    callback: IX5WebChromeClient.CustomViewCallback?
                ) {
                }

                override fun onHideCustomView() {
                }

                override fun openFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri?>?>?,
                    fileChooserParams: WebChromeClient.FileChooserParams?
                ): Boolean {
                    return false
                }

                override fun onProgressChanged(webView: WebView?, newProgress: Int) {
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    // Runs on every received title and builds a script such as
                    // "window.statusHeight=72;" from the status bar height, so the page can lay
                    // itself out below the bar.
                    val statusJs = "window.statusHeight=" + StatusBarUtil.getStatusBarHeight(this@ClassXWebBrowserActivity) + ";"
                    view?.loadUrl("javascript:$statusJs")
                }

                override fun openFileChooser(
                    callback: ValueCallback<*>?,
                    acceptType: String?,
                    capture: String?
                ) {
                }

                override fun openFileChooser(callback: ValueCallback<*>?, acceptType: String?) {
                }

                override fun openFileChooser(callback: ValueCallback<*>?) {
                }

                override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?
                ): WebResourceResponse? {
                    return null
                }

                override fun shouldInterceptRequest(
                    view: WebView?,
                    url: String?
                ): WebResourceResponse? {
                    return null
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    // Only these two lowercase prefixes stay in the web view, because returning
                    // false lets it load them itself.
                    val schemes = arrayOf("http://", "https://")
                    schemes.forEach {
                        if (url.startsWith(it)) {
                            return false
                        }
                    }
                    // Any other scheme, such as "tel:123", is offered to other apps. If none can
                    // handle it, the exception is swallowed and true is still returned, so the web
                    // view never tries to load it.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                    return true
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                }

                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                }

                override fun onJsBeforeUnload(
                    webView: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    return false
                }
            }
        }
    }

    fun showLoading() {
        // A single HintFragment is created lazily and reused for every later show.
        if (null == loadingFragment) {
            loadingFragment = HintFragment.newInstance(
                true,
                resources.getString(R.string.loading_zip)
            )
        }
        loadingFragment?.show(
            supportFragmentManager,
            "loading"
        )
    }

    fun dismissLoading() {
        // Allows dismissal even after the activity has saved its state, for example when
        // compression finishes while the activity is in the background.
        loadingFragment?.dismissAllowingStateLoss()
    }

    /**
     * requestCode is not checked, so any RESULT_OK result is treated as the picker's answer to
     * filePathCallback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // The coroutine is tied to the activity lifecycle, and Compressor.compress suspends
            // here while it works.
            lifecycleScope.async {
                // The picker returns the picked file's path in the "output" extra, and an empty or
                // missing path answers the page with null.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("output"))) {
                    val selectFile = File(data.getStringExtra("output"))
                    showLoading()
                    val compressedFile = try {
                        Compressor.compress(ClassAIApplication.instance!!, selectFile) {
                            // Targets at most 256 × 1024 = 262,144 bytes for the compressed image.
                            size(256 * 1024.toLong())
                        }
                    } catch (e: Exception) {
                        dismissLoading()
                        // On a compression failure the page still gets an answer, null, so its
                        // file request ends with no file.
                        filePathCallback?.onReceiveValue(null)
                        filePathCallback = null
                        return@async
                    }
                    // The picked file is deleted only after compression succeeds, and the page
                    // receives a file Uri for the compressed copy.
                    FileUtils.delete(selectFile)
                    dismissLoading()

                    val fileUri: Uri = Uri.fromFile(compressedFile)
                    val results = arrayOf<Uri?>(fileUri)
                    filePathCallback?.onReceiveValue(results)
                    filePathCallback = null
                } else {
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = null
                }
            }
        } else {
            // A cancelled or failed pick answers the page with null.
            filePathCallback?.onReceiveValue(null)
        }
    }

    private fun launchPicker() {
        val intent = Intent(
            this,
            XySelectPicActivity::class.java
        )
        intent.putExtra(
            "auto_upload", false
        )
        // 1104 is the request code for the picker. onActivityResult does not compare it.
        startActivityForResult(
            intent,
            1104
        )
    }

    fun refreshPage() {
        val currentTime = Calendar.getInstance().timeInMillis
        // Throttle: with an accepted refresh at t=1000, a call at t=1300 is dropped and one at
        // t=1600 runs, because only gaps over 500 ms pass.
        if (currentTime - lastRefreshTime > 500) {
            lastRefreshTime = currentTime
            // Calls a refresh function that the page itself must define on window.
            webviewLayout.webView?.loadUrl("javascript:window.refresh()")
        }
    }

    override fun onBackPressed() {
        // Back handling is left to the web view layout, and super is not called, so this method
        // never finishes the activity on its own.
        webviewLayout.back(null)
    }

    override fun onResume() {
        super.onResume()
        // Reloads page content every time the activity returns to the foreground, subject to the
        // 500 ms throttle.
        refreshPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        ShareInstance.getInstance().removeShareCallback(this)
    }
}
