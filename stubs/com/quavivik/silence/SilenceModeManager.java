// Stand-in for the silence (grey mourning) mode library's SilenceModeManager: silence mode is never
// switched on here, so views stay as they are.
package com.quavivik.silence;

import android.content.Context;
import android.view.View;

import java.util.List;

public class SilenceModeManager {
    public static void init(Context context, String configUrl, List<Class<?>> pages) {
    }

    public static void checkAndSwitchViewToSilenceMode(View view) {
    }
}
