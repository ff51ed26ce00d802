package com.dorvoto.xyaiclass.jsevent;

import com.quavivik.js.BaseJSModelData;

/**
 * The page's data for hjclass_show_share_activity_with_base64: the picture as base64 (a data-URI
 * prefix is allowed) and the tracking parameters handed on to the share page.
 */
public class SharePictureJSModel implements BaseJSModelData {
    public String base64Image;

    public String biParams;
}
