/*
 * Turns activity start and stop events into app-wide foreground and background notifications.
 * registerForegroundCallback counts started activities and flips the static foregroundState, where
 * 1 means background and 0 means foreground. The listener is called only when that state actually
 * changes.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForegroundMonitor {

    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }

    /**
     * Starts at 1, so the first activity start after launch reports foreground. Every registration
     * shares this value, while each registration keeps its own startCount.
     */
    public static int foregroundState = 1;

    public static int getForegroundState() {
        return foregroundState;
    }

    public static int setForegroundState(int newState) {
        foregroundState = newState;
        return newState;
    }

    public static void registerForegroundCallback(Application application, final ForegroundListener listener) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            // Example: A starts (count 1, foreground), B starts (2), A stops (1), B stops (0,
            // background).
            public int startCount = 0;

            @Override
            public void onActivityStarted(Activity activity) {
                startCount++;
                if (startCount == 1 && getForegroundState() == 1) {
                    setForegroundState(0);
                    listener.onForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startCount--;
                // Using <= 0 still reports background if this callback has seen more stops than
                // starts.
                if (startCount <= 0 && getForegroundState() == 0) {
                    setForegroundState(1);
                    listener.onBackground();
                }
            }
        });
    }

    /**
     * Empty implementations let subclasses override only the callbacks they need.
     */
    public static class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }
}
