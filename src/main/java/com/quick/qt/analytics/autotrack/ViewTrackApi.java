package com.quick.qt.analytics.autotrack;

import android.app.Dialog;
import android.view.View;

import org.json.JSONObject;

import java.util.List;

/**
 * View-level auto-track settings: ignored views and view types, and the id, event id and
 * properties tagged on a view.
 */
public interface ViewTrackApi {
    void ignoreViewType(Class viewType);

    List<Class> getIgnoredViewTypeList();

    boolean isAutoTrackEnabled();

    void ignoreView(View view);

    void ignoreView(View view, boolean ignore);

    void setViewID(View view, String viewID);

    void setViewID(Dialog dialogView, String viewID);

    void setViewID(Object alertViewBuilder, String viewID);

    void setViewEventID(View view, String viewEventID);

    void setViewEventID(Object alertViewBuilder, String viewEventID);

    void setViewEventID(Dialog dialogView, String viewEventID);

    void setViewProperties(View view, JSONObject properties);
}
