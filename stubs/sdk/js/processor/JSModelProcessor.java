// Stand-in for the hybrid SDK's JSModelProcessor: handles one JS event once its JSON is read into
// the model; callbackName and callback answer the page through sdk.js.JSBridge.
package sdk.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;

import sdk.js.JSCallback;

public interface JSModelProcessor {
    <D extends BaseJSModelData> void process(Context context, D data, String callbackName, JSCallback callback);
}
