// Stand-in for the web container's log feed: getInstance() is the feed, setListener(..) sets the
// one listener (the debug panel), send(..) hands it a log entry.
package com.quavivik.browser.debug;

public class HJWebViewLogDispatcher {
    public interface Listener {
        void sendDebugInfo(HJWebViewLog log);
    }

    private static final HJWebViewLogDispatcher INSTANCE = new HJWebViewLogDispatcher();
    private Listener listener;

    public static HJWebViewLogDispatcher getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void send(HJWebViewLog log) {
        if (listener != null) {
            listener.sendDebugInfo(log);
        }
    }
}
