package com.quavivik.js.model;

import com.quavivik.js.BaseJSModelData;

// Stand-in for the hybrid JS SDK's OpenURLResult: what a page sends with navigator_openURL.
public class OpenURLResult implements BaseJSModelData {
    public String url;
    public String title;
}
