/*
 * Wraps one payload of any type as a BaseJSModelData implementation.
 */
package com.dorvoto.xyaiclass.js

import com.quavivik.js.BaseJSModelData

data class JsBean<T>(val data: T) : BaseJSModelData
