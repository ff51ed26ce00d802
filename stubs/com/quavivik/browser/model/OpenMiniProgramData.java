// Stand-in for the hybrid web SDK's OpenMiniProgramData: the WeChat mini program a page asks to
// open (service_openMiniProgram).
package com.quavivik.browser.model;

import com.quavivik.js.BaseJSModelData;

public class OpenMiniProgramData implements BaseJSModelData {
    public String userName;
    public String path;
}
