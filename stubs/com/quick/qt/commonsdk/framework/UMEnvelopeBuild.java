// Stand-in for the QuickTracking SDK's UMEnvelopeBuild: the imprint (the server-sent settings) kept
// in SharedPreferences "qt_imprint"; setImprintProperty stands in for the server sending a value.
package com.quick.qt.commonsdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quick.qt.commonsdk.statistics.idtracking.ImprintHandler;

public class UMEnvelopeBuild {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("qt_imprint", Context.MODE_PRIVATE);
    }

    public static String imprintProperty(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    /** Stores the value; when it differs from the stored one, the key's callbacks are told. */
    public static void setImprintProperty(Context context, String key, String value) {
        String old = prefs(context).getString(key, null);
        prefs(context).edit().putString(key, value).commit();
        if (!TextUtils.equals(old, value)) {
            ImprintHandler.getImprintService(context).onImprintValueChanged(key, value);
        }
    }
}
