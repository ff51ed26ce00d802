// Stand-in for the hybrid SDK's JSCallback: the page (WebView) a JS event came from, so that
// JSBridge can run the page's callback function in it.
package sdk.js;

import android.os.Handler;
import android.os.Looper;

import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

public class JSCallback {
    private final WeakReference<WebView> webView;

    public JSCallback(WebView webView) {
        this.webView = new WeakReference<>(webView);
    }

    /** Runs the script in the page, on the main thread; nothing happens once the page is gone. */
    public void evaluate(final String script) {
        final WebView view = webView.get();
        if (view == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.evaluateJavascript(script, null);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> view.evaluateJavascript(script, null));
        }
    }
}
