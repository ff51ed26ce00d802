// Stand-in for the network library's AppContextHolder: keeps the Application for code that has no
// Context of its own.
package com.base.lib.network.context;

import android.app.Application;

public class AppContextHolder {
    private static volatile Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
