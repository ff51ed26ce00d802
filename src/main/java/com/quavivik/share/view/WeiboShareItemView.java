/*
 * Fixes the channel to CHANNEL_SINA_WEIBO. Inflatable from layout XML through its two-argument
 * constructor; clicking shares the bound model.
 */
package com.quavivik.share.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.share.ShareChannel;

/**
 * 分享到新浪微博
 */
public class WeiboShareItemView extends ShareItemView {
    public WeiboShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs, ShareChannel.CHANNEL_SINA_WEIBO);
    }
}
