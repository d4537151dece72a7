/*
 * Gives account service state codes: normal 0, owing 1, suspended 2.
 */
package com.sellelor.account.constants

/**
 * 0=正常，1=欠费，2=停机服务
 */
enum class MarketingType(val value: Int) {
    NORMAL(0),

    OWE(1),

    /**
     * 停机服务
     */
    FORBIDDEN(2)

}
