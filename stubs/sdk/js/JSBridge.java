// Stand-in for the hybrid SDK's JSBridge: answers a JS event by calling the page's callback
// function, e.g. callJSMethod(cb, "onResult", "{\"code\":0}") runs onResult({"code":0}) in the page.
package sdk.js;

import android.text.TextUtils;

import org.json.JSONObject;

public final class JSBridge {
    private JSBridge() {
    }

    public static void callJSMethod(JSCallback callback, String callbackName, String data) {
        callJSMethod(callback, callbackName, data, true);
    }

    /**
     * @param isJson true: data is JSON and is passed as an object; false: it is passed as a string.
     */
    public static void callJSMethod(JSCallback callback, String callbackName, String data, boolean isJson) {
        if (callback == null || TextUtils.isEmpty(callbackName)) {
            return;
        }
        String arg = isJson ? (TextUtils.isEmpty(data) ? "null" : data) : JSONObject.quote(data);
        callback.evaluate(callbackName + "(" + arg + ")");
    }
}
