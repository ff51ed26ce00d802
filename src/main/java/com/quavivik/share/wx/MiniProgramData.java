package com.quavivik.share.wx;

import java.io.Serializable;

/**
 * 微信小程序分享内容，放在 ShareModel.shareMedia 中，经微信好友渠道分享。
 */
public class MiniProgramData implements Serializable {
}
