/*
 * Classifies billing as free (0), paid (1) or trial (2).
 */
package com.sellelor.account.constants

enum class IsFee(val value: Int) {
    /**
     * 免费
     */
    FREE(0),

    /**
     * 付费
     */
    PAY(1),

    /**
     * 体验
     */
    TEST(2)
}
