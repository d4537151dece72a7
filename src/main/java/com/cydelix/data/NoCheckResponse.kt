/*
 * Response wrapper that exposes result, status and msg through KResponse without checking the
 * code.
 */
package com.cydelix.data

import com.sellelor.common.mvvm.bean.KResponse

/**
 * 不检查code回调
 */

data class NoCheckResponse<T>(var result: T?,
                              var status: Int = -1,
                              var msg: String): KResponse<T> {
    override val kData: T?
        get() = result
    override val kCode: Int
        get() = status
    override val kMessage: String?
        get() = msg

    /**
     * Always true, so no status value, including the default -1, marks a failure.
     */
    override fun isSuccess(): Boolean = true
}
