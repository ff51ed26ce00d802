// Stand-in for the web container's log feed (obfuscated name e.j.r.h_2): b() is the feed, f(..)
// sets the one listener (the debug panel), send(..) hands it a log entry.
package e.j.r;

import e.j.r.l.b;

public class h_2 {
    public interface a {
        void sendDebugInfo(b log);
    }

    private static final h_2 INSTANCE = new h_2();
    private a listener;

    public static h_2 b() {
        return INSTANCE;
    }

    public void f(a listener) {
        this.listener = listener;
    }

    public void send(b log) {
        if (listener != null) {
            listener.sendDebugInfo(log);
        }
    }
}
