// Stand-in for the hybrid web SDK's AccountIntruder: holds the app's AccountHandler, which
// X5HJWebViewLayout asks for the sign-in cookie before it loads a page.
package com.quavivik.browser.account;

public class AccountIntruder {
    private static final AccountIntruder INSTANCE = new AccountIntruder();
    private AccountHandler accountHandler;

    public static AccountIntruder getInstance() {
        return INSTANCE;
    }

    public void setAccountHandler(AccountHandler handler) {
        accountHandler = handler;
    }

    public AccountHandler getAccountHandler() {
        return accountHandler;
    }
}
