// Stand-in for the account SDK's session: the app context, version and channel it was started
// with, the environment, the session's access token, and the signed-in user of
// account.sdk.AccountManager. Every SessionManager name of the app is this one class.
package com.sdk.account.session;

import android.app.Application;
import android.content.Context;

import com.quavivik.framework.env.HJEnvironment;

import java.util.HashMap;
import java.util.Map;

import account.sdk.AccountManager;

public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private Application application;
    private String version;
    private String channel;
    private String accessToken;
    private final Map<Class<?>, Object> configs = new HashMap<>();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public static SessionManager instance() {
        return INSTANCE;
    }

    public void init(Application application, String version, String channel) {
        this.application = application;
        this.version = version;
        this.channel = channel;
    }

    public <T> void register(Class<T> type, T config) {
        configs.put(type, config);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public HJEnvironment getEnvironment() {
        return HJEnvironment.ENV_RELEASE;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void updateToken(String token) {
        this.accessToken = token;
    }

    public String getSessionId() {
        return "sid-" + AccountManager.getInstance().getUserId();
    }

    public String getUserAgent() {
        return "xyaiclass/" + version + " (" + channel + ")";
    }

    public boolean isLoggedIn() {
        return AccountManager.getInstance().isLoggedIn();
    }

    public String getUserName() {
        return AccountManager.getInstance().getUserName();
    }

    public long getLongUserId() {
        return AccountManager.getInstance().isLoggedIn()
                ? AccountManager.getInstance().getUserInfo().getUserId() : 0L;
    }
}
