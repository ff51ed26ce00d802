// Stand-in for the Doraemon resource-kit SDK: keeps the state listener; no kit is ever downloaded
// here, so the listener is not called.
package com.quavivik.doraemon;

import com.quavivik.doraemon.model.HJKitResource;

public class DoraemonSDK {
    private static final DoraemonSDK INSTANCE = new DoraemonSDK();
    private OnDoraemonStateListener listener;

    public static DoraemonSDK getInstance() {
        return INSTANCE;
    }

    public void setOnDoraemonStateListener(OnDoraemonStateListener listener) {
        this.listener = listener;
    }

    public interface OnDoraemonStateListener {
        void onStateChanged(HJKitResource resource, int state);

        void forceUpdateOnlineUrl(String onlineUrl);
    }
}
