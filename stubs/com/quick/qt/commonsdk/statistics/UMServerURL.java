// Stand-in for the QuickTracking SDK's UMServerURL: the base URL of its requests, set by
// QtConfigure.setCustomDomain.
package com.quick.qt.commonsdk.statistics;

public class UMServerURL {
    public static String DEFAULT_URL = "";
}
