/*
 * Handles the reply to saving playback progress: a success is ignored and a failure goes to the
 * shared default handler in ApiCallback.
 */
package com.dorvoto.xyaiclass.course.callback

import com.dorvoto.xyaiclass.course.bean.StudySaveProgress
import app.core.common.net.callback.ApiCallback
import com.base.lib.network.restful.ApiResponse

/**
 * 学习进度保存接口的回调
 */
class StudyRecordCallback : ApiCallback<StudySaveProgress> {
    override fun onSuccess(response: ApiResponse<StudySaveProgress>) {
    }

    override fun onFailure(throwable: Throwable) {
        ApiCallback.defaultFailure(this, throwable)
    }
}
