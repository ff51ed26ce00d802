// Stand-in for the QuickTracking SDK's UMImprintChangeCallback: told when an imprint value changes.
package com.quick.qt.commonsdk.statistics.internal;

public interface UMImprintChangeCallback {
    void onImprintValueChanged(String key, String value);
}
