/*
 * Shows a web page in an X5 web view fragment and lets page script open a share panel, hand over a
 * base64 image, and start sharing or saving a bitmap. Page-script calls arrive through
 * StudentIdJsEvent, which posts view work to the UI thread. Showing the panel captures a
 * screenshot (the whole page when the X5 extension is reachable, otherwise the window's root view)
 * and opens NewSharePopup, whose item clicks come back through the OnShareClickListener methods.
 * saveBase64InApp instead decodes the page's image off the main thread into the same screenshot
 * field and remembers the raw string in lastBase64Image. saveScreenshot turns that shared state
 * into a file path used by both sharing and saving.
 */
package com.dorvoto.xyaiclass.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvoto.xyaiclass.ClassAIApplication;
import com.dorvoto.xyaiclass.widget.NewSharePopup;
import com.quavivik.browser.view.X5HJWebViewFragment;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.restvolley.Task;
import com.quavivik.restvolley.TaskScheduler;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;
import com.mitalia.classx.framework.ui.ClassXBaseActivity;
import com.mitalia.player.R;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import classx.account.AccountFacade;
import app.webbridge.JsEventHandler;
import core.common.base.page.setup.PageSetup;
import app.util.ImageFileUtil;
import app.util.LogUtil;
import sdk.js.JSBridge;
import sdk.js.JSCallback;
import sdk.js.JSResult;
import sdk.js.processor.JSModelProcessor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ImageShareableWebActivity extends ClassXBaseActivity implements NewSharePopup.OnShareClickListener {

    public static final String TAG = ImageShareableWebActivity.class.getSimpleName();

    /**
     * Raw string from the last accepted saveBase64InApp call, prefix included, and null until one
     * arrives; it is used to skip repeated payloads and to build file names.
     */
    public String lastBase64Image;

    public NewSharePopup sharePopup;

    /**
     * The bitmap that sharing and saving write out; whichever ran last of a panel capture or a
     * successful decode sets it, and onDestroy recycles it.
     */
    public Bitmap screenshot;

    public X5HJWebViewFragment webFragment;

    @Bind(R.id.popup_placeholder)
    public FrameLayout popupPlaceHolder;

    @Bind(R.id.container)
    public View container;

    @Bind(R.id.rl_title_bar)
    public View rlTitleBar;

    @Bind(R.id.tv_title)
    public TextView tvTitle;

    /**
     * Returns without starting anything for a null or empty url; an empty title is allowed and
     * makes init hide the title bar.
     */
    public static void start(Activity activity, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, ImageShareableWebActivity.class);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("KEY_TITLE", title);
        activity.startActivity(intent);
    }

    /**
     * Must run after ButterKnife.bind, because it reads rlTitleBar and tvTitle.
     */
    public final void init() {
        String url = getIntent().getStringExtra("KEY_URL");
        String title = getIntent().getStringExtra("KEY_TITLE");
        if (TextUtils.isEmpty(title)) {
            rlTitleBar.setVisibility(View.GONE);
        } else {
            rlTitleBar.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
        LogUtil.debug(TAG, "Environment.getExternalStorageDirectory().getPath() : " + externalStoragePath);
        // The fragment gets a StudentIdJsEvent, which is how page script reaches the handlers
        // below.
        webFragment = X5HJWebViewFragment.newInstance(url, new StudentIdJsEvent());
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.web_container, webFragment).commitAllowingStateLoss();
    }

    @OnClick(R.id.back_button)
    public void onBackClick() {
        finish();
    }

    /**
     * Safe to call before any popup exists.
     */
    public final void dismissSharePopup() {
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked right after super so that an activity already finishing skips layout, binding
        // and fragment setup.
        if (isFinishing()) return;
        PageSetup.apply(this);
        // This has to run before any platform WebView is created, so that it draws the whole
        // document instead of only the visible area.
        android.webkit.WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.unauth_screenshot);
        // Binding must come before init, which uses the bound fields.
        ButterKnife.bind(this);
        QbSdk.getTbsVersion(this);
        init();
    }

    /**
     * Decodes on the io scheduler and reports on the main thread. A decoded bitmap replaces
     * screenshot and the page's callback gets code 0, while a failure gets code -1. The bitmap is
     * only kept in memory, and files are written later by saveScreenshot.
     */
    public final void decodeAndSave(final String base64Data, final String callbackName, final JSCallback callback) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Decode the base64 data to a byte array
                byte[] imageBytes = android.util.Base64.decode(base64Data, android.util.Base64.DEFAULT);
                if (imageBytes != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    if (bitmap != null) {
                        emitter.onNext(bitmap);
                    } else {
                        // Bytes that BitmapFactory cannot decode end in onError. A malformed
                        // base64 string also gets there, because the exception thrown inside
                        // subscribe goes to onError.
                        emitter.onError(new Throwable(""));
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                // Only a Bitmap value updates screenshot and triggers the success callback.
                if (value instanceof Bitmap) {
                    screenshot = (Bitmap) value;
                    JSResult result = JSResult.create();
                    result.setCode(0);
                    result.setMessage("save succeed");
                    JSBridge.callJSMethod(callback, callbackName, result.build());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.error(TAG, e.toString());
                JSResult result = JSResult.create();
                result.setCode(-1);
                result.setMessage("save failed");
                JSBridge.callJSMethod(callback, callbackName, result.build());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Methods here are callable from page script. Those that touch views post their work with
     * runOnUiThread, while saveBase64InApp hands a model and a processor to runJSEvent.
     */
    public class StudentIdJsEvent extends JsEventHandler {
        @JavascriptInterface
        public void showSharePanel(final String callSerial, final String methodName) {
            runOnUiThread(() -> showPanelOnUi());
        }

        /**
         * Takes a fresh capture every time the panel opens, overwriting any bitmap set by
         * decodeAndSave. If the capture is null or recycled, the panel is not shown.
         */
        private void showPanelOnUi() {
            screenshot = isWebViewReady() ?
                    captureWebView() : captureDecorView();
            if (screenshot == null || screenshot.isRecycled()) {
                return;
            }
            showSharePopup();
            popupPlaceHolder.setVisibility(View.VISIBLE);
        }

        @JavascriptInterface
        public void hideSharePanel(final String callSerial, final String methodName) {
            runOnUiThread(() -> dismissPanelOnUi());
        }

        private void dismissPanelOnUi() {
            dismissSharePopup();
        }

        @JavascriptInterface
        public void saveBase64InApp(final String callSerial, final String methodName) {
            runJSEvent(callSerial, methodName, new StudentIdJSModel(), new ImageSaveProcessor());
        }

        @JavascriptInterface
        public void shareToWechat() {
            runOnUiThread(() -> onShareWechat());
        }

        @JavascriptInterface
        public void shareToWechatMoment() {
            runOnUiThread(() -> onShareMoments());
        }

        @JavascriptInterface
        public void shareToQQ() {
            runOnUiThread(() -> onShareQQ());
        }

        @JavascriptInterface
        public void saveToLocal() {
            runOnUiThread(() -> onSaveToLocal());
        }

        /**
         * Validates the page's image string, drops repeats, and hands the rest to decodeAndSave.
         */
        public class ImageSaveProcessor implements JSModelProcessor {
            @Override
            public <D extends BaseJSModelData> void process(Context context, D modelData, String callbackName, JSCallback callback) {
                container.setBackgroundColor(ImageFileUtil.parseColor("#f7f7f7"));
                StudentIdJSModel studentIdJSModel = (StudentIdJSModel) modelData;
                if (studentIdJSModel == null) {
                    LogUtil.info(TAG, "StudentIdJsEvent : StudentIdJSModel is null");
                    return;
                }
                String base64Image = studentIdJSModel.base64Image;
                if (TextUtils.isEmpty(base64Image)) {
                    LogUtil.info(TAG, "StudentIdJsEvent : studentIdJSModel.base64Image is empty");
                    return;
                }
                // A string equal to the previous one returns here without any callback, so the
                // page gets no result for a repeat.
                if (studentIdJSModel.base64Image.equals(lastBase64Image)) {
                    LogUtil.debug(TAG, "StudentIdJsEvent : studentIdJSModel.base64Image is same, no need to convert again" +
                            " : currentThread : " + Thread.currentThread().getName());
                    return;
                }
                // The string is recorded before decoding, so a payload that then fails to decode
                // still counts as seen, and sending the same string again is skipped.
                lastBase64Image = studentIdJSModel.base64Image;
                LogUtil.debug(TAG, "StudentIdJsEvent : studentIdJSModel.base64Image: " + base64Image);
                // Only the jpeg data-URL prefix is removed, and any other prefix stays in the
                // string given to the decoder.
                decodeAndSave(stripJpegPrefix(base64Image), callbackName, callback);
            }
        }

        /**
         * process reads base64Image from the model instance it receives.
         */
        public class StudentIdJSModel implements BaseJSModelData {
            public String base64Image;

            private StudentIdJSModel() {
            }
        }
    }

    /**
     * Returns the full path only when a file already exists there, and otherwise returns null.
     */
    public final String findExistingImage(String fileName) {
        String dest = ImageFileUtil.getPicturePath(fileName);
        File file = new File(dest);
        return file.exists() ? dest : null;
    }

    /**
     * The save runs on the calling thread (the UI thread for the share callbacks) with forceSave
     * false, and its path goes into imageUrl.
     */
    public final ShareModel buildShareModel() {
        ShareModel model = ShareModel.create();
        model.imageUrl = saveScreenshot(false);
        return model;
    }

    /**
     * Draws the window's root view into an ARGB_8888 bitmap of its current size. A zero width or
     * height, as before layout, makes createBitmap throw. That exception is caught here and null
     * is returned, so showPanelOnUi shows nothing.
     */
    public final Bitmap captureDecorView() {
        try {
            View view = getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            Log.d(TAG, "bitmap--" + bitmap);
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Takes the 7 characters before the last one and replaces '/' so it cannot split the path.
     * Example: a string ending "xyab/cd12" gives "yab/cd1", then "yab_cd1", then
     * "webshareimg_<userId>_yab_cd1_<elapsedRealtime>". The string needs at least 8 characters,
     * and the trailing time changes from call to call.
     */
    public final String generateFileName() {
        String sub = lastBase64Image.substring(lastBase64Image.length() - 8, lastBase64Image.length() - 1);
        sub = sub.replaceAll("/", "_");
        return "webshareimg_" + AccountFacade.getLongUserId() + "_" + sub + "_" + SystemClock.elapsedRealtime();
    }

    /**
     * Null or empty input gives "". For example, "data:image/jpeg;base64,AAAA" becomes "AAAA", and
     * input without that exact prefix is returned unchanged.
     */
    public final String stripJpegPrefix(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        String prefix = "data:image/jpeg;base64,";
        if (input.startsWith(prefix)) {
            return input.substring(prefix.length());
        }
        return input;
    }

    @Override
    public int getStatusBarStyle() {
        return 3;
    }

    /**
     * After recycle, screenshot must not be drawn or saved again.
     */
    @Override
    public void onDestroy() {
        if (screenshot != null && !screenshot.isRecycled()) {
            screenshot.recycle();
        }
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 对webview整页截图
     */
    public Bitmap captureWebView() {

        // Expects isWebViewReady to have returned true, since it dereferences the fragment,
        // layout, view and X5 extension without checks. It also needs non-zero content width and
        // height, because createBitmap rejects zero sizes.
        WebView x5WebView = webFragment.getWebViewLayout().getWebView();

        Bitmap bmp = Bitmap.createBitmap(x5WebView.getContentWidth(), x5WebView.getContentHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);
        x5WebView.getX5WebViewExtension().snapshotWholePage(canvas, false, false);
        return Bitmap.createBitmap(bmp);
    }

    /**
     * Walks the chain from fragment to X5 extension and reports false at the first null link.
     */
    public final boolean isWebViewReady() {
        if (webFragment == null) {
            return false;
        }
        if (webFragment.getWebViewLayout() == null) {
            return false;
        }
        if (webFragment.getWebViewLayout().getWebView() == null) {
            return false;
        }
        if (webFragment.getWebViewLayout().getWebView().getX5WebViewExtension() == null) {
            return false;
        }
        return true;
    }

    /**
     * Each share callback builds a share model, which writes or reuses the screenshot file, and
     * passes it to ShareManager for one destination.
     */
    @Override
    public void onShareMoments() {
        ShareManager.instance(ClassAIApplication.companion.getContext()).shareToWXCircle(this, buildShareModel());
        trackShare("moments");
    }

    @Override
    public void onShareWechat() {
        ShareManager.instance(ClassAIApplication.companion.getContext()).shareToWXFriends(this, buildShareModel());
        trackShare("wechat");
    }

    @Override
    public void onShareQQ() {
        ShareManager.instance(ClassAIApplication.companion.getContext()).shareToQQ(this, buildShareModel());
        trackShare("QQ");
    }

    @Override
    public void onShareSina() {
        ShareManager.instance(ClassAIApplication.companion.getContext()).shareToSinaWeibo(this, buildShareModel());
        trackShare("sina");
    }

    @Override
    public void onShareQZone() {
        ShareManager.instance(ClassAIApplication.companion.getContext()).shareToQZone(this, buildShareModel());
        trackShare("QZone");

    }

    @Override
    public void onSaveToLocal() {
        // The file write runs through TaskScheduler away from the foreground callback. An empty or
        // null path shows the failure toast, and anything else shows the success toast.
        TaskScheduler.execute(new Task<Object, String>(null) {
            @Override
            public String onDoInBackground(Object o) {
                return saveScreenshot(true);
            }

            @Override
            public void onPostExecuteForeground(String savedPath) {
                int msg = TextUtils.isEmpty(savedPath) ? R.string.save_failed : R.string.save_scu;
                Toast.makeText(ImageShareableWebActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Without lastBase64Image the name uses wall-clock milliseconds, and otherwise it comes from
     * generateFileName. A file already at that path is returned as is. Otherwise screenshot is
     * written, and forceSave is passed straight through to saveBitmap.
     */
    public final String saveScreenshot(boolean forceSave) {
        String fileName;
        if (TextUtils.isEmpty(lastBase64Image)) {
            fileName = "webshareimg_" + AccountFacade.getLongUserId() + "_" + System.currentTimeMillis();
        } else {
            fileName = generateFileName();
        }
        String existing = findExistingImage(fileName);
        // 有已缓存的图片
        if (!TextUtils.isEmpty(existing)) {
            LogUtil.verbose(TAG, "图片已保存过： " + existing);
            return existing;
        }
        LogUtil.verbose(TAG, "图片未保存过： " + existing);
        return ImageFileUtil.saveBitmap(this, screenshot, fileName, false, forceSave);
    }

    public final void trackShare(String destination) {
    }

    /**
     * The popup is created once and reused. Its dismiss listener hides the placeholder again, and
     * a popup that is already showing or an activity that is finishing stops it from being shown
     * again.
     */
    public void showSharePopup() {
        popupPlaceHolder.setVisibility(View.VISIBLE);
        if (sharePopup == null) {
            sharePopup = new NewSharePopup(this, false, "student_id_card");
            sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupPlaceHolder.setVisibility(View.GONE);
                }
            });
            sharePopup.setOnShareClickListener(this);
            sharePopup.setPanelBackgroundColor(ImageFileUtil.parseColor("#99ffffff"));
            sharePopup.setItemTextColor(ImageFileUtil.parseColor("#ff666666"));
        }
        if (sharePopup.isShowing()) {
            LogUtil.debug(TAG, "popupwindow is showing");
            return;
        }
        if (isFinishing()) {
            LogUtil.debug(TAG, "activity is finishing");
            return;
        }
        popupPlaceHolder.removeAllViews();
        // The placeholder only anchors the popup to this window. Gravity.BOTTOM with zero offsets
        // places the popup at the bottom edge.
        sharePopup.showAtLocation(popupPlaceHolder, Gravity.BOTTOM, 0, 0);
    }

}
