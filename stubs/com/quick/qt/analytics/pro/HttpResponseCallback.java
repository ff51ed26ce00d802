// Stand-in for the QuickTracking SDK's HttpResponseCallback: the result of an HttpRequest.
package com.quick.qt.analytics.pro;

public interface HttpResponseCallback {
    void onRequestStart();

    void onRequestSucceeded(String response);

    void onRequestFailed(Throwable e);
}
