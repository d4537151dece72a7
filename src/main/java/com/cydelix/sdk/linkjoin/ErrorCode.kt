/*
 * Maps result kinds to integer codes; every entry leaves msgId at 0.
 */
package com.cydelix.sdk.linkjoin

import androidx.annotation.StringRes

enum class ErrorCode(val code: Int, @StringRes val msgId: Int = 0) {
    SUCCESS(0),
    ERROR(-1),
    EXCEPTION(-400),
    CHECK_USERIFO_FAILED(-200),
    FAIL_GET_PCODE(-300),
    NO_NETWORK(-100)
}
