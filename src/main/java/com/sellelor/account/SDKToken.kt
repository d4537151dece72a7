/*
 * Wraps a user id and token; toUmsToken stamps them with the current time, an empty refresh token
 * and zero refresh lifetime.
 */
package com.sellelor.account

/**
 * 账号信息获取实体
 */
data class SDKToken(
    var umsUserId: Int,
    val token: String
) {
    fun toUmsToken() = UmsToken(
        umsUserId,
        token,
        "",
        9223372036854775L,
        0,
        System.currentTimeMillis()
    )
}
