package com.mitalia.classx.cdncheck

/**
 * Sample response:
 * {"status":0,"code":0,"data":{"success":true,
 *     "message":"",
 *     "key":"https:\/\/storage.example\/file\/ff2e7b01716fc30bcbff80d280bf9a8b.jpg",
 *     "md5":"ff2e7b01716fc30bcbff80d280bf9a8b",
 *     "file_name":"ff2e7b01716fc30bcbff80d280bf9a8b.jpg"
 *     },"message":""}
 */
data class UploadResponse<T>(
    val status: Int,
    val code: Int,
    val data: T?,
    val message: String?,
)
