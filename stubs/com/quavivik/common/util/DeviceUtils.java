// Stand-in for the common utility library's DeviceUtils: the device id and app version lookups
// the app calls, answered from Android's own settings and package info.
package com.quavivik.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

public class DeviceUtils {
    /** The Android ID; "" when it cannot be read. */
    public static String getOriginalDeviceId(Context context) {
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** "" when the package cannot be read. */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** 0 when the package cannot be read. */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
