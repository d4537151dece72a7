/*
 * Adapts a server reply to KResponse by exposing its code, message and data through the interface
 * properties.
 */
package com.sellelor.interaction.data

import com.sellelor.common.mvvm.bean.KResponse

data class BaseResponse<T>(
    var code : Int,
    var msg: String = "",
    var request_id: String = "",
    var timestamp: Long,
    var data: T?
    ) :KResponse<T> {

    override val kCode: Int
        get() = code

    override val kData: T?
        get() = data

    override val kMessage: String?
        get() = msg

    /**
     * Only a code of exactly 0 counts as success; every other value is a failure.
     */
    override fun isSuccess(): Boolean = code == 0
}
