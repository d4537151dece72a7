/*
 * Wraps a server reply that reports its outcome through status or code and its payload through
 * result or data, mapping both onto KResponse.
 */
package com.sellelor.cast.core.bean

import com.sellelor.common.mvvm.bean.KResponse

data class Response<T>(
    var result: T?,
    var data: T?,
    var status: Int = -1,
    var code: Int = -1,
    var msg: String?,
    var request_id: String
) : KResponse<T> {
    /**
     * status wins unless it is still the -1 default; for example, status=-1 and code=0 give kCode
     * 0.
     */
    override val kCode: Int
        get() = if (status == -1) code else status
    override val kData: T?
        get() = result ?: data
    override val kMessage: String
        get() = msg ?: ""

    override fun isSuccess(): Boolean {
        return status == 0 || code == 0
    }
}
