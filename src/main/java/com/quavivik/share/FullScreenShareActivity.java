/*
 * Full-screen share picker. start and startWithConfig put the model and an optional config into an
 * intent. onCreate reads them and finishes early if the model is missing or cannot be read. It
 * then replaces null text fields with empty strings and calls updateChannelViews, which hides
 * channels the config turns off and binds the model to each of the five channel item views. The
 * back key, the back button and a completed swipe all close the page through closeWithAnimation.
 */
package com.quavivik.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.quavivik.share.model.ShareModel;
import com.quavivik.share.view.QQShareItemView;
import com.quavivik.share.view.QZoneShareItemView;
import com.quavivik.share.view.WXCircleShareItemView;
import com.quavivik.share.view.WXFriendShareItemView;
import com.quavivik.share.view.WeiboShareItemView;

import lib.base.share.SwipeGestureHelper;
import lib.base.social.core.SocialSdk;

/**
 * 分享界面
 */
public class FullScreenShareActivity extends FragmentActivity implements View.OnClickListener
{
    /**
     * Null when launched through start. In that case every channel view keeps its layout
     * visibility.
     */
    public ShareConfig shareConfig;

    public ShareModel shareModel;

    // 分享到微信朋友定制View
    public WXFriendShareItemView wxFriendItem;

    // 分享到微信朋友圈定制View
    public WXCircleShareItemView wxCircleItem;

    // 分享到QQ好友定制View
    public QQShareItemView qqItem;

    // 分享到QQ空间定制View
    public QZoneShareItemView qzoneItem;

    // 分享到微博定制View
    public WeiboShareItemView weiboItem;

    // 触摸手势处理，手势完成时关闭页面
    public SwipeGestureHelper swipeGestureHelper = new SwipeGestureHelper()
    {
        @Override
        public void onGestureBegin()
        {
            super.onGestureBegin();
        }

        @Override
        public void onGestureComplete()
        {
            super.onGestureComplete();
            // A completed swipe closes the page with the same animation as the back button.
            closeWithAnimation();
        }
    } ;

    public static void start(Context context, ShareModel shareModel)
    {
        // Passes a null config, so no channel is hidden.
        startWithConfig(context, shareModel, null);
    }

    public static void startWithConfig(Context context, ShareModel shareModel, ShareConfig shareConfig)
    {
        Intent intent = new Intent(context, FullScreenShareActivity.class);
        intent.putExtra("extra_share_data", shareModel);
        intent.putExtra("extra_share_config", shareConfig);
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Every touch goes to the gesture helper before normal dispatch, so a swipe is tracked
        // even when a child view consumes the event.
        swipeGestureHelper.handleTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v)
    {
        int vId = v.getId();

        // 点击左侧返回页面结束
        if (vId == R.id.hjs_left_back_btn)
        {
            this.closeWithAnimation();
        }
        else
        {
            overridePendingTransition(R.anim.push_left_in, R.anim.nothing);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must be called before setContentView; the platform throws if a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_hjshare);

        SocialSdk.init();

        // The views are looked up before the extras are read, and updateChannelViews uses all
        // five.
        qqItem = findViewById(R.id.item_qq_friend);
        qzoneItem = findViewById(R.id.item_qq_zone);
        weiboItem = findViewById(R.id.item_sina_weibo);
        wxFriendItem = findViewById(R.id.item_wx_friend);
        wxCircleItem = findViewById(R.id.item_wx_circle);

        // Catches bad casts or failed deserialization of the extras. Finishing and returning means
        // the code below never sees a null model.
        try
        {
            shareModel = (ShareModel) getIntent().getSerializableExtra("extra_share_data");
            shareConfig = (ShareConfig) getIntent().getSerializableExtra("extra_share_config");

            if (shareModel == null)
            {
                finish();
                return;
            }
        } catch (Exception e)
        {
            finish();
            return;
        }

        // Replaces null fields with empty strings, so the item views get non-null text.
        if (shareModel.link == null) shareModel.link = "";
        if (shareModel.description == null) shareModel.description = "";
        if (shareModel.shareTitle == null) shareModel.shareTitle = "";

        findViewById(R.id.hjs_left_back_btn).setOnClickListener(this);

        updateChannelViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consumes the back key, so the page closes with the custom animation instead of the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    /**
     * 显示或隐藏各个渠道图标
     */
    public final void updateChannelViews()
    {
        // A channel whose config has isDisplayEnable false is set to GONE, which also frees its
        // space in the layout.
        if (shareConfig != null)
        {
            wxFriendItem.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_WX_FRIEND).isDisplayEnable ? View.VISIBLE : View.GONE);

            wxCircleItem.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_WX_CIRCLE).isDisplayEnable ? View.VISIBLE : View.GONE);

            qqItem.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_QQ_FRIEND).isDisplayEnable ? View.VISIBLE : View.GONE);

            qzoneItem.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_QQ_ZONE).isDisplayEnable ? View.VISIBLE : View.GONE);

            weiboItem.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_SINA_WEIBO).isDisplayEnable ? View.VISIBLE : View.GONE);
        }

        // Every item view gets the model, whether or not it is visible.
        wxFriendItem.bindShareModel(shareModel);
        wxCircleItem.bindShareModel(shareModel);
        qqItem.bindShareModel(shareModel);
        qzoneItem.bindShareModel(shareModel);
        weiboItem.bindShareModel(shareModel);
    }

    public final void closeWithAnimation()
    {
        finish();
        // Called right after finish, so the closing page slides out to the right and the page
        // beneath does not animate.
        overridePendingTransition(R.anim.nothing, R.anim.push_right_out);
    }
}
