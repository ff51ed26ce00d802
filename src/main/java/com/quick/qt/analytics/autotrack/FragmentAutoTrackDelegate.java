/*
 * The list calls loop over their single-class versions, so each class is added or removed under
 * the object's lock one at a time. Null lists and null classes are skipped. Both flags start
 * false, so no fragment counts as a page until enableFragmentPageCollection(true) is called.
 */
package com.quick.qt.analytics.autotrack;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The fragment half of AutoTrackApi. A fragment is tracked as a page when page collection is on,
 * it is not ignored, and either no fragment was enabled explicitly or it was. The activity calls
 * do nothing here.
 */
public class FragmentAutoTrackDelegate implements AutoTrackApi {
    private final Set<Class<?>> mIgnoredFragments = new HashSet<>();
    /**
     * While this set is empty, every fragment that is not ignored qualifies. The first enable
     * narrows tracking to the enabled classes only.
     */
    private final Set<Class<?>> mEnabledFragments = new HashSet<>();
    /**
     * Only trackFragmentAppViewScreen assigns this field, and only to true. Only
     * isTrackFragmentAppViewScreenEnabled reads it; the page query does not.
     */
    private boolean mTrackFragmentAppViewScreen;
    private boolean mFragmentPageCollection;

    @Override
    public void trackFragmentAppViewScreen() {
        mTrackFragmentAppViewScreen = true;
    }

    @Override
    public synchronized void ignoreAutoTrackFragment(Class<?> fragment) {
        if (fragment != null) {
            mIgnoredFragments.add(fragment);
        }
    }

    @Override
    public void ignoreAutoTrackFragments(List<Class<?>> fragmentList) {
        if (fragmentList != null) {
            for (Class<?> fragment : fragmentList) {
                ignoreAutoTrackFragment(fragment);
            }
        }
    }

    @Override
    public synchronized void enableAutoTrackFragment(Class<?> fragment) {
        if (fragment != null) {
            mEnabledFragments.add(fragment);
        }
    }

    @Override
    public void enableAutoTrackFragments(List<Class<?>> fragmentsList) {
        if (fragmentsList != null) {
            for (Class<?> fragment : fragmentsList) {
                enableAutoTrackFragment(fragment);
            }
        }
    }

    @Override
    public synchronized boolean isFragmentAutoTrackAppViewScreen(Class<?> fragment) {
        // Suppose collection is on, the ignored set is {A} and the enabled set is empty: A gives
        // false and B gives true. If the enabled set becomes {B}, a third class C gives false.
        if (fragment == null || !mFragmentPageCollection || mIgnoredFragments.contains(fragment)) {
            return false;
        }
        // Ignoring takes precedence, because the check above returns first: a class that is both
        // ignored and enabled is not tracked.
        return mEnabledFragments.isEmpty() || mEnabledFragments.contains(fragment);
    }

    @Override
    public boolean isTrackFragmentAppViewScreenEnabled() {
        return mTrackFragmentAppViewScreen;
    }

    @Override
    public void ignoreAutoTrackActivities(List<Class<?>> activitiesList) {
    }

    @Override
    public void ignoreAutoTrackActivity(Class<?> activity) {
    }

    @Override
    public void resumeAutoTrackActivities(List<Class<?>> activitiesList) {
    }

    @Override
    public void resumeAutoTrackActivity(Class<?> activity) {
    }

    @Override
    public boolean isActivityAutoTrackAppClickIgnored(Class<?> activity) {
        return false;
    }

    @Override
    public void enableFragmentPageCollection(boolean isTrack) {
        mFragmentPageCollection = isTrack;
    }

    @Override
    public boolean isFragmentPageCollectionEnabled() {
        return mFragmentPageCollection;
    }

    @Override
    public synchronized void resumeIgnoredAutoTrackFragment(Class<?> fragment) {
        // Leaves the enabled set untouched. A class that was never ignored, or null, changes
        // nothing.
        mIgnoredFragments.remove(fragment);
    }

    @Override
    public void resumeIgnoredAutoTrackFragments(List<Class<?>> fragmentList) {
        if (fragmentList != null) {
            for (Class<?> fragment : fragmentList) {
                resumeIgnoredAutoTrackFragment(fragment);
            }
        }
    }
}
