// Stand-in for the account SDK's sign-in screen: a name field and a button; signs in the name
// typed (tokens derived from it by AccountManager) and reports to AccountManager.loginCallback.
package account.sdk.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import account.sdk.AccountManager;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText nameInput = new EditText(this);
        nameInput.setHint("用户名");
        Button loginButton = new Button(this);
        loginButton.setText("登录");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(nameInput);
        layout.addView(loginButton);
        setContentView(layout);

        loginButton.setOnClickListener(v -> {
            String name = nameInput.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
                if (AccountManager.loginCallback != null) {
                    AccountManager.loginCallback.onFailure();
                }
                return;
            }
            AccountManager.getInstance().login(name);
            if (AccountManager.loginCallback != null) {
                AccountManager.loginCallback.onSuccess();
            }
            finish();
        });
    }
}
