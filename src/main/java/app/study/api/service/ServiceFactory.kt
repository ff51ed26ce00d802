package app.study.api.service

import app.startup.EnvironmentUrls
import com.base.lib.network.config.HttpBaseConfig
import com.base.lib.network.restful.HttpRestClient
import e.y.net.interceptor.AuthInterceptor

/**
 * REST services on the app host of the current environment (EnvironmentUrls.getAiClassUrl()); every
 * request carries the signed-in user's headers (AuthInterceptor). The client is made again when the
 * environment's host changes.
 */
object ServiceFactory {
    private var client: HttpRestClient? = null
    private var clientUrl: String? = null

    @Synchronized
    fun <T> create(service: Class<T>): T {
        val baseUrl = EnvironmentUrls.getAiClassUrl()
        var rest = client
        if (rest == null || clientUrl != baseUrl) {
            rest = HttpRestClient(baseUrl, HttpBaseConfig(baseUrl))
            rest.addInterceptor(AuthInterceptor())
            client = rest
            clientUrl = baseUrl
        }
        return rest.create(service)
    }
}
