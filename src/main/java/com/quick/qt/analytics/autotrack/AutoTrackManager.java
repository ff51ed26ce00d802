/*
 * Holds the auto-tracking singleton. On first use it loads two static tables from imprint
 * properties: a blacklist of component types and a per-event sampling-rate table. It also
 * registers imprint callbacks so that both tables reload when those values change. The sampling
 * config is fetched over HTTP from a base64-encoded path held in the imprint, cached in an
 * app-private file, and the requested imprint value is saved in SharedPreferences so the same
 * config is not requested again. shouldReportEvent and isComponetIgnored read the tables under
 * their locks, and the instance methods tag Views and dialog decor views or forward fragment
 * settings to a delegate.
 */
package com.quick.qt.analytics.autotrack;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;

import com.quick.qt.analytics.pro.HttpRequest;
import com.quick.qt.analytics.pro.HttpResponseCallback;
import com.quick.qt.commonsdk.R;
import com.quick.qt.commonsdk.debug.UMRTLog;
import com.quick.qt.commonsdk.framework.UMEnvelopeBuild;
import com.quick.qt.commonsdk.service.UMGlobalContext;
import com.quick.qt.commonsdk.statistics.UMServerURL;
import com.quick.qt.commonsdk.statistics.common.HelperUtils;
import com.quick.qt.commonsdk.statistics.idtracking.ImprintHandler;
import com.quick.qt.commonsdk.statistics.internal.UMImprintChangeCallback;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoTrackManager implements ViewTrackApi, AutoTrackApi {
    /**
     * Defaults to false; written only by setAutoEventEnabled and read by isAutoTrackEnabled.
     */
    public boolean mAutoTrack;
    public AutoTrackApi mFragmentAPI;
    /**
     * Filled by ignoreViewType without duplicates; because the field is public and may be set to
     * null, both accessors recreate it on demand.
     */
    public List<Class> mIgnoredViewTypeList;
    public List<Integer> mAutoTrackIgnoredActivities;

    /**
     * Keys of imprint properties whose values are base64-encoded strings; a CODELESS_SWITCH value
     * that decodes to "0" empties the component blacklist.
     */
    public static final String CODELESS_SWITCH = "codelessStatus";
    public static final String CLICK_SWITCH = "codelessClickEventStatus";
    public static final String ACTIVITY_SWITCH = "codelessCollectorPageStatus";
    public static final String FRAGMENT_SWITCH = "codelessCollectorFGPageStatus";
    public static final String DEVICE_SWITCH = "currentDeviceEnable";
    public static final String COMPONENT_BLACK_LIST = "codelessIgnoreComponent";

    /**
     * The imprint value under EVENT_REPORT_CONFIG decodes to a path appended to
     * UMServerURL.DEFAULT_URL; the fetched JSON holds a DATA array whose items carry EVENT_IDS and
     * SAMPLING_RATE.
     */
    public static final String EVENT_REPORT_CONFIG = "eventSamplingRateVersion";
    public static final String DATA = "data";
    public static final String EVENT_IDS = "eventIds";
    public static final String SAMPLING_RATE = "samplingRate";
    private static final String SP_LAST_CFG_REQUEST_PATH = "qt_last_cfg_path";
    private static final String CFG_CACHE_FILE = "qt_remote_cache.cfg";
    /**
     * samplingRateCfgLock guards the cache file; samplingRateTable maps an event id to its rate
     * times 1,000,000, so a rate of 0.25 is stored as 250000.
     */
    private static Object samplingRateCfgLock = new Object();
    private static Map<String, Integer> samplingRateTable = new HashMap<String, Integer>();
    private static Object samplingRateTableLock = new Object();
    /**
     * Stays true until a load path registers the imprint callback for sampling config, so later
     * reloads do not register it again.
     */
    private static boolean firstLoadSamplingRateCfg = true;

    /**
     * Component type names from the COMPONENT_BLACK_LIST imprint, matched exactly by
     * isComponetIgnored.
     */
    private static final Set<String> ingoreTypeTable = new HashSet<String>();
    private static Object ingoreTypeLock = new Object();
    private static boolean firstLoadIngoreTypeCfg = true;

    private static final String TAG = "QT.AutoTrackManager";


    public static final String VERSION = "1.4.2.PX";
    public static String ANDROID_PLUGIN_VERSION = "";
    public static final String MIN_PLUGIN_VERSION = "0.0.1";

    /**
     * Runs once through InstanceHolder; both config loads happen synchronously here, and the
     * sampling load may queue a background request before the constructor returns.
     */
    private AutoTrackManager() {
        this.mIgnoredViewTypeList = new ArrayList();
        this.mAutoTrackIgnoredActivities = new ArrayList();
        this.mFragmentAPI = new FragmentAutoTrackDelegate();
        FragmentTracker.addFragmentCallbacks(new FragmentLifecycleTracker());
        FragmentTracker.addFragmentCallbacks(new FragmentPageTracker());
        loadIngoreTypeTable();
        loadSamplingRateCfg();
    }

    public static AutoTrackManager getInstance() {
        return AutoTrackManager.InstanceHolder.get();
    }

    /**
     * Every id that reads as a non-empty string gets the same scaled rate; an id that fails
     * getString is skipped, and an id already in the table is overwritten.
     */
    private static void insertData2samplingRateTable(JSONArray ids,  Double samplingRate){
        if (ids == null) {
            return;
        }

        synchronized (samplingRateTableLock) {
            for (int i = 0; i < ids.length(); i++) {
                String s = null;
                try {
                    s = ids.getString(i);
                } catch (JSONException e) {
                    continue;
                }
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                // Scales and truncates: 0.5 gives 500000 and 0.0000015 gives 1, so rates below one
                // in a million become 0 and are never reported.
                Integer r = new Double(samplingRate * 1000000.0).intValue();
                samplingRateTable.put(s, r);
            }
        }
    }

    /**
     * A null or empty type returns false without taking the lock; matching is exact and
     * case-sensitive.
     */
    public static boolean isComponetIgnored (String componentType){
        boolean isIgnored = false;
        if (!TextUtils.isEmpty(componentType)) {
            synchronized (ingoreTypeLock) {
                isIgnored = ingoreTypeTable.contains(componentType);
            }
        }
        return isIgnored;
    }

    /**
     * Reads the codeless switch first, then the blacklist JSON. Every exception is swallowed, so a
     * failed load leaves the table as it was.
     */
    private static void loadIngoreTypeTable() {
        try {
            Context ctx = UMGlobalContext.getAppContext();
            String imprint = UMEnvelopeBuild.imprintProperty(ctx, CODELESS_SWITCH, "");
            if (!TextUtils.isEmpty(imprint)) {
                byte[] decoded = Base64.decode(imprint.getBytes(), Base64.DEFAULT);
                String codeless =  new String(decoded);
                // Returning here clears the table but skips callback registration, so during this
                // load no blacklist change is watched.
                if ("0".equalsIgnoreCase(codeless)) {
                    synchronized (ingoreTypeLock) {
                        ingoreTypeTable.clear();
                    }
                    return;
                }
            }

            imprint = UMEnvelopeBuild.imprintProperty(ctx, COMPONENT_BLACK_LIST, "");
            if (!TextUtils.isEmpty(imprint)) {
                byte[] decoded = Base64.decode(imprint.getBytes(), Base64.DEFAULT);
                String json =  new String(decoded);
                UMRTLog.i("QtTrackRT", "--->>> [云控]控件类型黑名单：" + json);

                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(json);
                } catch (JSONException e) {
                }
                // An unparsable blacklist keeps the previous table and registers no callback.
                if (jsonArray == null) {
                    return;
                }
                if (jsonArray.length() > 0) {

                    synchronized (ingoreTypeLock) {
                        ingoreTypeTable.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String id = jsonArray.getString(i);
                            ingoreTypeTable.add(id);
                        }

                        if (firstLoadIngoreTypeCfg) {
                            // The callback ignores an empty value, so clearing the imprint keeps
                            // the current table until a non-empty value arrives.
                            ImprintHandler.getImprintService(ctx).registImprintCallback(COMPONENT_BLACK_LIST, new UMImprintChangeCallback() {
                                @Override
                                public void onImprintValueChanged(String id, String value) {
                                    if (!TextUtils.isEmpty(value)) {
                                        UMRTLog.i("QtTrackRT", "--->>> [云控]控件类型黑名单配置变化, 重新加载配置: " + value);
                                        loadIngoreTypeTable();
                                    }
                                }
                            });
                        }
                        firstLoadIngoreTypeCfg = false;
                    }
                } else {
                    // An empty JSON array clears the table, but this branch registers no callback.
                    synchronized (ingoreTypeLock) {
                        ingoreTypeTable.clear();
                    }
                    firstLoadIngoreTypeCfg = false;
                }
            } else {
                // With no blacklist yet, the callback is still registered so that the first value
                // to arrive triggers a load.
                if (firstLoadIngoreTypeCfg){
                    ImprintHandler.getImprintService(ctx).registImprintCallback(COMPONENT_BLACK_LIST, new UMImprintChangeCallback() {
                        @Override
                        public void onImprintValueChanged(String id, String value) {
                            if (!TextUtils.isEmpty(value)) {
                                UMRTLog.i("QtTrackRT", "--->>> [云控]控件类型黑名单配置变化, 重新加载配置: " + value);
                                loadIngoreTypeTable();
                            }
                        }
                    });
                }
                firstLoadIngoreTypeCfg = false;
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Prefers the cached config file. Without a cache, it either requests the config named by the
     * imprint or, when there is no imprint, waits on a callback. With a cache, it rebuilds the
     * table and then requests again only for a new imprint.
     */
    private static void loadSamplingRateCfg() {
        try {
            Context ctx = UMGlobalContext.getAppContext();
            String cfg = readCfgFile(ctx);
            // In the no-cache path with an imprint, no callback is registered here; a successful
            // request writes the cache and re-enters this method, which registers it in the cache
            // branch below.
            if (TextUtils.isEmpty(cfg)) {
                String imprint = UMEnvelopeBuild.imprintProperty(ctx, EVENT_REPORT_CONFIG, "");
                String path = "";
                if (!TextUtils.isEmpty(imprint)) {
                    byte[] result = Base64.decode(imprint.getBytes(), Base64.DEFAULT);
                    path = new String(result);
                    requestConfig(ctx, imprint, path);
                }
                else {
                    if (firstLoadSamplingRateCfg){
                        ImprintHandler.getImprintService(ctx).registImprintCallback(EVENT_REPORT_CONFIG, new UMImprintChangeCallback() {
                            @Override
                            public void onImprintValueChanged(String id, String value) {
                                if (!TextUtils.isEmpty(value)) {
                                    UMRTLog.i("QtTrackRT", "--->>> [云控]采样率配置变化, 重新请求配置数据: " + value);
                                    byte[] result = Base64.decode(value.getBytes(), Base64.DEFAULT);
                                    String path = new String(result);
                                    requestConfig(ctx, value, path);
                                }
                            }
                        });
                    }
                    firstLoadSamplingRateCfg = false;
                }
                return;
            }
            // A cache that is not a JSON object throws to the outer catch, leaving the table
            // unchanged and issuing no request.
            JSONObject obj = new JSONObject(cfg);
            JSONArray rootArray = obj.optJSONArray(DATA);
            // A cache without a DATA array leaves the table as it was.
            if (rootArray != null) {
                // Event ids and rate carry over to the next item when it omits them.
                JSONArray ids = null;
                // Starting at 0.0 means ids listed before any rate map to 0. For example,
                // [{eventIds:[a,b],samplingRate:0.1},{samplingRate:0.5}] first stores a and b at
                // 100000 and then overwrites both with 500000.
                Double samplingRate = 0.0;
                if (rootArray.length() > 0) {
                    synchronized (samplingRateTableLock) {
                        samplingRateTable.clear();
                    }
                    for (int i = 0; i < rootArray.length(); i++) {
                        JSONObject item = null;
                        try {
                            item = rootArray.getJSONObject(i);
                        } catch (JSONException e) {
                            continue;
                        }
                        if (item == null) {
                            continue;
                        }
                        if (item.has(EVENT_IDS)) {
                            ids = item.optJSONArray(EVENT_IDS);
                        }
                        if (item.has(SAMPLING_RATE)) {
                            samplingRate = item.optDouble(SAMPLING_RATE);
                        }
                        insertData2samplingRateTable(ids, samplingRate);
                    }

                    if (firstLoadSamplingRateCfg) {
                        ImprintHandler.getImprintService(ctx).registImprintCallback(EVENT_REPORT_CONFIG, new UMImprintChangeCallback() {
                            @Override
                            public void onImprintValueChanged(String id, String value) {
                                if (!TextUtils.isEmpty(value)) {
                                    UMRTLog.i("QtTrackRT", "--->>> [云控]采样率配置变化, 重新请求配置数据: " + value);
                                    byte[] result = Base64.decode(value.getBytes(), Base64.DEFAULT);
                                    String path = new String(result);
                                    requestConfig(ctx, value, path);
                                }
                            }
                        });
                    }
                    firstLoadSamplingRateCfg = false;
                } else {
                    // An empty DATA array clears the table, and this branch registers no callback.
                    synchronized (samplingRateTableLock) {
                        samplingRateTable.clear();
                    }
                }
            }

            // Request again only when the imprint differs from the last requested one.
            String imprint = UMEnvelopeBuild.imprintProperty(ctx, EVENT_REPORT_CONFIG, "");
            // Compares the still-encoded imprint, because requestConfig stores that same encoded
            // form as requestPath; readLastRequestPath yields "" when nothing was stored.
            if (TextUtils.isEmpty(imprint) || readLastRequestPath(ctx).equalsIgnoreCase(imprint)) {
                return;
            }
            byte[] result = Base64.decode(imprint.getBytes(), Base64.DEFAULT);
            String path = new String(result);
            requestConfig(ctx, imprint, path);

        } catch (Throwable t) {
        }
    }

    /**
     * Returns false when no rate is loaded; in that state shouldReportEvent returns true for every
     * id.
     */
    public static boolean needCheckSamplingRate() {
        boolean result = true;
        synchronized (samplingRateTableLock) {
            if (samplingRateTable.size() > 0) {
                result = true;

            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns null when the file is missing or reading fails; holding the lock keeps the read from
     * interleaving with writeCfgFile.
     */
    private static String readCfgFile(Context context) {
        String json = null;
        FileInputStream fis = null;
        File file = new File(context.getFilesDir(), CFG_CACHE_FILE);
        if (!file.exists()) {
            return null;
        }
        byte[] data;
        synchronized (samplingRateCfgLock) {
            try {
                fis = new FileInputStream(file);
                data = HelperUtils.readStreamToByteArray(fis);
                HelperUtils.safeClose(fis);
                json = new String(data, "UTF-8");
            } catch (Throwable e) {}
        }
        return json;
    }

    /**
     * Returns "" when no path was stored or the preferences cannot be read.
     */
    private static String readLastRequestPath(Context c) {
        String path = "";
        try {
            Context context = c.getApplicationContext();
            SharedPreferences mPrefs = context.getSharedPreferences(SP_LAST_CFG_REQUEST_PATH, Context.MODE_PRIVATE);
            path = mPrefs.getString("last_request_path", "");
        } catch (Throwable t) {
        }
        return path;
    }

    /**
     * The GET runs on BackgroundExecutor. A non-empty response is cached, then requestPath is
     * stored, then the config is reloaded. The reload stops once the stored path equals the
     * current imprint. An empty response is dropped, and a failure is only logged.
     */
    private static void requestConfig(final Context context, final String requestPath, final String configPath) {
        Runnable requestTask = new Runnable() {
            @Override
            public void run() {
                final Context c = context.getApplicationContext();
                // The decoded configPath is appended directly to DEFAULT_URL, so it must form the
                // rest of the URL.
                String url = UMServerURL.DEFAULT_URL + configPath;
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                HttpRequest request = new HttpRequest(url, HttpRequest.HttpMethod.GET, headers, new HttpResponseCallback() {
                    @Override
                    public void onRequestSucceeded(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            // If the imprint changed again while this request was in flight, the
                            // reload sees a stored path that differs from the imprint and issues
                            // one more request.
                            writeCfgFile(c, response);
                            writeLastRequestPath(c, requestPath);
                            loadSamplingRateCfg();
                        }
                    }
                    @Override
                    public void onRequestFailed(Throwable e) {
                        UMRTLog.i("QtTrackRT", "--->>> request : onRequestFailed: " + e.getMessage());
                    }
                    @Override
                    public void onRequestStart() {
                    }
                });
                request.execute(3000, "");
            }
        };
        com.quick.qt.analytics.pro.BackgroundExecutor.execute(requestTask);

    }

    /**
     * Ids missing from the table are always reported. For other ids, a rate of 0 drops the event,
     * 1000000 keeps it, and any other rate r keeps it when a uniform draw in 0..1000000 is at most
     * r. For example, r = 250000 keeps roughly 25% of events, and a rate above 1 keeps every
     * event.
     */
    public static boolean shouldReportEvent(String eventId){
        synchronized (samplingRateTableLock) {
            if (samplingRateTable.containsKey(eventId)) {
                Integer r = samplingRateTable.get(eventId);
                if (r.intValue() == 0) {//采样率为0，则不用上报此事件
                    return false;
                } else if (1000000 == r.intValue()) { //采样率为1,则需要上报此事件
                    return true;
                } else {
                    int randomRate = new Random().nextInt(1000001);
                    if (randomRate <= r.intValue()) { //随机到了采样接口给的范围，需要上报此事件
                        return true;
                    } else { //随机到范围外，不需要上报此事件
                        return false;
                    }

                }
            }
        }
        return true;
    }

    /**
     * Deletes and rewrites under the cfg lock; if the write throws after the delete, no cache file
     * remains, and the next load takes the no-cache path.
     */
    private static void writeCfgFile(Context context, String content) {
        try {
            synchronized (samplingRateCfgLock) {
                File file = new File(context.getFilesDir(), CFG_CACHE_FILE);
                if (file.exists()) {
                    file.delete();
                }
                HelperUtils.writeFile(file, content);
            }

        } catch (Throwable t) {
        }
    }
    /**
     * commit writes synchronously, so the path is stored before loadSamplingRateCfg runs next in
     * the success callback and compares it with the imprint.
     */
    private static void writeLastRequestPath(Context c, String path) {
        try {
            Context context = c.getApplicationContext();
            SharedPreferences mPrefs = context.getSharedPreferences(SP_LAST_CFG_REQUEST_PATH, Context.MODE_PRIVATE);
            mPrefs.edit().putString("last_request_path", path).commit();
        } catch (Throwable t) {
        }
    }

    /**
     * The instance is created when get first touches this class, and class initialisation in the
     * JVM runs once, so the constructor and its config loads run a single time.
     */
    public static class InstanceHolder {
        private static final AutoTrackManager INSTANCE = new AutoTrackManager();

        private InstanceHolder(){

        }

        public static AutoTrackManager get() {
            return INSTANCE;
        }
    }

    public void setAutoEventEnabled(boolean mAutoTrack) {
        this.mAutoTrack = mAutoTrack;
    }

    /**
     * A null type is ignored, and a type already in the list is not added again.
     */
    @Override
    public void ignoreViewType(Class viewType) {
        if (viewType == null) {
            return;
        }
        if (this.mIgnoredViewTypeList == null) {
            this.mIgnoredViewTypeList = new ArrayList();
        }
        if (!this.mIgnoredViewTypeList.contains(viewType)) {
            this.mIgnoredViewTypeList.add(viewType);
        }
    }

    @Override
    public List<Class> getIgnoredViewTypeList() {
        if (this.mIgnoredViewTypeList == null) {
            this.mIgnoredViewTypeList = new ArrayList();
        }
        return this.mIgnoredViewTypeList;
    }

    @Override
    public boolean isAutoTrackEnabled() {
        return this.mAutoTrack;
    }

    /**
     * Writes "1" under the ignored tag; the two-argument overload writes "0" instead of removing
     * the tag.
     */
    @Override
    public void ignoreView(View view) {
        if (view != null) {
            view.setTag(R.id.qt_analytics_tag_view_ignored, "1");
        }
    }

    @Override
    public void ignoreView(View view, boolean ignore) {
        if (view != null) {
            view.setTag(R.id.qt_analytics_tag_view_ignored, ignore ? "1" : "0");
        }
    }

    /**
     * A null view or an empty id leaves any existing id tag in place.
     */
    @Override
    public void setViewID(View view,  String viewID) {
        if (view != null && !TextUtils.isEmpty(viewID)) {
            view.setTag(R.id.qt_analytics_tag_view_id, viewID);
        }
    }

    /**
     * The tag goes on the dialog window's decor view, its root view; a dialog with no window is
     * skipped, and exceptions are printed.
     */
    @Override
    public void setViewID(Dialog dialogView, String viewID) {
        try {
            if (dialogView == null || TextUtils.isEmpty(viewID)) {
                return;
            }
            Window window = dialogView.getWindow();
            if (window == null) {
                return;
            }
            View dialogRootView = window.getDecorView();
            dialogRootView.setTag(R.id.qt_analytics_tag_view_id, viewID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the argument is an instance of androidx AlertDialog. The class is looked up
     * by name, so the method simply returns when that library is absent, and getWindow is called
     * reflectively.
     */
    @Override
    public void setViewID(Object alertViewBuilder, String viewID) {
        if (alertViewBuilder == null) {
            return;
        }
        Class alertDialogCls = null;
        try {
            alertDialogCls = Class.forName("androidx.appcompat.app.AlertDialog");
        } catch (Exception e) {

        }

        try {
            alertDialogCls = Class.forName("androidx.appcompat.app.AlertDialog");
        } catch (Exception e) {

        }
        // When the class lookup fails, the argument cannot be checked, so nothing is tagged.
        if ( alertDialogCls == null) {
            return;
        }
        try {
            if (!alertDialogCls.isInstance(alertViewBuilder)){
                return;
            }
            if (TextUtils.isEmpty(viewID)) {
                return;
            }
            Method m  = alertViewBuilder.getClass().getMethod("getWindow");
            if (m == null) {
                return;
            }
            Window window = (Window) m.invoke(alertViewBuilder);
            if (window == null) {
                return;
            }
            View dialogRootView = window.getDecorView();
            dialogRootView.setTag(R.id.qt_analytics_tag_view_id, viewID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the event-id tag key, kept separate from the view-id tag written by setViewID.
     */
    @Override
    public void setViewEventID(View view, String viewEventID){
        if (view != null && !TextUtils.isEmpty(viewEventID)) {
            view.setTag(R.id.qt_analytics_tag_view_ekv_id,viewEventID);
        }
    }

    /**
     * Follows the same reflective AlertDialog check as setViewID(Object, String) but writes the
     * event-id tag on the decor view.
     */
    @Override
    public void setViewEventID(Object alertViewBuilder, String viewEventID) {
        if (alertViewBuilder == null) {
            return;
        }
        Class alertDialogCls = null;
        try {
            alertDialogCls = Class.forName("androidx.appcompat.app.AlertDialog");
        } catch (Exception e) {

        }

        try {
            alertDialogCls = Class.forName("androidx.appcompat.app.AlertDialog");
        } catch (Exception e) {

        }
        if ( alertDialogCls == null) {
            return;
        }
        try {
            if (!alertDialogCls.isInstance(alertViewBuilder)){
                return;
            }
            if (TextUtils.isEmpty(viewEventID)) {
                return;
            }
            Method m  = alertViewBuilder.getClass().getMethod("getWindow");
            if (m == null) {
                return;
            }
            Window window = (Window) m.invoke(alertViewBuilder);
            if (window == null) {
                return;
            }
            View dialogRootView = window.getDecorView();
            dialogRootView.setTag(R.id.qt_analytics_tag_view_ekv_id, viewEventID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the event-id tag on the dialog's decor view; a null dialog, empty id or missing
     * window is skipped.
     */
    @Override
    public void setViewEventID(Dialog dialogView, String viewEventID) {
        try {
            if (dialogView == null || TextUtils.isEmpty(viewEventID)) {
                return;
            }
            Window window = dialogView.getWindow();
            if (window == null) {
                return;
            }
            View dialogRootView = window.getDecorView();
            dialogRootView.setTag(R.id.qt_analytics_tag_view_ekv_id,viewEventID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The JSONObject is stored on the tag by reference, so later changes to it are visible to
     * whatever reads the tag.
     */
    @Override
    public void setViewProperties(View view, JSONObject properties) {
        if (view != null && properties != null) {
            view.setTag(R.id.qt_analytics_tag_view_properties, properties);
        }

    }

    @Override
    public void trackFragmentAppViewScreen() {
    }

    /**
     * The fragment methods from here on forward to mFragmentAPI, the FragmentAutoTrackDelegate
     * created in the constructor.
     */
    @Override
    public void ignoreAutoTrackFragment(Class<?> fragment) {
        this.mFragmentAPI.ignoreAutoTrackFragment(fragment);
    }

    @Override
    public void ignoreAutoTrackFragments(List<Class<?>> fragmentList) {
        this.mFragmentAPI.ignoreAutoTrackFragments(fragmentList);
    }

    @Override
    public void enableAutoTrackFragment(Class<?> fragment) {
        this.mFragmentAPI.enableAutoTrackFragment(fragment);
    }

    @Override
    public void enableAutoTrackFragments(List<Class<?>> fragmentsList) {
        this.mFragmentAPI.enableAutoTrackFragments(fragmentsList);
    }

    @Override
    public boolean isFragmentAutoTrackAppViewScreen(Class<?> fragment) {
        return this.mFragmentAPI.isFragmentAutoTrackAppViewScreen(fragment);
    }

    @Override
    public boolean isTrackFragmentAppViewScreenEnabled() {
        return this.mFragmentAPI.isTrackFragmentAppViewScreenEnabled();
    }

    @Override
    public void ignoreAutoTrackActivities(List<Class<?>> activitiesList) {
    }

    @Override
    public void ignoreAutoTrackActivity(Class<?> activity) {
    }

    @Override
    public void resumeAutoTrackActivities(List<Class<?>> activitiesList) {
    }

    @Override
    public void resumeAutoTrackActivity(Class<?> activity) {
    }

    @Override
    public boolean isActivityAutoTrackAppClickIgnored(Class<?> activity) {
        return false;
    }

    @Override
    public void enableFragmentPageCollection(boolean isTrack) {
        this.mFragmentAPI.enableFragmentPageCollection(isTrack);
    }

    @Override
    public boolean isFragmentPageCollectionEnabled() {
        return this.mFragmentAPI.isFragmentPageCollectionEnabled();
    }

    @Override
    public void resumeIgnoredAutoTrackFragment(Class<?> fragment) {
        this.mFragmentAPI.resumeIgnoredAutoTrackFragment(fragment);
    }

    @Override
    public void resumeIgnoredAutoTrackFragments(List<Class<?>> fragmentList) {
        this.mFragmentAPI.resumeIgnoredAutoTrackFragments(fragmentList);
    }

}
