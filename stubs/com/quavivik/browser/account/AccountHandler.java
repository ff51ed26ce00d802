// Stand-in for the hybrid web SDK's AccountHandler: what the browser asks the app about the
// signed-in user (the app implements it; AccountIntruder holds it).
package com.quavivik.browser.account;

import android.content.Context;

import java.util.List;

public interface AccountHandler {
    interface Callback {
        void onSuccess();

        void onFailure();
    }

    interface RequestClubAuthCallback {
        void onSuccess(String name, String value, List<String> cookieDomains);
    }

    interface RequestClubAuthCookieCallback {
        void onSuccess(String name, String value, List<String> cookieDomains, long expireAt);
    }

    boolean isLogin();

    void refreshToken(Callback callback);

    void startLoginActivity(Context context);

    String getUserToken();

    String getRefreshToken();

    int getInvalidAccessTokenCode();

    void closeTrial();

    void requestClubAuth(RequestClubAuthCallback callback);

    void requestClubAuth(RequestClubAuthCookieCallback callback);
}
