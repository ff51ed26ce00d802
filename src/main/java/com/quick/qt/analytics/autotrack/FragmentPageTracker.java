package com.quick.qt.analytics.autotrack;

import com.quick.qt.analytics.QtTrackAgent;

/**
 * Reports a fragment as a page (start on resume, end on pause, named by its class) when
 * AutoTrackManager says the fragment is tracked.
 */
public class FragmentPageTracker implements FragmentTracker.FragmentCallbacks {

    @Override
    public void onFragmentResumed(Object fragment) {
        if (isTracked(fragment)) {
            QtTrackAgent.onPageStart(fragment.getClass().getName());
        }
    }

    @Override
    public void onFragmentPaused(Object fragment) {
        if (isTracked(fragment)) {
            QtTrackAgent.onPageEnd(fragment.getClass().getName());
        }
    }

    private boolean isTracked(Object fragment) {
        return fragment != null
                && AutoTrackManager.getInstance().isFragmentAutoTrackAppViewScreen(fragment.getClass());
    }
}
