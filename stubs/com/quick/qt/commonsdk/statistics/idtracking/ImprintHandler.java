// Stand-in for the QuickTracking SDK's ImprintHandler: keeps the imprint change callbacks and calls
// those of a key when UMEnvelopeBuild.setImprintProperty changes its value.
package com.quick.qt.commonsdk.statistics.idtracking;

import android.content.Context;

import com.quick.qt.commonsdk.statistics.internal.UMImprintChangeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImprintHandler {
    private static final ImprintHandler INSTANCE = new ImprintHandler();
    private final Map<String, List<UMImprintChangeCallback>> callbacks = new HashMap<>();

    public static ImprintHandler getImprintService(Context context) {
        return INSTANCE;
    }

    public synchronized void registImprintCallback(String key, UMImprintChangeCallback callback) {
        List<UMImprintChangeCallback> list = callbacks.get(key);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(key, list);
        }
        list.add(callback);
    }

    public void onImprintValueChanged(String key, String value) {
        List<UMImprintChangeCallback> list;
        synchronized (this) {
            list = callbacks.containsKey(key) ? new ArrayList<>(callbacks.get(key)) : new ArrayList<UMImprintChangeCallback>();
        }
        for (UMImprintChangeCallback c : list) {
            c.onImprintValueChanged(key, value);
        }
    }
}
