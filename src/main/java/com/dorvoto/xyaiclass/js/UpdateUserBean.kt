/*
 * Carries a user's nickname, ids and avatar as non-null strings.
 */
package com.dorvoto.xyaiclass.js

data class UpdateUserBean(
    val nickname: String,
    val userId: String,
    val username: String,
    val avatar: String
)
