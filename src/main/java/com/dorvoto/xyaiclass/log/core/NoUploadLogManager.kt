/*
 * Stores log rows in a local Room database and later reloads the current user's rows, handing each
 * to a matching upload handler. initDatabase must run first, or inserts are silently dropped. A
 * shared AtomicInteger holds the loaded row count and is passed to each handler.
 */
package com.dorvoto.xyaiclass.log.core

import androidx.room.Room
import classx.account.AccountFacade
import com.dorvoto.xyaiclass.ClassAIApplication
import com.dorvoto.xyaiclass.log.bean.NoUpLoadLog
import com.dorvoto.xyaiclass.log.core.http.StudyRecordLog
import app.db.log.LogUploadHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

object NoUploadLogManager {

    private var database : StudtyRecordsDataBase?=null
    private var pendingUploads = AtomicInteger(0)

    fun addLog(log: NoUpLoadLog) {
        // The insert runs on the IO dispatcher, so addLog returns before the row is written.
        CoroutineScope(Dispatchers.IO).launch {
            database?.getLogDao()?.insert(log)
        }
    }

    fun initDatabase() {
        val context = ClassAIApplication.instance!!
        database = Room.databaseBuilder(
            context,
            StudtyRecordsDataBase::class.java, "no-upload-log"
        ).build()
    }

    fun hasPendingLogs(): Boolean {
        return pendingUploads.get() > 0
    }

    fun loadAndUploadLogs() {
        // Example: after five rows load, the counter is five and further calls do nothing while it
        // stays above zero.
        if (!hasPendingLogs()) {
            CoroutineScope(Dispatchers.IO).launch {
                // pendingUploads is rebuilt from the loaded count before any log is dispatched.
                database?.getLogDao()?.getLogsByUserId(AccountFacade.getLongUserId())?.let { logs ->
                    pendingUploads = AtomicInteger(logs.size)
                    for (log in logs) {
                        dispatchLoadedLog(log)
                    }
                }
            }
        }
    }

    private fun dispatchLoadedLog(log: NoUpLoadLog) {
        // Only the first handler whose canHandle accepts the log gets it; a log no handler accepts
        // is not uploaded.
        for(uploader in uploaders) {
            if(uploader.canHandle(log)) {
                uploader.setPendingCounter(pendingUploads)
                uploader.upload(log, database!!)
                break
            }
        }
    }

    private val uploaders = ArrayList<LogUploadHandler>().apply {
        add(StudyRecordLog)
    }
}
