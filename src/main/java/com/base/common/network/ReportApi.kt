package com.base.common.network

import com.base.lib.network.restful.ApiCall
import com.base.lib.network.restful.annotation.ApiPath

/**
 * The heartbeat that ReportService sends every 30 s while the app is in the foreground and the
 * user is signed in; the user is known from the request's auth headers.
 */
interface ReportApi {
    @ApiPath("api/v1/user/report", method = "POST")
    fun report(): ApiCall<Boolean?>
}
