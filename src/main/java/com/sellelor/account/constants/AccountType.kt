/*
 * Distinguishes personal from company accounts by integer value 1 or 2.
 */
package com.sellelor.account.constants

enum class AccountType(val value: Int) {
    /**
     * 个人用户
     */
    PERSONAL_USER(1),

    /**
     * 企业用户
     */
    COMPANY_USER(2)
}
