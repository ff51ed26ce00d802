// Stand-in for the account SDK's entry point: init takes the options (the stand-in needs none of
// them; the session holds the context), showAgreement opens the stand-in sign-in screen.
package account.sdk;

import android.app.Application;
import android.content.Context;

import com.quavivik.account.AccountOption;

import account.sdk.login.LoginLauncher;

public class AccountSdk {
    private static final AccountSdk INSTANCE = new AccountSdk();

    public static AccountSdk getInstance() {
        return INSTANCE;
    }

    public void init(Application application, AccountOption option) {
    }

    public static void showAgreement(Context context, AccountOption option) {
        LoginLauncher.launch(context);
    }
}
