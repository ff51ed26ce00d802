// Stand-in for the QuickTracking SDK's UMGlobalContext: the application context QtConfigure was
// given (null before preInit / init).
package com.quick.qt.commonsdk.service;

import android.content.Context;

public class UMGlobalContext {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
