// Stand-in for the hybrid SDK's JSResult: the {"code":..,"message":..} answer handed to a page.
package sdk.js;

import com.google.gson.JsonObject;

public class JSResult {
    private int code;
    private String message;

    public static JSResult create() {
        return new JSResult();
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The answer as JSON text. */
    public String build() {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        return json.toString();
    }
}
