// Stand-in for the QuickTracking SDK's QtConfigure: keeps the domain, device info and context it is
// given, sends nothing, and records each call in CALLS (method name first, then its arguments).
package com.quick.qt.commonsdk;

import android.content.Context;

import com.quick.qt.commonsdk.service.UMGlobalContext;
import com.quick.qt.commonsdk.statistics.UMServerURL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class QtConfigure {
    public static final List<List<Object>> CALLS = Collections.synchronizedList(new ArrayList<List<Object>>());
    public static DefaultDeviceInfo deviceInfo;

    private static void record(Object... call) {
        CALLS.add(Arrays.asList(call));
    }

    /** The primary domain becomes the base URL of the SDK's requests. */
    public static void setCustomDomain(String primaryDomain, String standbyDomain) {
        UMServerURL.DEFAULT_URL = primaryDomain;
        record("setCustomDomain", primaryDomain, standbyDomain);
    }

    public static void setDeviceInfo(DefaultDeviceInfo info) {
        deviceInfo = info;
        record("setDeviceInfo", info);
    }

    public static void setLogEnabled(boolean enabled) {
        record("setLogEnabled", enabled);
    }

    public static void preInit(Context context, String appkey, String channel) {
        UMGlobalContext.setAppContext(context);
        record("preInit", appkey, channel);
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMGlobalContext.setAppContext(context);
        record("init", appkey, channel, deviceType, pushSecret);
    }
}
