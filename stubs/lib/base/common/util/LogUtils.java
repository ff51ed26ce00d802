// Stand-in for the base library's LogUtils: writes to Android's log.
package lib.base.common.util;

import android.util.Log;

public class LogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
