/*
 * The fragment calls form ignore and enable sets, a page-collection switch, and the query
 * isFragmentAutoTrackAppViewScreen that combines them. The activity calls form ignore and resume
 * lists. FragmentPageTracker asks that query through AutoTrackManager before reporting a fragment
 * as a page, and FragmentAutoTrackDelegate implements the fragment rules.
 */
package com.quick.qt.analytics.autotrack;

import java.util.List;

/**
 * Page auto-track settings: which fragments and activities are tracked as pages.
 */
public interface AutoTrackApi {
    void trackFragmentAppViewScreen();

    void ignoreAutoTrackFragment(Class<?> fragment);

    void ignoreAutoTrackFragments(List<Class<?>> fragmentList);

    void enableAutoTrackFragment(Class<?> fragment);

    void enableAutoTrackFragments(List<Class<?>> fragmentsList);

    boolean isFragmentAutoTrackAppViewScreen(Class<?> fragment);

    boolean isTrackFragmentAppViewScreenEnabled();

    void ignoreAutoTrackActivities(List<Class<?>> activitiesList);

    void ignoreAutoTrackActivity(Class<?> activity);

    void resumeAutoTrackActivities(List<Class<?>> activitiesList);

    void resumeAutoTrackActivity(Class<?> activity);

    boolean isActivityAutoTrackAppClickIgnored(Class<?> activity);

    void enableFragmentPageCollection(boolean isTrack);

    boolean isFragmentPageCollectionEnabled();

    void resumeIgnoredAutoTrackFragment(Class<?> fragment);

    void resumeIgnoredAutoTrackFragments(List<Class<?>> fragmentList);
}
