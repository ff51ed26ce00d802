/*
 * Fixes the channel to CHANNEL_WX_FRIEND. Inflatable from layout XML through its two-argument
 * constructor; clicking shares the bound model.
 */
package com.quavivik.share.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.share.ShareChannel;

/**
 * 分享到微信好友
 */
public class WXFriendShareItemView extends ShareItemView {
    public WXFriendShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs, ShareChannel.CHANNEL_WX_FRIEND);
    }
}
