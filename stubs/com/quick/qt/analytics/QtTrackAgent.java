// Stand-in for the QuickTracking SDK's QtTrackAgent: sends nothing, records each call in CALLS
// (method name first, then its arguments) so a run can read what the app tracked.
package com.quick.qt.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Each call is only appended as one list to CALLS, where the real QuickTracking agent reports it
 * to the analytics backend; the Context argument of onEventObject is dropped from the record.
 */
public class QtTrackAgent {
    public static final List<List<Object>> CALLS = Collections.synchronizedList(new ArrayList<List<Object>>());

    private static void record(Object... call) {
        CALLS.add(Arrays.asList(call));
    }

    public static void disableActivityPageCollection() {
        record("disableActivityPageCollection");
    }

    public static void onResume(Activity activity) {
        record("onResume", activity);
    }

    public static void onPause(Activity activity) {
        record("onPause", activity);
    }

    public static void onProfileSignIn(String userId) {
        record("onProfileSignIn", userId);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff");
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        record("onEventObject", eventId, params);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params, String label) {
        record("onEventObject", eventId, params, label);
    }

    public static void onPageStart(String pageName) {
        record("onPageStart", pageName);
    }

    public static void onPageEnd(String pageName) {
        record("onPageEnd", pageName);
    }
}
