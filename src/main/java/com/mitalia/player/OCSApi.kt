/*
 * Declares the request for an OCS user signature. The access token goes in a header, the org code
 * and courseware id fill the path, and the class schedule id is sent as a query parameter.
 */
package com.mitalia.player

import com.base.lib.network.restful.ApiCall
import com.base.lib.network.restful.annotation.ApiPath
import com.base.lib.network.restful.annotation.HeaderParam
import com.base.lib.network.restful.annotation.PathParam
import com.base.lib.network.restful.annotation.QueryParam

interface OCSApi {
    @ApiPath("reservation/api/v1/back_end/ocs/user_sign/{orgCode}/{coursewareId}")
    fun getUserSign(
        @HeaderParam("access_token") token: String,
        @PathParam("orgCode") orgCode: String,
        @PathParam("coursewareId") coursewareId: Long,
        @QueryParam("classScheduleId") classScheduleId: String
    ): ApiCall<UserSign>
}
