// Stand-in for the account SDK's LoginLauncher (core.login.LoginLauncher is this one): opens the
// stand-in sign-in screen.
package account.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class LoginLauncher {
    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
