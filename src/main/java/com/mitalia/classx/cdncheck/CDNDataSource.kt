package com.mitalia.classx.cdncheck

import android.graphics.Bitmap

/**
 * The default bodies return 0 and an empty string, so implementers override only what they need.
 */
interface CDNDataSource {

    //返回访问耗时ms，出现异常返回0
    suspend fun checkCDNDelay(cdnAddress: String): Long {
        return 0L
    }

    //返回上传成功后图片内容md5值，出现异常返回空字符串
    suspend fun uploadImage(img: Bitmap): String {
        return ""
    }
}
