// Stand-in for the OCS courseware player SDK's entry point (the app also names it
// core.OCSPlayerSdk and lib.core.OCSPlayerSdk: this one class): keeps the application context,
// the server environment and the app's OCSPlayerInitializer.
package com.sdk;

import android.app.Application;
import android.content.Context;

import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.ocs.OCSPlayerInitializer;

public class OCSPlayerSdk {
    private static final OCSPlayerSdk INSTANCE = new OCSPlayerSdk();

    private Context context;
    private HJEnvironment environment;
    private OCSPlayerInitializer playerInitializer;
    private boolean debugMode;
    private final PlayerConfig playerConfig = new PlayerConfig();

    public static OCSPlayerSdk getInstance() {
        return INSTANCE;
    }

    public void init(Application application, HJEnvironment environment,
                     OCSPlayerInitializer playerInitializer) {
        this.context = application;
        this.environment = environment;
        this.playerInitializer = playerInitializer;
    }

    public Context getContext() {
        return context;
    }

    public OCSPlayerInitializer getPlayerInitializer() {
        return playerInitializer;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    /** Player features the app can switch. */
    public static class PlayerConfig {
        public boolean selectedWordOn = true;
    }
}
