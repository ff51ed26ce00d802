// Stand-in for the plugin framework's AppPluginManager: no plugins are installed here.
package com.plugin.core;

import android.app.Application;

public class AppPluginManager {
    private static final AppPluginManager INSTANCE = new AppPluginManager();

    public static AppPluginManager instance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }
}
