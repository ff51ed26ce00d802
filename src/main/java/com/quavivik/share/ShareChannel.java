/*
 * There are five share targets, and each share item view is fixed to one of them.
 */
package com.quavivik.share;

import java.io.Serializable;

/**
 * 分享渠道
 */
public enum ShareChannel implements Serializable {
    CHANNEL_WX_FRIEND,
    CHANNEL_WX_CIRCLE,
    CHANNEL_SINA_WEIBO,
    CHANNEL_QQ_FRIEND,
    CHANNEL_QQ_ZONE
}
