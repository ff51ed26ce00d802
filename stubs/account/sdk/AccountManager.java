// Stand-in for the account SDK's AccountManager: the signed-in user is the name typed on the
// stand-in sign-in screen (account.sdk.login.LoginActivity); its id and tokens are derived from
// that name ("at-" + name, "rt-" + name). The name is kept in SharedPreferences, so a second
// launch is still signed in.
// lib.common.account / shared.ocs.account AccountManager are this one.
package account.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.resp.RefreshTokenResponse;
import com.sdk.account.session.SessionManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountManager {

    public interface AccountListener {
        void onLogin(UserInfo info);

        void onUserInfoChanged(UserInfo info);

        void onLogout();
    }

    public interface TokenRefreshCallback {
        void onSuccess();

        void onFailure();

        void onRefreshFailed(int code, RefreshTokenResponse response);
    }

    public interface LoginCallback {
        void onSuccess();

        void onFailure();
    }

    public interface LogoutCallback {
        void onLogout();
    }

    /** Told of the result of a sign-in on the sign-in screen. */
    public static LoginCallback loginCallback;

    private static final String PREFS = "account_sdk";
    private static final String KEY_NAME = "user_name";
    private static final AccountManager INSTANCE = new AccountManager();

    private final List<AccountListener> listeners = new CopyOnWriteArrayList<>();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void addListener(AccountListener listener) {
        listeners.add(listener);
    }

    /** Signs the name in and tells the listeners (called by the sign-in screen). */
    public void login(String name) {
        prefs().edit().putString(KEY_NAME, name).apply();
        UserInfo info = getUserInfo();
        for (AccountListener listener : listeners) {
            listener.onLogin(info);
        }
    }

    public void logout(LogoutCallback callback) {
        prefs().edit().remove(KEY_NAME).apply();
        for (AccountListener listener : listeners) {
            listener.onLogout();
        }
        if (callback != null) {
            callback.onLogout();
        }
    }

    public boolean isLoggedIn() {
        return name() != null;
    }

    /** null when nobody is signed in. */
    public UserInfo getUserInfo() {
        String name = name();
        return name == null ? null : new UserInfo(idOf(name), "at-" + name);
    }

    public String getUserId() {
        String name = name();
        return name == null ? "" : String.valueOf(idOf(name));
    }

    public String getUserName() {
        String name = name();
        return name == null ? "" : name;
    }

    public String getAccessToken() {
        String name = name();
        return name == null ? "" : "at-" + name;
    }

    public String getUserToken() {
        return getAccessToken();
    }

    public String getRefreshToken() {
        String name = name();
        return name == null ? "" : "rt-" + name;
    }

    /** Succeeds while a user is signed in; the derived tokens stay the same. */
    public void refreshToken(String refreshToken, TokenRefreshCallback callback) {
        if (isLoggedIn()) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    /** The stand-in has no trial sessions to close. */
    public void closeTrial() {
    }

    private static long idOf(String name) {
        return name.hashCode() & 0x7fffffffL;
    }

    private String name() {
        return prefs().getString(KEY_NAME, null);
    }

    private SharedPreferences prefs() {
        return SessionManager.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
