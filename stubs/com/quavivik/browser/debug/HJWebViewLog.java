// Stand-in for the web container's log entry: one line of web log.
package com.quavivik.browser.debug;

public class HJWebViewLog {
    private final String message;

    public HJWebViewLog(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
