package app.study.api.service

import app.startup.EnvironmentUrls
import com.base.lib.network.config.HttpBaseConfig
import com.base.lib.network.restful.HttpRestClient
import e.y.net.interceptor.AuthInterceptor

/**
 * REST services on the app host of the environment when the object is first used
 * (EnvironmentUrls.getAiClassUrl()); every request carries the signed-in user's headers
 * (AuthInterceptor).
 */
object ServiceFactory {
    private val client: HttpRestClient

    init {
        val baseUrl = EnvironmentUrls.getAiClassUrl()
        client = HttpRestClient(baseUrl, HttpBaseConfig(baseUrl))
        client.addInterceptor(AuthInterceptor())
    }

    fun <T> create(service: Class<T>): T {
        return client.create(service)
    }
}
