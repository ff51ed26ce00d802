package app.startup.util

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens a web page in the in-app browser (ARouter route "/common/web/browser", which reads "url").
 * The page options go along as extras of the same names.
 */
object WebNavigator {

    fun openWebPage(
        context: Context,
        url: String?,
        title: String?,
        isShowTitle: Boolean,
        isPassBack: Boolean,
        isShowMenu: Boolean,
        screenOrientation: Int,
        headers: MutableMap<String, String>?,
        isFullScreen: Boolean
    ) {
        ARouter.getInstance().build("/common/web/browser")
            .withString("url", url)
            .withString("title", title)
            .withBoolean("isShowTitle", isShowTitle)
            .withBoolean("isPassBack", isPassBack)
            .withBoolean("isShowMenu", isShowMenu)
            .withInt("screenOrientation", screenOrientation)
            .withSerializable("headers", headers?.let { HashMap(it) })
            .withBoolean("isFullScreen", isFullScreen)
            .navigation(context)
    }
}
