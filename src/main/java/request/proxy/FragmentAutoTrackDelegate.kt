package request.proxy

import request.FragmentPageTracker

/**
 * Cancels the requests of one owner.
 */
interface FragmentAutoTrackDelegate {
    fun cancelRequest(fragment: FragmentPageTracker)
}
