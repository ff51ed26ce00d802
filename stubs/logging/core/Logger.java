// Stand-in for the logging library's Logger: writes to logcat while enabled.
package logging.core;

import android.util.Log;

public class Logger {
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void log(String message) {
        if (enabled) Log.d("Logger", message);
    }
}
