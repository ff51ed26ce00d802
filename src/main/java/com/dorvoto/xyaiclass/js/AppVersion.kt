/*
 * Holds the app's integer version code and its display name together.
 */
package com.dorvoto.xyaiclass.js

data class AppVersion (
    /**
     * APP版本号
     */
    val versionCode: Int,
    /**
     * APP版本名称
     */
    val versionName : String
)
