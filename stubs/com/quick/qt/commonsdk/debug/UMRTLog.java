// Stand-in for the QuickTracking SDK's UMRTLog: its run-time log, written to logcat.
package com.quick.qt.commonsdk.debug;

import android.util.Log;

public class UMRTLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
