/*
 * Profile status codes are 61 for normal and 81 for owing.
 */
package com.sellelor.account.constants

/**
 * @Description: 用户帐户处于欠费状态
 */
enum class ProfileStatus(val value: Int) {
    /**
     * 正常
     */
    FREE(61),

    OWE(81)
}
