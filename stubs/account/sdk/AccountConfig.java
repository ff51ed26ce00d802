// Stand-in for the account SDK's AccountConfig, the config the app registers with the session;
// it carries nothing here.
package account.sdk;

public class AccountConfig {
    public static AccountConfig create() {
        return new AccountConfig();
    }
}
