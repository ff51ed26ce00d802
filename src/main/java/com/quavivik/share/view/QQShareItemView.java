/*
 * Passes CHANNEL_QQ_FRIEND up, so a click after bindShareModel shares on QQ friends. The
 * two-argument constructor allows XML inflation.
 */
package com.quavivik.share.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.share.ShareChannel;

/**
 * 分享到QQ好友
 */
public class QQShareItemView extends ShareItemView {
    public QQShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs, ShareChannel.CHANNEL_QQ_FRIEND);
    }
}
