package com.mitalia.classx.framework.provider

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * ARouter provider of the access token that the player sends with its requests
 * (AccessTokenServiceImpl at "/account/accessToken").
 */
interface AccessTokenService : IProvider {
    val accessToken: String?
}
