// Stand-in for the hybrid web SDK's OpenMiniProgramProcessor: without the WeChat SDK it can only
// open WeChat itself; the page gets code 0 when WeChat was opened, -1 otherwise.
package com.quavivik.browser.processor;

import android.content.Context;
import android.content.Intent;

import com.quavivik.js.BaseJSModelData;

import sdk.js.JSBridge;
import sdk.js.JSCallback;
import sdk.js.JSResult;
import sdk.js.processor.JSModelProcessor;

public class OpenMiniProgramProcessor implements JSModelProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callbackName, JSCallback callback) {
        Intent launch = context == null ? null
                : context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        JSResult result = JSResult.create();
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
            result.setCode(0);
            result.setMessage("ok");
        } else {
            result.setCode(-1);
            result.setMessage("wechat not found");
        }
        JSBridge.callJSMethod(callback, callbackName, result.build());
    }
}
