/*
 * Acts only when the bridge data is an OpenURLResult, and never calls the callback, so the page
 * gets no reply either way.
 */
package com.dorvoto.xyaiclass.js

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.mitalia.player.R
import com.quavivik.js.BaseJSModelData
import com.quavivik.js.model.OpenURLResult
import com.ui.widget.toast.ToastUtils
import sdk.js.JSCallback
import sdk.js.processor.JSModelProcessor

/**
 * navigator_openURL: opens the page's url in the in-app browser; an empty url only shows a toast.
 */
class OpenURLResultProcessor : JSModelProcessor {
    override fun <D : BaseJSModelData?> process(context: Context?, data: D, callbackName: String?, callback: JSCallback?) {
        // Data of another model type, or null data, gives a null url and so takes the toast
        // branch.
        val url = (data as? OpenURLResult)?.url
        if (url.isNullOrBlank()) {
            ToastUtils.show(context, R.string.classx_app_url_empty)
            return
        }
        // Only url is passed, so the browser opens with its default title and options, unlike
        // WebNavigator.openWebPage.
        ARouter.getInstance().build("/common/web/browser")
            .withString("url", url).navigation(context)
    }
}
