/*
 * Names login modes by their string value: session, common or authkey.
 */
package com.sellelor.account.constants

enum class LoginType(val value: String) {
    /**
     * 普通登录
     */
    SESSION("session"),

    /**
     * 信任账号登录
     */
    COMMON("common"),

    /**
     * 授权码登录
     */
    AUTH_KEY("authkey")
}
