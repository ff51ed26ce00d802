// Stand-in for the hybrid web SDK's WebBrowserDoraemonUtils: ties the debug panel to the Doraemon
// debug kit, which is not part of this build, so there is nothing to listen to.
package com.quavivik.browser.util;

public final class WebBrowserDoraemonUtils {
    private WebBrowserDoraemonUtils() {
    }

    public static void setOnDoraemonStateListener() {
    }
}
