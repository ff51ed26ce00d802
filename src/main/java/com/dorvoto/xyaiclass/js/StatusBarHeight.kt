/*
 * Holds a status bar height as an integer, defaulting to zero.
 */
package com.dorvoto.xyaiclass.js

data class StatusBarHeight(val height: Int = 0)
