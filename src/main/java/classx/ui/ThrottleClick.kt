package classx.ui

import android.os.SystemClock

/**
 * Runs an action only if no action ran in the last second, so a double tap acts once.
 */
object ThrottleClick {
    private const val INTERVAL_MS = 1000L
    private var lastRun: Long? = null

    fun onClickChecking(action: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        val last = lastRun
        if (last != null && now - last < INTERVAL_MS) return
        lastRun = now
        action()
    }
}
