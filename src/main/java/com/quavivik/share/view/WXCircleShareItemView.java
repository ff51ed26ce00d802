/*
 * Fixes the channel to CHANNEL_WX_CIRCLE. Inflatable from layout XML through its two-argument
 * constructor; clicking shares the bound model.
 */
package com.quavivik.share.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.share.ShareChannel;

/**
 * 分享到微信朋友圈
 */
public class WXCircleShareItemView extends ShareItemView {
    public WXCircleShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs, ShareChannel.CHANNEL_WX_CIRCLE);
    }
}
