/*
 * Plain serializable holder of one share's content, handed with a channel to the relay activity.
 * create() returns an instance with all fields null, which callers fill in.
 */
package com.quavivik.share.model;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareModel implements Serializable {

    /**
     * 分享图片：本地路径或网络地址
     */
    public String imageUrl;

    /**
     * 分享链接
     */
    public String link;

    /**
     * 分享描述
     */
    public String description;

    /**
     * 分享标题
     */
    public String shareTitle;

    /**
     * 特殊分享内容，例如小程序（MiniProgramData）
     */
    public Serializable shareMedia;

    public static ShareModel create() {
        return new ShareModel();
    }
}
