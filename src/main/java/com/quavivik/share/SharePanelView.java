/*
 * Compound share panel: the constructor inflates share_panel_view into itself, hides the title,
 * and wires the cancel view and five channel items. A channel click calls the matching
 * ShareManager share method with the activity and model last passed to setShareContent, so that
 * call must come before the user can tap, and it then asks the cancel listener to close the panel.
 * setShareConfig hides channels whose config disables display, and the title setters show the
 * title only when they are given one.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.share.model.ShareModel;
import com.quavivik.share.view.QQShareItemView;
import com.quavivik.share.view.QZoneShareItemView;
import com.quavivik.share.view.WXCircleShareItemView;
import com.quavivik.share.view.WXFriendShareItemView;
import com.quavivik.share.view.WeiboShareItemView;

public class SharePanelView extends LinearLayout {

    public TextView shareTitleView;
    public View cancelView;

    public WXFriendShareItemView wxFriendItem;
    public WXCircleShareItemView wxCircleItem;
    public QQShareItemView qqItem;
    public QZoneShareItemView qzoneItem;
    public WeiboShareItemView weiboItem;

    /**
     * Called both by the cancel view and after every channel click, so the host uses it to dismiss
     * the panel; while it is null, clicks only share.
     */
    public CancelListener cancelListener;
    /**
     * Read when an item is clicked, not at construction; it stays null until setShareContent is
     * called.
     */
    public Activity activity;
    public ShareModel shareModel;

    public SharePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this panel and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.share_panel_view, this, true);

        shareTitleView = findViewById(R.id.share_title);
        // Hidden by default; only setShareTitle makes it visible.
        shareTitleView.setVisibility(View.GONE);

        cancelView = findViewById(R.id.cancel_view);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        wxFriendItem = findViewById(R.id.item_wx_friend);
        wxCircleItem = findViewById(R.id.item_wx_circle);
        weiboItem = findViewById(R.id.item_sina_weibo);
        qqItem = findViewById(R.id.item_qq_friend);
        qzoneItem = findViewById(R.id.item_qq_zone);
        ViewGroup extraView = findViewById(R.id.item_extra_view);

        wxFriendItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShareManager.instance receives this activity, so if this click is the process's
                // first call, the manager is built from it.
                ShareManager.instance(activity).shareToWXFriends(activity, shareModel);
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        wxCircleItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.instance(activity).shareToWXCircle(activity, shareModel);
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        weiboItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other items, Weibo closes the panel before starting the share rather
                // than after.
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                ShareManager.instance(activity).shareToSinaWeibo(activity, shareModel);
            }
        });

        qqItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.instance(activity).shareToQQ(activity, shareModel);
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        qzoneItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.instance(activity).shareToQZone(activity, shareModel);
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    public void setShareContent(Activity activity, ShareModel shareModel) {
        this.activity = activity;
        this.shareModel = shareModel;
    }

    public void setShareConfig(ShareConfig shareConfig) {
        // A null config leaves every item as it is; otherwise each channel config's
        // isDisplayEnable picks VISIBLE or GONE for its item.
        if (shareConfig != null) {
            wxFriendItem.setVisibility(
                    shareConfig.getChannelConfig(ShareChannel.CHANNEL_WX_FRIEND).isDisplayEnable ?
                            View.VISIBLE : View.GONE);
            wxCircleItem.setVisibility(
                    shareConfig.getChannelConfig(ShareChannel.CHANNEL_WX_CIRCLE).isDisplayEnable ?
                            View.VISIBLE : View.GONE);
            qqItem.setVisibility(
                    shareConfig.getChannelConfig(ShareChannel.CHANNEL_QQ_FRIEND).isDisplayEnable ?
                            View.VISIBLE : View.GONE);
            qzoneItem.setVisibility(
                    shareConfig.getChannelConfig(ShareChannel.CHANNEL_QQ_ZONE).isDisplayEnable ?
                            View.VISIBLE : View.GONE);
            weiboItem.setVisibility(
                    shareConfig.getChannelConfig(ShareChannel.CHANNEL_SINA_WEIBO).isDisplayEnable ?
                            View.VISIBLE : View.GONE);

        }
    }

    public void setShareTitle(int resId) {
        // 0 or a negative id hides the title and leaves its current text unchanged.
        shareTitleView.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
        if (resId > 0) {
            shareTitleView.setText(resId);
        }
    }

    public void setShareTitle(CharSequence title) {
        // Null or empty text hides the view, yet setText still runs, so the hidden title is also
        // blanked.
        shareTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        shareTitleView.setText(title);
    }

    public void setCancelVisible(boolean visible) {
        cancelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces any earlier listener; passing null means cancel taps and channel clicks no longer
     * dismiss the panel.
     */
    public void setOnCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public static interface CancelListener {
        void onCancel();
    }
}
