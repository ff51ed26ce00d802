/*
 * Receives the result of saving an oral score and does nothing on success or on failure.
 */
package com.dorvoto.xyaiclass.course.callback

import app.core.common.net.callback.ApiCallback
import com.base.lib.network.restful.ApiResponse

class OralScoreCallback : ApiCallback<Boolean> {
    override fun onSuccess(response: ApiResponse<Boolean>) {
    }

    override fun onFailure(throwable: Throwable) {
    }
}
