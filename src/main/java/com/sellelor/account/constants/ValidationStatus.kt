/*
 * Lists verification steps by code, from no verification (0) to combined second-step confirmation
 * (3).
 */
package com.sellelor.account.constants

/**
 * 0=无需认证，1=第一步认证，2=直接认证，3=二次认证确认
 */
enum class ValidationStatus(val value: Int) {
    NO_NEED_VERIFY(0),

    /**
     * 第一步认证邮件
     */
    NEED_VERIFY_EMAIL(1),

    /**
     * 第二步确认验证码
     */
    NEED_VERIFY_MOBILE(2),

    /**
     * 二次认证确认
     */
    NEED_VERIFY_MOBILE_EMAIL(3)
}
