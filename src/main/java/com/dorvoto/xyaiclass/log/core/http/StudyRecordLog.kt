package com.dorvoto.xyaiclass.log.core.http

import android.text.TextUtils
import android.util.Log
import app.client.core.api.ApiServiceFactory
import app.client.core.api.StudyRecordApi
import app.db.log.LogUploadHandler
import app.framework.base.network.http.ApiResponse
import app.framework.base.network.http.ResponseCallback
import com.dorvoto.xyaiclass.course.bean.StudiedRecordBean
import com.dorvoto.xyaiclass.log.bean.NoUpLoadLog
import com.dorvoto.xyaiclass.log.core.StudtyRecordsDataBase
import com.mitalia.classx.framework.util.ClassXDataBus
import e.c.a.a.f_2
import l.b.g_2
import l.b.h0
import l.b.t0

/**
 * Handles only logs whose logType is 1. Every path below ends in exactly one onUploadFinished
 * call.
 */
object StudyRecordLog: LogUploadHandler() {

    override fun canHandle(data: NoUpLoadLog): Boolean {
        return data.logType == 1
    }

    override fun upload(data: NoUpLoadLog, db: StudtyRecordsDataBase)  {

        g_2.d(h0.a(t0.b())) {

            // a body that cannot be parsed is treated like an empty one
            val studiedRecord =if( !TextUtils.isEmpty(data.body))
                try {
                    f_2.c<StudiedRecordBean>(data.body, StudiedRecordBean::class.java)
                } catch (e: Exception) {
                    null
                }
            else null

            // An empty or unparsable body is deleted without any request, because the stored body
            // never changes and so could never upload.
            if (null == studiedRecord) {
                db.getLogDao().delete(data)
                onUploadFinished()
                return@d
            }

            ApiServiceFactory.create(StudyRecordApi::class.java)
                .postStudiedRecord(studiedRecord)
                .enqueue(object: ResponseCallback<Boolean> {
                    override fun onSuccess(response: ApiResponse<Boolean>) {
                        Log.w("WebOcsPlayerCallback","postStudiedRecord onSuccess")

                        // The row is removed only after the server reports success.
                        g_2.d(h0.a(t0.b())) {
                            db.getLogDao().delete(data)
                        }

                        ClassXDataBus.with("event_ocs_upload").post(true)
                        StudyRecordLog.onUploadFinished()
                    }

                    // On failure the row is left in the database, but onUploadFinished is still
                    // called.
                    override fun onFailed(throwable: Throwable) {
                        Log.w("WebOcsPlayerCallback","postStudiedRecord onFailed")
                        onUploadFinished()
                    }
                })
        }
    }

}
