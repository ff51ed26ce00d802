/*
 * Once registered with FragmentTracker.addFragmentCallbacks, it receives every resume and pause,
 * whatever the auto-track settings are. It writes the fragment's class name under TAG and skips
 * null fragments.
 */
package com.quick.qt.analytics.autotrack;

import com.quick.qt.commonsdk.debug.UMRTLog;

/**
 * Logs each fragment resume and pause to the SDK's run-time log.
 */
public class FragmentLifecycleTracker implements FragmentTracker.FragmentCallbacks {
    private static final String TAG = "QtTrackRT";

    @Override
    public void onFragmentResumed(Object fragment) {
        if (fragment != null) {
            UMRTLog.i(TAG, "--->>> fragment onResume: " + fragment.getClass().getName());
        }
    }

    @Override
    public void onFragmentPaused(Object fragment) {
        if (fragment != null) {
            UMRTLog.i(TAG, "--->>> fragment onPause: " + fragment.getClass().getName());
        }
    }
}
