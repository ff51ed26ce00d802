/*
 * Process-wide share entry point: one lazily created instance starts each channel's share by
 * passing the model and a channel to DummyActivity.start, opens half-screen or full-screen share
 * panels, and relays share lifecycle events to the registered listeners. On creation it records
 * the app label as the default title and, in a background task, caches the app icon as a PNG whose
 * path becomes the default image. Toast texts fall back to string resources until a non-empty
 * custom text is set. Each event method notifies the legacy listener first and then the newer one,
 * skipping whichever is null.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quavivik.share.model.ShareModel;
import com.quavivik.share.wx.MiniProgramData;

import sdk.core.share.ShareActionSheet;
import sdk.core.share.ShareAnalytics;
import sdk.core.util.storage.StorageUtils;
import com.quavivik.restvolley.TaskScheduler;
import com.ui.widget.toast.ToastUtils;

import java.io.File;

/**
 * 分享管理器
 *
 */
public class ShareManager {

    private static final String APP_ID_KEY = "APP_ID";
    private static final int THUMB_SIZE     = 150;
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    // 提示语
    private CharSequence mToastNoQQ;
    private CharSequence mToastNoWX;
    private CharSequence mToastNoQZone;
    private CharSequence mToastNoWeibo;
    private CharSequence mToastClientNotSupport;

    // 分享事件提示语
    private CharSequence mToastPrepare;
    private CharSequence mToastShareCancel;
    private CharSequence mToastShareFail;
    private CharSequence mToastShareSuccess;
    private CharSequence mToastShareRefuse;
    private CharSequence mToastContentNotSupport;
    private CharSequence mToastRequestImageError;

    /**
     * Only stored and returned in this class; callers turn it off through
     * setDefaultSuccessToastEnabled.
     */
    private boolean mDefaultSuccessToastEnabled    = true;
    /**
     * Absolute path of the cached app icon PNG; it stays null until the background task in
     * parseAppIcon assigns it, so code reading it right after the first instance() call may still
     * see null.
     */
    public  static  String  sDefaultImageLocal;
    /**
     * Replaced only through setDefaultUrl, which keeps the current value when the new URL is empty
     * or fails ShareUtils.isValidUrl.
     */
    public  static  String  sDefaultUrl    = "http://m.sample.example";
    /**
     * Overwritten with the application label by the constructor, which instance() runs once per
     * process.
     */
    public  static  String  sDefaultTitle  = "";

    /**
     * volatile so that the unsynchronized read in instance() never sees a partly constructed
     * object.
     */
    private static volatile ShareManager sInstance;

    @Deprecated
    public OnShareListener mOnShareListener;
    /**
     * When set, this listener takes over the missing-client toast through its own
     * noClientInstalled, and noClientInstalled below no longer shows it.
     */
    public OnShareListener2 mOnShareListener2;

    /**
     * Private so that instance() is the only way to construct; it reads the label and starts the
     * icon caching with the first caller's context.
     */
    private ShareManager(final Context context) {
        sDefaultTitle  = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        parseAppIcon(context);
    }

    /**
     * Double-checked locking: the outer check keeps later calls free of locking, and the inner
     * check stops two threads that both saw null from building two instances. Only the first
     * call's context is used; later contexts are ignored.
     */
    public static ShareManager instance(final Context context) {
        if (sInstance == null) {
            synchronized (ShareManager.class) {
                if (sInstance == null) {
                    sInstance = new ShareManager(context);
                }
            }
        }

        return sInstance;
    }

