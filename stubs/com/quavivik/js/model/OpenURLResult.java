// Stand-in for the hybrid JS SDK's OpenURLResult: what a page sends with navigator_openURL.
package com.quavivik.js.model;

import com.quavivik.js.BaseJSModelData;

public class OpenURLResult implements BaseJSModelData {
    public String url;
    public String title;
}
