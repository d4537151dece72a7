/*
 * Wraps an API reply so it satisfies KResponse, mapping status, message and payload onto its
 * properties.
 */
package com.cydelix.data

import com.sellelor.common.mvvm.bean.KResponse

data class BaseResponse<T>(
    var result: T?,
    var data: T?,//兼容接口返回
    var status: Int = -1,
    var msg: String,
    var timestamp: Long = 0
) : KResponse<T> {
    /**
     * 响应码
     */
    override val kCode: Int
        get() = status

    /**
     * 是否成功
     */
    override fun isSuccess(): Boolean {
        // Only status 0 counts as success, so the default of -1 reads as failure.
        return status == 0
    }

    /**
     * 接口返回真实数据
     */
    override val kData: T?
        get() = result ?: data

    override val kMessage: String?
        get() = msg
}
