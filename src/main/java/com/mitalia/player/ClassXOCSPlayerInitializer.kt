/*
 * Supplies the player SDK with a user signature fetched synchronously from the course API, using
 * the access token found through ARouter. Both overloads send the same request; the first passes
 * an empty class schedule id. Both return an empty string when the call throws, the response
 * fails, or the signature is null or blank.
 */
package com.mitalia.player

import com.alibaba.android.arouter.launcher.ARouter
import com.base.lib.network.restful.ApiResponse
import com.quavivik.ocs.OCSPlayerInitializer
import com.mitalia.classx.framework.provider.AccessTokenService

class ClassXOCSPlayerInitializer : OCSPlayerInitializer() {
    override fun getUserSign(userId: String?, tenantId: String, courewareId: Long): String {
        val accessTokenService =
            ARouter.getInstance().navigation(AccessTokenService::class.java)
        // A null access token is sent as an empty header value, and any exception is turned into a
        // response with code -1, so the method returns a value instead of throwing.
        val response = try {
            OCSApiFactory.create(OCSApi::class.java).getUserSign(
                accessTokenService.accessToken ?: "",
                tenantId,
                courewareId,
                ""
            ).execute()
        } catch (e: Exception) {
            ApiResponse<UserSign>().also { it.code = -1 }
        }
        return if (response.isSuccess) {
            val sign = response.data?.usersign
            if (sign.isNullOrBlank()) "" else sign
        } else {
            ""
        }
    }

    override fun getUserSign(
        userId: String?,
        telentId: String,
        courewareId: Long,
        classScheduleId: String?
    ): String {
        // Starts empty, so every branch that has no usable signature returns an empty string.
        var result = ""
        val accessTokenService =
            ARouter.getInstance().navigation(AccessTokenService::class.java)
        val response = try {
            OCSApiFactory.create(OCSApi::class.java).getUserSign(
                accessTokenService.accessToken ?: "",
                telentId,
                courewareId,
                classScheduleId ?: ""
            ).execute()
        } catch (e: Exception) {
            ApiResponse<UserSign>().also { it.code = -1 }
        }
        if (response.isSuccess) {
            val sign = response.data?.usersign
            if (sign.isNullOrBlank()) {
                result = ""
            } else {
                result = sign
            }
        } else {
            result = ""
        }
        return result
    }

}
