// Stand-in for the account SDK's bridge used at start-up: the token and its refresh, over the
// signed-in account of account.sdk.AccountManager.
package sdk.account;

import com.quavivik.account.api.model.resp.RefreshTokenResponse;

import account.sdk.AccountManager;

public class AccountBridge {
    public interface RefreshTokenCallback {
        void onSuccess();

        void onFailure();

        void onError(int code, RefreshTokenResponse response);
    }

    private static final AccountBridge INSTANCE = new AccountBridge();

    public static AccountBridge getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return AccountManager.getInstance().getAccessToken();
    }

    public String getRefreshToken() {
        return AccountManager.getInstance().getRefreshToken();
    }

    public void refreshToken(String refreshToken, final RefreshTokenCallback callback) {
        AccountManager.getInstance().refreshToken(refreshToken, new AccountManager.TokenRefreshCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onRefreshFailed(int code, RefreshTokenResponse response) {
                callback.onError(code, response);
            }
        });
    }
}
