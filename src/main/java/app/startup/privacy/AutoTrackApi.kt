package app.startup.privacy

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dorvoto.xyaiclass.R
import com.quavivik.privacypolicy.process.LaunchType
import lib.common.web.H5CustomerManager

/**
 * Privacy policy consent, asked before anything is collected. Once accepted the answer is kept and
 * the prompt is not shown again; a rejection is not kept, so the next launch asks again.
 */
object AutoTrackApi {
    private const val PREFS = "privacy_policy"
    private const val KEY_ACCEPTED = "accepted"

    fun checkPrivacyPolicy(activity: Activity, launchType: LaunchType, callback: PrivacyCallback) {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_ACCEPTED, false)) {
            callback.onAccepted()
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_title)
            .setMessage(activity.getString(R.string.privacy_message, H5CustomerManager.getPrivacyPolicyUrl()))
            .setCancelable(false)
            .setPositiveButton(R.string.privacy_accept) { _, _ ->
                prefs.edit().putBoolean(KEY_ACCEPTED, true).apply()
                callback.onAccepted()
            }
            .setNegativeButton(R.string.privacy_reject) { _, _ ->
                callback.onRejected()
            }
            .show()
    }
}
