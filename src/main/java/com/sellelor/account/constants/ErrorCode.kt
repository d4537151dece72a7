/*
 * Pairs each error code with a string resource id that defaults to 0 when none is given;
 * getLoginCommand maps these codes to login commands.
 */
package com.sellelor.account.constants

import androidx.annotation.StringRes

enum class ErrorCode(val code: Int, @StringRes val msgId: Int = 0) {
    OK(0),
    ERROR(-1),
    NO_NETWORK(-100),

    /**
     * 本地登录状态已过期
     */
    LOCAL_TOKEN_EXPIRED(-201),

    /**
     * 本地refresh_token已过期/本地accessToken刷新失败
     */
    LOCAL_REFRESH_TOKEN_EXPIRED(-202),

    /**
     * Codes from here down are positive, unlike the negative ones above.
     */
    TOKEN_ERROR(12111),
    TOKEN_EXPIRED(12113),
    TOKEN_CANNOT_FIND_USER(12116),
    IS_LOGINED_ON_OTHER_DIVICE(12115),

    /**
     * 余额不足
     */
    PRODUCT_NEED_RECHARGE(12118),

    CANNOT_ASK_UPGRADE_REPEATEDLY(14908),

    /**
     * 授权码被禁用
     * 被拉入黑名单
     * 绑定手机号已注册
     */
    PRODUCT_FORBIDDEN(7000026),
}
