package classx.util.task

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread.
 */
object MainHandler {
    private val handler = Handler(Looper.getMainLooper())

    fun postDelayed(delayMillis: Long, action: () -> Unit) {
        handler.postDelayed({ action() }, delayMillis)
    }
}
