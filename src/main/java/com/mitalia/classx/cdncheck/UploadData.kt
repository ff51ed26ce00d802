/*
 * Plain holder for one upload result; every field except success may be null.
 */
package com.mitalia.classx.cdncheck

data class UploadData(
    val success: Boolean,
    val message: String?,
    val key: String?,
    val md5: String?,
    val fileName: String?,
)
