/*
 * Picks the web base URL for the current session environment, with separate hosts for alpha, beta
 * and release. If the session manager or its environment is null, or the environment is any other
 * value, the else branch returns the fallback host.
 */
package app.startup

import com.quavivik.framework.env.HJEnvironment
import com.sdk.account.session.SessionManager

object EnvironmentUrls {

    fun getAiClassUrl(): String =
        when (SessionManager.instance()?.environment) {
            HJEnvironment.ENV_ALPHA -> "https://qaaiclass.platform.example/"
            HJEnvironment.ENV_BETA -> "https://yzaiclass.platform.example/"
            HJEnvironment.ENV_RELEASE -> "https://aiclass.platform.example/"
            else -> "https://aitalk.platform.example/"
        }

    fun getAiTalkUrl(): String =
        when (SessionManager.instance()?.environment) {
            HJEnvironment.ENV_ALPHA -> "https://qaaitalk.platform.example/"
            HJEnvironment.ENV_BETA -> "https://yzaitalk.platform.example/"
            HJEnvironment.ENV_RELEASE -> "https://aitalk.platform.example/"
            else -> "https://aitalk.platform.example/"
        }
}