    private void parseAppIcon(final Context context) {
        // Runs off the calling thread because converting the icon and writing the file are disk
        // and bitmap work.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The path is the storage directory plus "<package>_share.png", and it is
                    // assigned before the existence check, so it is set whether the file is reused
                    // or rewritten.
                    sDefaultImageLocal = StorageUtils.getStorageDir(context)
                                       + File.separator
                                       + context.getPackageName()
                                       + "_share.png";

                    // An existing file is reused as is, so the icon is drawn and saved only when
                    // the file is missing.
                    if (!new File(sDefaultImageLocal).exists()) {
                        Bitmap bitmap =
                            ShareUtils.drawableToBitmap(context.getPackageManager().getApplicationIcon(context.getPackageName()));
                        ShareUtils.saveBitmap(bitmap, sDefaultImageLocal);

                        // The bitmap is recycled once saved to release its pixel memory; the null
                        // check guards against drawableToBitmap returning null.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps the channel to its missing-client text: both WX channels share one message, and both QQ
     * channels, QQ_ZONE included, use the QQ message; any other channel returns without a toast.
     */
    private static void toastNoClient(final Context context, final ShareChannel shareChannel) {
        CharSequence toastMessage = null;
        switch (shareChannel) {
            case CHANNEL_WX_FRIEND:
            case CHANNEL_WX_CIRCLE:
                toastMessage = ShareManager.instance(context).getToastNoWX(context);
                break;
            case CHANNEL_SINA_WEIBO:
                toastMessage = ShareManager.instance(context).getToastNoWeibo(context);
                break;
            case CHANNEL_QQ_FRIEND:
            case CHANNEL_QQ_ZONE:
                toastMessage = ShareManager.instance(context).getToastNoQQ(context);
                break;
            default:
                return;
        }

        ToastUtils.show(context, toastMessage);
    }

    /**
     * 分享到微信
     * @param activity      上下文
     * @param shareModel    分享内容Model
     */
    public void shareToWXFriends(Activity activity, ShareModel shareModel) {
        // Each shareTo method only starts DummyActivity with the given model and the matching
        // channel.
        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_WX_FRIEND);
    }

    /**
     * 分享到朋友圈
     * @param activity      上下文
     * @param shareModel    分享内容Model
     */
    public void shareToWXCircle(Activity activity, ShareModel shareModel) {
        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_WX_CIRCLE);
    }

