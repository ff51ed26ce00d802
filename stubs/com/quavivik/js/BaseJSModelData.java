// Stand-in for the hybrid JS SDK's BaseJSModelData: the marker type of every model a page's JSON
// is read into (X5WebBrowserJSEvent.runJSEvent).
package com.quavivik.js;

public interface BaseJSModelData {
}
