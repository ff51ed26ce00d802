package com.quavivik.share;

import java.io.Serializable;
import java.util.EnumMap;

/**
 * 分享配置：每个渠道是否显示。A channel not configured yet is shown; its config is created on first
 * access and can then be changed through isDisplayEnable.
 */
public class ShareConfig implements Serializable {

    private final EnumMap<ShareChannel, ChannelConfig> channelConfigs = new EnumMap<>(ShareChannel.class);

    public ChannelConfig getChannelConfig(ShareChannel channel) {
        ChannelConfig config = channelConfigs.get(channel);
        if (config == null) {
            config = new ChannelConfig();
            channelConfigs.put(channel, config);
        }
        return config;
    }

    public static class ChannelConfig implements Serializable {
        public boolean isDisplayEnable = true;
    }
}
