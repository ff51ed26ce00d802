package network.impl

import request.FragmentPageTracker
import request.proxy.FragmentAutoTrackDelegate

/**
 * Cancels the calls that HttpRequestSenderImpl still runs for the owner.
 */
class FragmentAutoTrackDelegateImpl : FragmentAutoTrackDelegate {
    override fun cancelRequest(fragment: FragmentPageTracker) {
        HttpRequestSenderImpl.cancel(fragment)
    }
}
