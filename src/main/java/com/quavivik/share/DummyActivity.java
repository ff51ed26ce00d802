/*
 * Runs one share to a chosen social channel from an activity that takes no touches and reports the
 * result to ShareManager. start packs the channel and model into an intent. onCreate sets up the
 * social SDK and passes the launch intent to onNewIntent, which either stores both values and
 * calls startShare or, when an extra is missing, hands the intent to the Weibo API as a returned
 * result. The QQ and Weibo listeners read the stored shareModel and shareChannel, report success,
 * failure or cancel, show a toast and finish. onResume also reports success when the user comes
 * back after a pause.
 */
package com.quavivik.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quavivik.share.model.ShareModel;

import lib.base.common.util.LogUtils;
import com.ui.widget.toast.ToastUtils;
import lib.base.share.ShareErrorReporter;
import lib.base.share.qq.QQShareHelper;
import lib.base.share.wechat.WXShareHelper;
import lib.base.share.weibo.WeiboShareHelper;
import lib.base.social.core.SocialSdk;
import lib.base.social.core.wechat.WXCallbackManager;
import lib.qq.callback.QQUiError;
import lib.qq.callback.QQUiListener;
import lib.weibo.open.sdk.api.WeiboApi;
import lib.weibo.open.sdk.common.WeiboError;
import lib.weibo.open.sdk.share.WeiboShareCallback;

public class DummyActivity extends FragmentActivity
{
    /**
     * Set on each resume and compared with pauseTime to tell whether the user has come back from
     * the target app.
     */
    public long resumeTime = 0;

    /**
     * Stays 0 until the first onPause, so the first onResume after launch does not count as a
     * share success.
     */
    public long pauseTime = 0;

    /**
     * 微博分享接口
     */
    public WeiboApi weiboHandler;

    /**
     * 当前分享的内容，供各渠道回调使用
     */
    public ShareModel shareModel;

    public ShareChannel shareChannel;

    /**
     * Passed to both QQ share calls. Each of its result callbacks reports to ShareManager and then
     * finishes the activity.
     */
    public QQUiListener qqListener = new QQUiListener()
    {
        @Override
        public void onStatus(int status)
        {

        }

        @Override
        public void onComplete(Object response)
        {
            LogUtils.i("ShareDebug", "qq onComplete");
            ShareManager.instance(DummyActivity.this).onShareSuccess(shareModel, shareChannel);
            // The success toast can be turned off through ShareManager; the failure and cancel
            // toasts are always shown.
            if (ShareManager.instance(DummyActivity.this).isDefaultSuccessToastEnabled())
                ToastUtils.show(DummyActivity.this, ShareManager.instance(DummyActivity.this).getToastShareSuccess(DummyActivity.this));

            finish();
        }

        @Override
        public void onError(QQUiError error)
        {
            LogUtils.i("ShareDebug", "qq onError");
            ShareManager.instance(DummyActivity.this).onShareFail(shareModel, shareChannel);
            ToastUtils.show(DummyActivity.this, ShareManager.instance(DummyActivity.this).getToastShareFail(DummyActivity.this));
            // Reports the failure under the fixed code "10003" with the current model and channel.
            ShareErrorReporter.report("10003", shareModel, shareChannel);
            finish();
        }

        @Override
        public void onCancel()
        {
            LogUtils.i("ShareDebug", "qq onCancel");
            ShareManager.instance(DummyActivity.this).onShareCanceled(shareModel, shareChannel);
            ToastUtils.show(DummyActivity.this, ShareManager.instance(DummyActivity.this).getToastShareCancel(DummyActivity.this));
            finish();
        }
    };

    public WXCallbackManager.Callback wxListener = new WXCallbackManager.Callback()
    {
    };

