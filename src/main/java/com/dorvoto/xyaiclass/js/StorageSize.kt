/*
 * Holds a storage size as a string, not as a number.
 */
package com.dorvoto.xyaiclass.js

data class StorageSize(val size: String)
