// Stand-in for the hybrid web SDK's InstantShareInfoDataProcessor: shares what the page sent at
// once through the system share sheet (no share SDK here), tells the activity's ShareInstance
// callback and answers the page with code 0.
package com.quavivik.browser.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.js.BaseJSModelData;

import sdk.js.JSBridge;
import sdk.js.JSCallback;
import sdk.js.JSResult;
import sdk.js.processor.JSModelProcessor;

public class InstantShareInfoDataProcessor implements JSModelProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callbackName, JSCallback callback) {
        ShareInfo info = (ShareInfo) data;
        if (context == null || info == null) {
            return;
        }
        String text = TextUtils.isEmpty(info.link) ? info.title : info.title + " " + info.link;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, info.title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        if (context instanceof Activity) {
            ShareInstance.getInstance().onShareResult((Activity) context, info, "system");
        }
        JSResult result = JSResult.create();
        result.setCode(0);
        result.setMessage("ok");
        JSBridge.callJSMethod(callback, callbackName, result.build());
    }
}
