// Stand-in for the hybrid web SDK's X5WebBrowserInstanceManager: options and JS events kept by
// key until an X5HJWebViewFragment with that key (argument "web_view_js_event_key_of_time")
// builds its page.
package com.quavivik.browser;

import java.util.HashMap;
import java.util.Map;

public class X5WebBrowserInstanceManager {
    private static final X5WebBrowserInstanceManager INSTANCE = new X5WebBrowserInstanceManager();
    private final Map<String, X5WebBrowserOptions> options = new HashMap<>();
    private final Map<String, X5WebBrowserJSEvent> jsEvents = new HashMap<>();

    public static X5WebBrowserInstanceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putWebBrowserOption(String key, X5WebBrowserOptions option) {
        options.put(key, option);
    }

    public synchronized X5WebBrowserOptions getWebBrowserOption(String key) {
        return options.get(key);
    }

    public synchronized void putJSEvent(String key, X5WebBrowserJSEvent event) {
        jsEvents.put(key, event);
    }

    public synchronized X5WebBrowserJSEvent getJSEvent(String key) {
        return jsEvents.get(key);
    }
}
