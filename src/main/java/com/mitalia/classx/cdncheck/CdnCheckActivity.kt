/*
 * Ties a web view to an upload view model built from creation extras that carry the network data
 * source and the activity's lifecycle scope. The first page-finished callback captures the web
 * view once, the bitmap goes to the view model, and the result text follows the view model's
 * uploadData flow.
 */
package com.mitalia.classx.cdncheck

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.dorvoto.xyaiclass.R
import com.quavivik.browser.view.X5HJWebViewLayout
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.coroutines.launch

/**
 * 线路检测页：打开 CDN 测试页，加载完成后整页截图上传，显示服务端返回的图片 md5 作为检测码。
 */
class CdnCheckActivity : AppCompatActivity() {

    private lateinit var webLayout: X5HJWebViewLayout
    private lateinit var resultView: TextView
    private lateinit var viewModel: UploadViewModel

    // 页面可能多次回调加载完成，只截图上传一次
    private var captured = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cdn_check_activity)
        webLayout = findViewById(R.id.cdn_check_web_layout)!!
        resultView = findViewById(R.id.cdn_check_result)!!

        val extras = MutableCreationExtras().apply {
            set(UploadViewModel.DataSourceKey, NetWorkUploadDataSource())
            set(UploadViewModel.CoroutineScopeKey, lifecycleScope)
        }
        // The factory reads the extras only when the store holds no instance yet; an existing view
        // model is returned as it is.
        viewModel = ViewModelProvider(viewModelStore, UploadViewModel.UploadViewModelFactory, extras)
            .get(UploadViewModel::class.java)

        repeatOn {
            // Null is skipped, so the text keeps whatever captureAndUpload last set until a value
            // arrives.
            viewModel.uploadData.collect { md5 ->
                if (md5 == null) return@collect
                // An empty string is the failure value; any other string is shown as the md5 in
                // the result text.
                resultView.text = if (md5.isEmpty()) {
                    getString(R.string.cdn_check_failed)
                } else {
                    getString(R.string.cdn_check_result, md5)
                }
            }
        }

        webLayout.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                captureAndUpload()
            }
        }
        webLayout.webView.loadUrl(CDNCheckSDK.CDN_TEST_URL)
    }

    private fun captureAndUpload() {
        // captured is set before the coroutine starts, so a second onPageFinished arriving while
        // the capture still runs starts no other.
        if (captured) return
        captured = true
        lifecycleScope.launch {
            val bitmap = webLayout.captureWebView()
            // A failed capture leaves captured true, so a later page load does not try again.
            if (bitmap == null) {
                resultView.text = getString(R.string.cdn_check_failed)
                return@launch
            }
            resultView.text = getString(R.string.cdn_check_uploading)
            viewModel.uploadImage(bitmap)
        }
    }
}
