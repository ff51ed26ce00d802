/*
 * Acts as a short-lived trampoline that turns a deep-link Uri into navigation and then closes
 * itself. The companion start method checks the link string, puts it in the intent data and
 * launches this activity, adding a new-task flag when the caller is not an Activity. onCreate
 * reads the first path segment and hands off to a main tab, one of two web pages, or the splash
 * screen. Query parameters are parsed only in the web helpers. Every path through onCreate that
 * gets past the isFinishing check ends in finish(), so this activity does not stay on the back
 * stack.
 */
package com.dorvoto.xyaiclass

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.util.LogUtil
import app.startup.util.WebNavigator
import com.dorvoto.xyaiclass.main.MainActivity
import com.dorvoto.xyaiclass.web.ImageShareableWebActivity
import com.mitalia.classx.framework.ui.ClassXBaseActivity

class SchemeActivity : ClassXBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after super.onCreate, routing is skipped and no
        // further finish() call is made.
        if (isFinishing) return
        val intent : Intent? = intent;
        // Without a data Uri there is nothing to route, so the activity closes at once.
        val uri: Uri = intent?.data ?: run {
            finish()
            return
        }
        val scheme: String? = uri.getScheme()
        val paths :List<String?>? = uri.getPathSegments()
        // A link with no path segments opens the splash screen only when the scheme is exactly
        // xyaiclass. Any other scheme just closes.
        if (paths == null || paths.size == 0) {
            if ("xyaiclass" == scheme) {
                startSplash()
            }
            finish()
            return
        }
        try {
            // The optional message_title extra is read for every route, but only the webbrowser
            // route receives it.
            var title: String? = null
           if(intent!=null){
                title =  intent.getStringExtra("message_title")
            }

            // Only the first segment selects the route. For example, a path /webbrowser/x routes
            // as webbrowser and later segments are ignored. Unknown first segments fall back to
            // the splash screen.
            val path: String? = paths.get(0);
            LogUtil.info(TAG,"path = "+path)
            path.let {
                when(it){
                    "study"->{ //学习中心
                        MainActivity.startWithTab(this, MainActivity.getTabStudy())
                    }
                    "schedule"-> { //课表
                        MainActivity.startWithTab(this, MainActivity.getTabCourse())
                    }
                    "mine"->{ //我的
                        MainActivity.startWithTab(this, MainActivity.getTabMy())
                    }
                    "shareImgWebbrowser" -> { //带有分享图片的网页
                        openShareImageWebPage(uri)
                    }
                    "webbrowser" -> { //网页
                        openWebPage(title, uri)
                    }
                    else -> {
                        startSplash()
                    }
                }
            }

        } catch (e: Exception) {
            // A failure while starting a destination is only printed, and the finish() below still
            // runs.
            e.printStackTrace()
        }
        finish()
    }


    /**
     * Reads the url and title query parameters and opens the image-shareable web page. Either may
     * be null when absent, and exceptions are printed rather than thrown.
     */
    fun openShareImageWebPage(uri: Uri) {
        try {
            val targetURL: String? = uri.getQueryParameter("url")
            val title: String? = uri.getQueryParameter("title")
            ImageShareableWebActivity.start(this, targetURL, title);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openWebPage(title: String?, uri: Uri) {
        try {
            Log.e("web_scheme", "hjclass uri : " + uri)
            val url: String? = uri.getQueryParameter("url")
            // The page is full-screen only when full is exactly "1". Any other value, or a missing
            // parameter, gives false.
            val isFullScreenWeb: Boolean = "1" == (uri.getQueryParameter("full"))
            val no_share: String? = uri.getQueryParameter("noshare")
            val hide_nav: String? = uri.getQueryParameter("hidenav")
            val screen_orientation :String? = uri.getQueryParameter("screenOrientation")
            // The menu shows only when noshare is present, non-empty and not "1". For example,
            // noshare=0 gives true, while a missing noshare gives false.
            val isShowMenu = !TextUtils.isEmpty(no_share) && "1" != no_share
            // The title bar is hidden only for hidenav=1. A missing hidenav keeps it shown.
            val isShowTitle = "1" != hide_nav
            // Orientation defaults to portrait. screenOrientation=2 selects landscape, 3 leaves it
            // unspecified, and any other value keeps portrait.
            var scrOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            if("2" == screen_orientation){
                scrOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            }else if("3" == screen_orientation){
                scrOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

            }
            // headers stays null unless a non-empty referer parameter is given. In that case it
            // carries a single Referer header.
            var  headers:MutableMap<String,String>? = null;
            val referer: String? = uri.getQueryParameter("referer")
            if(!TextUtils.isEmpty(referer)){
                headers = HashMap<String,String>()
                headers.put("Referer",referer?:"");
            }

            Log.e("web_scheme", "hjclass url : " + url)
            // Hands the derived flags to WebNavigator in positional order. The second argument is
            // an empty string and the fifth is fixed to false.
            WebNavigator.openWebPage(this, url, "", isShowTitle, false, isShowMenu,scrOrientation,headers,isFullScreenWeb)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only launches SplashActivity. Callers in this class finish this activity themselves
     * afterwards.
     */
    fun startSplash() {
        val splashIntent = Intent(this@SchemeActivity, SplashActivity::class.java)
        startActivity(splashIntent);
    }

    companion object {
        private const val TAG = "com.dorvoto.xyaiclass.SchemeActivity"

        /**
         * Accepts only strings that begin with the fixed prefix below, using a case-sensitive
         * prefix match. An empty string returns false before the match is tried.
         */
        fun isValidScheme(scheme : String) : Boolean{
            if(TextUtils.isEmpty(scheme)){
                return false;
            }

             return (scheme.startsWith("xyaiclass://xyaiclass.example"))
        }

        /**
         * Returns silently for a null context. It only logs, without starting anything, when the
         * URL is empty or fails isValidScheme.
         */
        fun start(context: Context?, schemeUrl: String) {
            if (context == null) return
            if(TextUtils.isEmpty(schemeUrl) ||!isValidScheme(schemeUrl)){
                LogUtil.info(TAG,"startSchemeActivity : schemeUrl is null or invalid")
                return;
            }
            try {
                val intent = Intent(context, SchemeActivity::class.java);
                intent.setData(Uri.parse(schemeUrl))
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                // Launch failures are logged here instead of reaching the caller.
                LogUtil.exception(TAG, e)
            }

        }
    }
}
