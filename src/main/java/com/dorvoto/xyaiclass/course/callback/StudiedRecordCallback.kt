/*
 * Handles the reply to uploading a completion record. On success it posts true to the
 * event_ocs_upload bus channel. On failure it passes the same record back to the caller's
 * callback.
 */
package com.dorvoto.xyaiclass.course.callback

import android.util.Log
import com.dorvoto.xyaiclass.course.bean.StudiedRecordBean
import com.mitalia.classx.framework.util.ClassXDataBus
import app.core.common.net.callback.ApiCallback
import com.base.lib.network.restful.ApiResponse

class StudiedRecordCallback(
    val failCallBack: (failRecord: StudiedRecordBean) -> Unit,
    val bean: StudiedRecordBean
) : ApiCallback<Boolean> {
    override fun onSuccess(response: ApiResponse<Boolean>) {
        Log.w("WebOcsPlayerCallback", "postStudiedRecord onSuccess")
        ClassXDataBus.with<Boolean>("event_ocs_upload")
            .post(true)
    }

    override fun onFailure(throwable: Throwable) {
        Log.w("WebOcsPlayerCallback", "postStudiedRecord onFailed")
        // Passes the original record back, so the caller can store it for a later upload or clear
        // its in-flight flag.
        failCallBack(bean)

    }
}
