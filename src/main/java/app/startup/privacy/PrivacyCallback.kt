package app.startup.privacy

/**
 * The user's answer to the privacy policy prompt of [AutoTrackApi.checkPrivacyPolicy].
 */
interface PrivacyCallback {
    fun onAccepted()

    fun onRejected()
}
