package com.quick.qt.analytics.autotrack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands fragment resume / pause to every registered FragmentCallbacks, in the order they were
 * added. A fragment reports itself through onFragmentResumed / onFragmentPaused.
 */
public class FragmentTracker {
    public interface FragmentCallbacks {
        void onFragmentResumed(Object fragment);

        void onFragmentPaused(Object fragment);
    }

    private static final List<FragmentCallbacks> sCallbacks = new CopyOnWriteArrayList<>();

    public static void addFragmentCallbacks(FragmentCallbacks callbacks) {
        if (callbacks != null) {
            sCallbacks.add(callbacks);
        }
    }

    public static void onFragmentResumed(Object fragment) {
        for (FragmentCallbacks callbacks : sCallbacks) {
            callbacks.onFragmentResumed(fragment);
        }
    }

    public static void onFragmentPaused(Object fragment) {
        for (FragmentCallbacks callbacks : sCallbacks) {
            callbacks.onFragmentPaused(fragment);
        }
    }
}
