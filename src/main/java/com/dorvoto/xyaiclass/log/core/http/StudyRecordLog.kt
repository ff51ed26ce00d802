/*
 * Uploads study-record logs of type 1 to the study service and removes them from the local
 * database. canHandle picks these logs. upload then parses the stored JSON body on an IO coroutine
 * and either discards it or sends it through StudyService. The row is deleted when the body is
 * empty or cannot be parsed, and after a successful call. It is kept when the call fails. Each of
 * these outcomes ends with onUploadFinished.
 */
package com.dorvoto.xyaiclass.log.core.http

import android.text.TextUtils
import android.util.Log
import app.study.api.service.ServiceFactory
import app.study.api.service.StudyService
import app.db.log.LogUploadHandler
import com.base.lib.network.restful.ApiResponse
import app.core.common.net.callback.ApiCallback
import com.dorvoto.xyaiclass.course.bean.StudiedRecordBean
import com.dorvoto.xyaiclass.log.bean.NoUpLoadLog
import com.dorvoto.xyaiclass.log.core.StudtyRecordsDataBase
import com.mitalia.classx.framework.util.ClassXDataBus
import com.blankj.utilcode.util.GsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object StudyRecordLog: LogUploadHandler() {

    override fun canHandle(data: NoUpLoadLog): Boolean {
        return data.logType == 1
    }

    override fun upload(data: NoUpLoadLog, db: StudtyRecordsDataBase)  {

        CoroutineScope(Dispatchers.IO).launch {

            // a body that cannot be parsed is treated like an empty one
            val studiedRecord =if( !TextUtils.isEmpty(data.body))
                try {
                    GsonUtils.fromJson<StudiedRecordBean>(data.body, StudiedRecordBean::class.java)
                } catch (e: Exception) {
                    null
                }
            else null

            // Such a log can never be sent, so its row is dropped at once without any network
            // call.
            if (null == studiedRecord) {
                db.getLogDao().delete(data)
                onUploadFinished()
                return@launch
            }

            ServiceFactory.create(StudyService::class.java)
                .saveStudiedRecord(studiedRecord)
                .enqueue(object: ApiCallback<Boolean> {
                    override fun onSuccess(response: ApiResponse<Boolean>) {
                        Log.w("WebOcsPlayerCallback","postStudiedRecord onSuccess")

                        // The delete runs on its own IO coroutine, so the event post and
                        // onUploadFinished below do not wait for it to complete.
                        CoroutineScope(Dispatchers.IO).launch {
                            db.getLogDao().delete(data)
                        }

                        ClassXDataBus.with<Boolean>("event_ocs_upload").post(true)
                        onUploadFinished()
                    }

                    override fun onFailure(throwable: Throwable) {
                        Log.w("WebOcsPlayerCallback","postStudiedRecord onFailed")
                        onUploadFinished()
                    }
                })
        }
    }

}
