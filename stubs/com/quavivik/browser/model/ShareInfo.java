// Stand-in for the hybrid web SDK's ShareInfo: what a page asks to share (service_share).
package com.quavivik.browser.model;

import com.quavivik.js.BaseJSModelData;

public class ShareInfo implements BaseJSModelData {
    public String title;
    public String description;
    public String link;
    public String imageUrl;
}
