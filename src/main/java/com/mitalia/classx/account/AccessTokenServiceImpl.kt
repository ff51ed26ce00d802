package com.mitalia.classx.account

import android.content.Context
import classx.account.AccountFacade
import com.alibaba.android.arouter.facade.annotation.Route
import com.mitalia.classx.framework.provider.AccessTokenService

@Route(path = "/account/accessToken", name = "AccessTokenService")
class AccessTokenServiceImpl : AccessTokenService {
    override fun init(context: Context) {
    }

    /**
     * Returns the user token, or an empty string when there is none, so never null.
     */
    override val accessToken: String?
        get() = AccountFacade.getUserToken() ?: ""

}
