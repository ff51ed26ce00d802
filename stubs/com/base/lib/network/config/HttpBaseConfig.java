// Stand-in for the REST client library's HttpBaseConfig: the connection settings of a base URL.
// Each request gets its OkHttp client from lib.common.http.HttpConfigs, so the timeouts and the
// backend setting in force at that moment apply.
package com.base.lib.network.config;

import lib.common.http.HttpConfigs;
import okhttp3.OkHttpClient;

public class HttpBaseConfig {
    public HttpBaseConfig(String baseUrl) {
    }

    public OkHttpClient getClient() {
        return HttpConfigs.newClient();
    }
}
