/*
 * Runs a periodic report while the service is started. A background Timer fires after 5 seconds
 * and then every 30 seconds, and each tick only posts an empty message to a Handler bound to the
 * main looper. That handler checks that the application is ready and an account is logged in, then
 * sends the report request and uploads stored logs. onStartCommand starts the schedule and
 * onDestroy cancels it.
 */
package com.dorvoto.xyaiclass.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import com.dorvoto.xyaiclass.ClassAIApplication
import com.dorvoto.xyaiclass.log.core.NoUploadLogManager
import classx.account.AccountFacade
import app.study.api.service.ServiceFactory
import com.base.common.network.ReportApi
import app.core.common.net.callback.ApiCallback
import com.base.lib.network.restful.ApiResponse
import java.util.Timer
import java.util.TimerTask

class ReportService : Service() {

    companion object {
        private const val REPORT_DELAY = 5_000L
        /**
         * 2 × 15,000 works out to 30,000 ms between ticks, and scheduleAtFixedRate spaces ticks
         * from each planned start rather than from when the previous one finished.
         */
        private const val REPORT_INTERVAL = 2L * 15_000
    }


    /**
     * Guards startReporting, so repeated onStartCommand calls do not schedule a second task on the
     * same timer.
     */
    private var running = false

    private var timer: Timer? = null

    val handler: Handler = ReportHandler(Looper.getMainLooper())

    override fun onBind(intent: Intent?): IBinder? {
        return null;
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopReporting()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startReporting()
        return super.onStartCommand(intent, flags, startId)
    }

    fun startReporting() {
        if (!running) {
            if (timer == null) {
                timer = Timer()
            }
            timer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // Runs on the Timer's own thread, and sending the message moves the real work
                    // onto the main thread.
                    handler.sendEmptyMessage(0)
                }
            }, REPORT_DELAY, REPORT_INTERVAL)
            running = true
        }
    }

    fun stopReporting() {
        running = false
        timer?.cancel()
    }


    internal class ReportHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            try {
                if (!ClassAIApplication.appReady) {
                    return
                }
                if (!AccountFacade.isLoggedIn()) {
                    return
                }
            } catch (e: IllegalArgumentException) {
                return
            }
            ServiceFactory.create(ReportApi::class.java).report()
                .enqueue(ReportCallback())

            NoUploadLogManager.loadAndUploadLogs()
        }

        internal class ReportCallback : ApiCallback<Boolean?> {
            override fun onSuccess(response: ApiResponse<Boolean?>) {
            }

            override fun onFailure(throwable: Throwable) {
            }
        }
    }
}