    /**
     * Gets Weibo results through handleResultIntent in onNewIntent. Its success, cancel and
     * failure calls to ShareManager pass the Weibo channel constant, not the stored channel field.
     */
    public WeiboShareCallback weiboListener = new WeiboShareCallback()
    {
        @Override
        public void onComplete()
        {
            ShareManager.instance(DummyActivity.this).onShareSuccess(shareModel, ShareChannel.CHANNEL_SINA_WEIBO);
            if (ShareManager.instance(DummyActivity.this).isDefaultSuccessToastEnabled())
                ToastUtils.show(DummyActivity.this, ShareManager.instance(DummyActivity.this).getToastShareSuccess(DummyActivity.this));
            finish();
        }

        @Override
        public void onCancel()
        {
            ShareManager.instance(DummyActivity.this).onShareCanceled(shareModel, ShareChannel.CHANNEL_SINA_WEIBO);
            ToastUtils.show(DummyActivity.this, ShareManager.instance(DummyActivity.this).getToastShareCancel(DummyActivity.this));
            finish();
        }

        @Override
        public void onError(WeiboError error)
        {
            ShareManager.instance(DummyActivity.this).onShareFail(shareModel, ShareChannel.CHANNEL_SINA_WEIBO);
            ToastUtils.show(DummyActivity.this, ShareManager.instance(DummyActivity.this).getToastShareFail(DummyActivity.this));
            ShareErrorReporter.report("10003", shareModel, shareChannel);
            finish();
        }
    };

    /**
     * Stores the channel and model as serializable extras under the keys onNewIntent reads.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it.
     */
    public static void start(Context context, ShareModel shareModel, ShareChannel channel)
    {
        Intent intent = new Intent(context, DummyActivity.class);
        intent.putExtra("bundle_key_share_channel", channel);
        intent.putExtra("bundle_key_share_model", shareModel);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Zero animations, so the activity closes with no visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // FLAG_NOT_TOUCHABLE means this window takes no touch events while the share runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        SocialSdk.init();
        // weiboHandler must be set before onNewIntent runs below, because its fallback branch
        // calls it.
        weiboHandler = SocialSdk.getWeiboApi();

        // Sends the launch intent through onNewIntent so that the first launch and later intents
        // are parsed the same way.
        onNewIntent(getIntent());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        ShareChannel shareChannel = null;
        ShareModel shareModel = null;

        // A null intent leaves both values null and falls through to the Weibo branch.
        if (intent != null)
        {
            shareChannel = (ShareChannel) intent.getSerializableExtra("bundle_key_share_channel");
            shareModel = (ShareModel) intent.getSerializableExtra("bundle_key_share_model");
        }

        // Both extras present means a new share request. Anything else is treated as a result
        // coming back from Weibo.
        if (shareModel != null && shareChannel != null)
        {
            // 启动分享逻辑
            this.shareModel = shareModel;
            this.shareChannel = shareChannel;
            startShare(shareChannel, shareModel);
        }
        else
        {
            // 处理微博回调
            weiboHandler.handleResultIntent(intent, weiboListener);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Records when the activity goes to the background, usually because the target app opened.
        pauseTime = System.currentTimeMillis();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        resumeTime = System.currentTimeMillis();

        LogUtils.i("ShareDebug", "pauseTime: " + pauseTime + ", resumeTime : " + resumeTime);

        // 从分享页面返回后视为分享成功
        if (pauseTime > 0 && (pauseTime - resumeTime) < 0)
        {
            LogUtils.i("ShareDebug", "shareSuccess-->onResume");
            ShareManager.instance(this).onShareSuccess(shareModel, shareChannel);
            finish();
        }
    }

    /**
     * Shows the prepare toast, reports the start, then dispatches on the channel. A channel not
     * listed below finishes the activity at once.
     */
    public final void startShare(ShareChannel shareChannel, ShareModel shareModel)
    {
        if (shareChannel == null || shareModel == null)
            finish();

        ToastUtils.show(this, ShareManager.instance(this).getToastPrepare(this));
        ShareManager.instance(this).onShareStart(this.shareModel, shareChannel);
        switch (shareChannel)
        {
            case CHANNEL_WX_FRIEND:
                // The WeChat callback is registered before the share call, so it is in place when
                // WeChat returns.
                WXCallbackManager.setCallback(wxListener);
                WXShareHelper.shareToFriend(this, shareModel);
                break;

            case CHANNEL_WX_CIRCLE:
                WXCallbackManager.setCallback(wxListener);
                WXShareHelper.shareToCircle(this, shareModel);
                break;

            case CHANNEL_SINA_WEIBO:
                // Uses the Weibo API set up in onCreate. The result comes back as an intent
                // handled in onNewIntent.
                WeiboShareHelper.share(this, weiboHandler, shareModel);
                break;

            case CHANNEL_QQ_FRIEND:
                QQShareHelper.shareToFriend(this, shareModel, qqListener);
                break;

            case CHANNEL_QQ_ZONE:
                QQShareHelper.shareToZone(this, shareModel, qqListener);
                break;
            default:
                this.finish();
                break;
        }
    }

}
