/*
 * Fixes the channel to CHANNEL_QQ_ZONE. The two-argument constructor lets layout XML inflate it,
 * and ShareItemView supplies the sharing click.
 */
package com.quavivik.share.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.share.ShareChannel;

/**
 * 分享到QQ空间
 */
public class QZoneShareItemView extends ShareItemView {
    public QZoneShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs, ShareChannel.CHANNEL_QQ_ZONE);
    }
}
