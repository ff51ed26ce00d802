/*
 * Wraps one url string that may be null, so readers must check it.
 */
package com.dorvoto.xyaiclass.js

data class UrlBean(
    val url: String?,
)
