/*
 * Gives CDNDataSource a network backing. Each call moves to Dispatchers.IO, makes one blocking
 * OkHttp call on a shared client and closes the response before returning. checkCDNDelay times a
 * full download. uploadImage posts a JPEG as multipart form data and reads an md5 from the JSON
 * reply.
 */
package com.mitalia.classx.cdncheck

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lib.common.http.HttpConfigs
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream

/**
 * CDN 测速与截图上传，走 HttpConfigs 的 OkHttp 客户端。
 */
class NetWorkUploadDataSource : CDNDataSource {

    /**
     * Built on first use; the default lazy is synchronized, so both methods share a single client.
     */
    private val client: OkHttpClient by lazy { HttpConfigs.newClient() }

    //一次GET请求的耗时ms，cdnAddress不带scheme，出现异常返回0
    override suspend fun checkCDNDelay(cdnAddress: String): Long = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder().url("https://$cdnAddress").get().build()
            val start = System.currentTimeMillis()
            // The timer covers the whole body download, not just the headers. For example, a
            // request started at 1000 ms whose body finishes at 1250 ms reports 250.
            client.newCall(request).execute().use { it.body?.bytes() }
            System.currentTimeMillis() - start
        } catch (e: Exception) {
            0L
        }
    }

    //以JPEG上传图片，返回服务端计算的md5，出现异常返回空字符串
    override suspend fun uploadImage(img: Bitmap): String = withContext(Dispatchers.IO) {
        try {
            val out = ByteArrayOutputStream()
            img.compress(Bitmap.CompressFormat.JPEG, 90, out)
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "file", "cdn_check.jpg",
                    out.toByteArray().toRequestBody("image/jpeg".toMediaType())
                )
                .build()
            val request = Request.Builder().url(UPLOAD_URL).post(body).build()
            // The status code is not checked, so any body is parsed. A missing body becomes the
            // empty string, which Gson reads as null, so the result is also the empty string.
            val json = client.newCall(request).execute().use { it.body?.string() }.orEmpty()
            gsonToObject<UploadResponse<UploadData>>(json)?.data?.md5.orEmpty()
        } catch (e: Exception) {
            ""
        }
    }

    companion object {
        const val UPLOAD_URL = "https://storage.example/upload/image"
    }
}
