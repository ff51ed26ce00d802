// Stand-in for the hybrid web SDK's ShareInstance: per activity, who hears the result of a share
// a page started (InstantShareInfoDataProcessor).
package com.quavivik.browser;

import android.app.Activity;

import com.quavivik.browser.model.ShareInfo;

import java.util.Map;
import java.util.WeakHashMap;

public class ShareInstance {
    public interface ShareCallback {
        void onShareResult(Activity activity, ShareInfo info, String desc);
    }

    private static final ShareInstance INSTANCE = new ShareInstance();
    private final Map<Activity, ShareCallback> callbacks = new WeakHashMap<>();

    public static ShareInstance getInstance() {
        return INSTANCE;
    }

    public void setShareCallback(Activity activity, ShareCallback callback) {
        callbacks.put(activity, callback);
    }

    public void removeShareCallback(Activity activity) {
        callbacks.remove(activity);
    }

    public void onShareResult(Activity activity, ShareInfo info, String desc) {
        ShareCallback callback = callbacks.get(activity);
        if (callback != null) {
            callback.onShareResult(activity, info, desc);
        }
    }
}
