// Stand-in for the QuickTracking SDK's DefaultDeviceInfo: the device ids the SDK would report;
// this stand-in reads none and answers "".
package com.quick.qt.commonsdk;

import android.content.Context;

public class DefaultDeviceInfo {
    public String getImei(Context context) {
        return "";
    }

    public String getAndroidID(Context context) {
        return "";
    }

    public String getSerial() {
        return "";
    }
}
