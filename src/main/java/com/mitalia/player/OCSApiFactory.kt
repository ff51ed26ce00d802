/*
 * Builds a single REST client the first time the object is used, with its base URL chosen from the
 * session environment at that moment, so a later change of environment does not reach it. Every
 * service made by create shares this client and its auth interceptor, which init adds once.
 */
package com.mitalia.player

import com.base.lib.network.config.HttpBaseConfig
import e.y.net.interceptor.AuthInterceptor
import com.base.lib.network.restful.HttpRestClient
import com.quavivik.framework.env.HJEnvironment
import com.sdk.account.session.SessionManager

object OCSApiFactory {
    private val hiRestful: HttpRestClient
    private var baseUrl: String = "https://opencourse.platform.example/"

    init {
        baseUrl = when (SessionManager.instance().environment) {
            HJEnvironment.ENV_ALPHA -> {
                "https://qaopencourse.platform.example/"
            }

            HJEnvironment.ENV_BETA -> {
                "https://yzopencourse.platform.example/"
            }

            HJEnvironment.ENV_RELEASE -> {
                "https://opencourse.platform.example/"
            }

            else -> {
                "https://opencourse.platform.example/"
            }
        }
        hiRestful = HttpRestClient(baseUrl, HttpBaseConfig(baseUrl))
        hiRestful.addInterceptor(AuthInterceptor())
    }

    fun <T> create(service: Class<T>): T {
        return hiRestful.create(service)
    }
}
