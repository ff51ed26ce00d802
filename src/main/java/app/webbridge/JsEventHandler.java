/*
 * Exposes methods to JavaScript in the web view. Each method builds a model and a processor,
 * either GenericJSEventProcessor or the mini-program processor, and hands them with the method and
 * callback names to the inherited runJSEvent. The processor's flag picks the behaviour. Flag 1
 * decodes a base64 image from the share model and opens SharePictureWebActivity with the saved
 * file, while 2, 3 and 4 serialise the data with Gson and send it back through JSBridge. Any other
 * flag does nothing.
 */
package app.webbridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.dorvoto.xyaiclass.ClassAIApplication;
import com.dorvoto.xyaiclass.js.AppVersion;
import com.dorvoto.xyaiclass.js.JsBean;
import com.dorvoto.xyaiclass.js.StatusBarHeight;
import com.dorvoto.xyaiclass.jsevent.SharePictureJSModel;
import com.dorvoto.xyaiclass.web.SharePictureWebActivity;
import com.google.gson.Gson;
import com.quavivik.browser.X5WebBrowserJSEvent;
import com.quavivik.browser.model.OpenMiniProgramData;
import com.quavivik.browser.processor.OpenMiniProgramProcessor;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.js.BaseJSModelData;
import com.mitalia.player.R;

import app.util.ImageFileUtil;
import app.util.LogUtil;
import app.util.StatusBarUtil;
import com.blankj.utilcode.util.AppUtils;
import com.ui.widget.toast.ToastUtils;
import sdk.js.JSBridge;
import sdk.js.JSCallback;
import sdk.js.processor.JSModelProcessor;

/**
 * JS事件处理
 */
public class JsEventHandler extends X5WebBrowserJSEvent {
    private static final String TAG = "a";

    public static class GenericJSEventProcessor implements JSModelProcessor {
        /**
         * Set per instance: the methods below use 1 for the share-image event, 2 for status bar
         * height and 3 for app version.
         */
        public int flag;
        public GenericJSEventProcessor(int flag){
            this.flag = flag;
        }

        @Override
        public <D extends BaseJSModelData> void process(final Context context, D data, String method, JSCallback callback) {
            if (flag == 1) {
                // Flag 1 is paired only with a SharePictureJSModel below, so the cast matches; a
                // null model only logs and returns.
                final SharePictureJSModel model = (SharePictureJSModel) data;
                if (model == null) {
                    LogUtil.info(TAG, "StudentIdJsEvent : StudentIdJSModel is null");
                    return;
                }
                if (!TextUtils.isEmpty(model.base64Image)){
                    // Any data-URL prefix is stripped before decoding; the activity opens on the
                    // main thread after the file is written, and a decode failure does nothing.
                    ImageFileUtil.decodeBase64ToImage(ImageFileUtil.stripBase64Prefix(model.base64Image), new ImageFileUtil.Base64DecodeCallback() {
                    @Override
                    public void onSuccess(String filePath) {
                        // filePath can be null if the file write failed.
                        SharePictureWebActivity.start(context, filePath, model.biParams);
                    }

                    @Override
                    public void onFailure() {

                    }
                });}else{
                    LogUtil.info(TAG, "StudentIdJsEvent : studentIdJSModel.base64Image is empty");
                    return;
                }

            }else if (flag == 2 || flag == 3 || flag == 4){
                Gson gson = new Gson();
                // The whole data object, e.g. a JsBean wrapping the version or height, is passed
                // as JSON with callback and method to JSBridge.callJSMethod.
                JSBridge.callJSMethod(callback, method, gson.toJson(data), true);
            }
        }
    }

    @JavascriptInterface
    public void hjclass_show_share_activity_with_base64(String method, String callback) {
        this.runJSEvent(method, callback, new SharePictureJSModel(), new GenericJSEventProcessor(1));
    }

    @JavascriptInterface
    public void service_getAppVersion(String method, String callback) {
        AppVersion appVersion = new AppVersion(
                DeviceUtils.getVersionCode(ClassAIApplication.companion.getInstance()),
                DeviceUtils.getVersionName(ClassAIApplication.companion.getInstance()));
        // Passes an empty string as the method name instead of the method argument.
        this.runJSEvent("", callback, new JsBean(appVersion), new GenericJSEventProcessor(3));
    }

    @JavascriptInterface
    public void service_getStatusHeight(String method, String callback) {
        StatusBarHeight statusBarHeight = new StatusBarHeight(StatusBarUtil.getStatusBarHeight(ClassAIApplication.companion.getInstance()));
        this.runJSEvent(method, callback, new JsBean(statusBarHeight), new GenericJSEventProcessor(2));
    }

    @Override
    @JavascriptInterface
    public void service_openMiniProgram(String method, String callback) {
        // The mini-program flow runs only when the package named here is installed; otherwise a
        // toast from R.string.alert_weixin is shown and no JS event runs.
        if (AppUtils.isAppInstalled("com.tencent.mm")) {
            this.runJSEvent(method, callback, new OpenMiniProgramData(),
                    new OpenMiniProgramProcessor());
        } else {
            ToastUtils.show(ClassAIApplication.companion.getInstance(),
                    R.string.alert_weixin);
        }
    }
}