    /**
     * 分享到微博
     * @param activity      上下文
     * @param shareModel    分享内容Model
     */
    public void shareToSinaWeibo(Activity activity, ShareModel shareModel) {
        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_SINA_WEIBO);
    }

    /**
     * 分享到QQ
     * @param activity      上下文
     * @param shareModel    分享内容Model
     */
    public void shareToQQ(Activity activity, ShareModel shareModel) {
        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_QQ_FRIEND);
    }

    /**
     * 分享到QQ空间
     * @param activity      上下文
     * @param shareModel    分享内容Model
     */
    public void shareToQZone(Activity activity, ShareModel shareModel) {
        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_QQ_ZONE);
    }

    /**
     * 分享小程序
     * @param activity      上下文
     * @param shareModel    分享内容Model
     */
    public void shareMiniProgram(Activity activity, ShareModel shareModel) {
        // Both checks run before anything starts, so a wrong model fails in the caller with an
        // IllegalArgumentException.
        if (shareModel == null) {
            throw new IllegalArgumentException("shareModel should not be null");
        }
        if (!(shareModel.shareMedia instanceof MiniProgramData)) {
            throw new IllegalArgumentException("shareModel.shareMedia should be an instance of MiniProgramData");
        }
        // The mini program goes out on CHANNEL_WX_FRIEND, with the MiniProgramData media checked
        // above.
        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_WX_FRIEND);
    }

    /**
     * 显示分享面板
     * @param context       上下文
     * @param shareModel    分享内容Model
     * @param title         分享面板Title
     */
    public void showHalfScreenSharePanel(Activity context, ShareModel shareModel, ShareConfig shareConfig,
                                         CharSequence title) {
        // The config reaches the action sheet exactly as passed; the three-argument overload below
        // passes null.
        ShareActionSheet pop = new ShareActionSheet(context, shareModel, shareConfig);
        pop.setTitle(title);
        pop.show();
    }

    /**
     * 显示分享面板
     * @param context       上下文
     * @param model         分享内容Model
     * @param title         分享面板Title
     */
    public void showHalfScreenSharePanel(final Activity context, final ShareModel model, final CharSequence title) {
        showHalfScreenSharePanel(context, model, null, title);
    }

    /**
     * 显示上下全屏分享面板
     * @param context       上下文
     * @param shareModel    分享内容Model
     */
    public void showFullScreenSharePanel(Context context, ShareModel shareModel) {
        // Two overloads: this one starts the full-screen activity without a config, the other goes
        // through startWithConfig.
        FullScreenShareActivity.start(context, shareModel);
    }

    /**
     * 显示上下全屏分享面板
     * @param context       上下文
     * @param shareModel    分享内容Model
     * @param shareConfig    分享配置Config
     */
    public void showFullScreenSharePanel(Context context, ShareModel shareModel, ShareConfig shareConfig) {
        FullScreenShareActivity.startWithConfig(context, shareModel, shareConfig);
    }

    /**
     * 无分享客户端安装时的回调，默认方式是toast提示
     * @param context   上下文
     * @param model     分享内容Model
     * @param channel   当前分享渠道
     */
    public void noClientInstalled(Context context, ShareModel model, ShareChannel channel) {
        // The default toast shows only when no newer listener is set, because
        // OnShareListener2.noClientInstalled shows the same toast by default and a subclass may
        // replace it; without this check the toast would appear twice.
        if (this.mOnShareListener2 == null) {
            toastNoClient(context, channel);
        }
        // The legacy interface has no missing-client callback, so it is told the share failed.
        if (mOnShareListener != null) {
            mOnShareListener.onShareFail(model, channel);
        }
        if (this.mOnShareListener2 != null) {
            this.mOnShareListener2.noClientInstalled(context, model, channel);
        }
        // The analytics event is sent whether or not any listener is set.
        ShareAnalytics.track("10000", model, channel);
    }

    /**
     * 分享成功回调
     * @param model     分享内容Model
     * @param channel   当前分享渠道
     */
    public void onShareSuccess(ShareModel model, ShareChannel channel) {
        // The legacy listener hears first; either listener may be null.
        if (this.mOnShareListener != null) {
            mOnShareListener.onShareSuccess(model, channel);
        }

        if (this.mOnShareListener2 != null) {
            mOnShareListener2.onShareSuccess(model, channel);
        }
    }

    /**
     * 分享失败回调
     * @param model     分享内容Model
     * @param channel   当前分享渠道
     */
    public void onShareFail(ShareModel model, ShareChannel channel) {
        if (mOnShareListener != null) {
            mOnShareListener.onShareFail(model, channel);
        }

        if (this.mOnShareListener2 != null) {
            mOnShareListener2.onShareFail(model, channel);
        }
    }

    /**
     * 分享取消回调
     * @param model     分享内容Model
     * @param channel   当前分享渠道
     */
    public void onShareCanceled(ShareModel model, ShareChannel channel) {
        // The legacy interface has no cancel callback, so a cancel reaches it as onShareFail while
        // the newer listener gets onShareCancel.
        if (mOnShareListener != null) {
            mOnShareListener.onShareFail(model, channel);
        }

        if (mOnShareListener2 != null) {
            mOnShareListener2.onShareCancel(model, channel);
        }
    }

    /**
     * 分享开始回调
     * @param model     分享内容Model
     * @param channel   当前分享渠道
     */
    public void onShareStart(ShareModel model, ShareChannel channel) {
        // For the legacy listener, onShare is the start event.
        if (mOnShareListener != null) {
            mOnShareListener.onShare(model, channel);
        }

        if (mOnShareListener2 != null) {
            mOnShareListener2.onShareStart(model, channel);
        }
    }

    public CharSequence getToastNoQQ(Context context) {
        // Every toast getter follows one rule: a non-empty custom text wins, otherwise the string
        // resource is loaded from the given context on each call.
        return TextUtils.isEmpty(mToastNoQQ) ? context.getString(R.string.share_toast_no_qq) : mToastNoQQ;
    }

    public CharSequence getToastNoQZone(Context context) {
        return TextUtils.isEmpty(mToastNoQZone) ? context.getString(R.string.share_toast_no_qzone) : mToastNoQZone;
    }

    public CharSequence getToastNoWX(Context context) {
        return TextUtils.isEmpty(mToastNoWX) ? context.getString(R.string.share_toast_no_wx) : mToastNoWX;
    }

    public CharSequence getToastNoWeibo(Context context) {
        return TextUtils.isEmpty(mToastNoWeibo) ? context.getString(R.string.share_toast_no_weibo) : mToastNoWeibo;
    }

    public CharSequence getToastPrepare(Context context) {
        return TextUtils.isEmpty(mToastPrepare)
            ? context.getString(R.string.share_toast_prepare) : mToastPrepare;
    }

    public CharSequence getToastShareCancel(Context context) {
        return TextUtils.isEmpty(mToastShareCancel)
            ? context.getString(R.string.share_result_toast_cancel) : mToastShareCancel;
    }

    public CharSequence getToastShareFail(Context context) {
        return TextUtils.isEmpty(mToastShareFail)
            ? context.getString(R.string.share_result_toast_fail) : mToastShareFail;
    }

    public CharSequence getToastShareSuccess(Context context) {
        return TextUtils.isEmpty(mToastShareSuccess)
            ? context.getString(R.string.share_result_toast_success) : mToastShareSuccess;
    }

    public CharSequence getToastShareRefuse(Context context) {
        return TextUtils.isEmpty(mToastShareRefuse)
            ? context.getString(R.string.share_result_toast_refused) : mToastShareRefuse;
    }

    public CharSequence getToastContentNotSupport(Context context) {
        return TextUtils.isEmpty(mToastContentNotSupport)
            ? context.getString(R.string.share_result_toast_not_support) : mToastContentNotSupport;
    }

    public CharSequence getToastRequestImageError(Context context) {
        return TextUtils.isEmpty(mToastRequestImageError)
            ? context.getString(R.string.share_toast_request_img_error)
            : mToastRequestImageError;
    }

    public CharSequence getToastClientNotSupport(final Context context) {
        return TextUtils.isEmpty(mToastClientNotSupport)
            ? context.getString(R.string.share_result_toast_no_share_function) : mToastClientNotSupport;
    }

    /**
     * 设置无QQ客户端时的提示文字
     * @param toastNoQQ 提示文字
     */
    public void setToastNoQQ(CharSequence toastNoQQ) {
        // Every setter ignores null or empty text, so a custom text can be replaced but never
        // cleared back to the resource default.
        if (!TextUtils.isEmpty(toastNoQQ)) {
            mToastNoQQ = toastNoQQ;
        }
    }

    /**
     * 设置无QQ空间客户端时的提示文字
     * @param toastNoQZone 提示文字
     */
    public void setToastNoQZone(CharSequence toastNoQZone) {
        if (!TextUtils.isEmpty(toastNoQZone)) {
            mToastNoQZone = toastNoQZone;
        }
    }

    /**
     * 设置无微信客户端时的提示文字
     * @param toastNoWX 提示文字
     */
    public void setToastNoWX(CharSequence toastNoWX) {
        if (!TextUtils.isEmpty(toastNoWX)) {
            mToastNoWX = toastNoWX;
        }
    }

    /**
     * 设置无微博客户端时的提示文字
     * @param toastNoWeibo 提示文字
     */
    public void setToastNoWeibo(CharSequence toastNoWeibo) {
        if (!TextUtils.isEmpty(toastNoWeibo)) {
            mToastNoWeibo = toastNoWeibo;
        }
    }

    /**
     * 设置客户端功能不支持时的提示文字
     * @param toastClientNotSupport 提示文字
     */
    public void setToastClientNotSupport(CharSequence toastClientNotSupport) {
        if (!TextUtils.isEmpty(toastClientNotSupport)) {
            mToastClientNotSupport = toastClientNotSupport;
        }
    }

    /**
     * 设置分享开始时的提示文字
     * @param toastPrepare 提示文字
     */
    public void setToastPrepare(CharSequence toastPrepare) {
        if (!TextUtils.isEmpty(toastPrepare)) {
            mToastPrepare = toastPrepare;
        }
    }

    /**
     * 设置分享被取消时的提示文字
     * @param toastShareCancel 提示文字
     */
    public void setToastShareCancel(CharSequence toastShareCancel) {
        if (!TextUtils.isEmpty(toastShareCancel)) {
            mToastShareCancel = toastShareCancel;
        }
    }

    /**
     * 设置分享失败时的提示文字
     * @param toastShareFail 提示文字
     */
    public void setToastShareFail(CharSequence toastShareFail) {
        if (!TextUtils.isEmpty(toastShareFail)) {
            mToastShareFail = toastShareFail;
        }
    }

    /**
     * 设置分享成功时的提示文字
     * @param toastShareSuccess 提示文字
     */
    public void setToastShareSuccess(CharSequence toastShareSuccess) {
        if (!TextUtils.isEmpty(toastShareSuccess)) {
            mToastShareSuccess = toastShareSuccess;
        }
    }

    /**
     * 设置分享失败且原因是内容不支持时的提示文字
     * @param toastContentNotSupport 提示文字
     */
    public void setToastContentNotSupport(CharSequence toastContentNotSupport) {
        if (!TextUtils.isEmpty(toastContentNotSupport)) {
            mToastContentNotSupport = toastContentNotSupport;
        }
    }

    /**
     * 设置分享失败且原因是获取分享图片失败时的提示文字
     * @param toastRequestImageError 提示文字
     */
    public void setToastRequestImageError(CharSequence toastRequestImageError) {
        if (!TextUtils.isEmpty(toastRequestImageError)) {
            mToastRequestImageError = toastRequestImageError;
        }
    }

    /**
     * 设置分享被拒绝时的提示文字
     * @param toastShareRefuse 提示文字
     */
    public void setToastShareRefuse(CharSequence toastShareRefuse) {
        if (!TextUtils.isEmpty(toastShareRefuse)) {
            mToastShareRefuse = toastShareRefuse;
        }
    }

    public boolean isDefaultSuccessToastEnabled() {
        return mDefaultSuccessToastEnabled;
    }

    /**
     * 是否使用默认的toast提示，默认true
     * @param defaultSuccessToastEnabled true: 使用
     */
    public void setDefaultSuccessToastEnabled(boolean defaultSuccessToastEnabled) {
        mDefaultSuccessToastEnabled = defaultSuccessToastEnabled;
    }

    /**
     * 设置默认分享连接
     * @param url  分享连接
     */
    public void setDefaultUrl(String url) {
        // An empty or invalid URL is dropped without notice and the previous default stays.
        if (!TextUtils.isEmpty(url) && ShareUtils.isValidUrl(url)) {
            sDefaultUrl = url;
        }
    }

    @Deprecated
    public void setOnShareListener(OnShareListener onShareListener) {
        mOnShareListener = onShareListener;
    }

    public void setOnShareListener2(OnShareListener2 onShareListener2) {
        mOnShareListener2 = onShareListener2;
    }

    /**
     * Clears both listeners, while clearShareListener2 clears only the newer one and leaves a
     * legacy listener active.
     */
    public void cleanShareListener() {
        mOnShareListener = null;
        mOnShareListener2 = null;
    }

    public void clearShareListener2() {
        mOnShareListener2 = null;
    }

    /**
     * 分享回调
     *
     */
    @Deprecated
    public interface OnShareListener {

        /**
         * 分享开始回调
         * @param model     分享内容Model
         * @param channel   当前分享渠道
         */
        void onShare(final ShareModel model, final ShareChannel channel);

        /**
         * 分享成功回调
         * @param model     分享内容Model
         * @param channel   当前分享渠道
         */
        void onShareSuccess(final ShareModel model, final ShareChannel channel);

        /**
         * 分享失败回调
         * @param model     分享内容Model
         * @param channel   当前分享渠道
         */
        void onShareFail(final ShareModel model, final ShareChannel channel);
    }

    /**
     * Subclasses must handle start, success, fail and cancel; noClientInstalled shows the
     * missing-client toast unless overridden.
     */
    public static abstract class OnShareListener2 {

        public abstract void onShareStart(final ShareModel model, final ShareChannel channel);

        public abstract void onShareSuccess(final ShareModel model, final ShareChannel channel);

        public abstract void onShareFail(final ShareModel model, final ShareChannel channel);

        public abstract void onShareCancel(final ShareModel model, final ShareChannel channel);

        public void noClientInstalled(final Context context, final ShareModel model, final ShareChannel channel) {
            // An override that does not call super shows no toast at all, because
            // ShareManager.noClientInstalled skips its own toast whenever this listener is set.
            toastNoClient(context, channel);
        }
    }
}
