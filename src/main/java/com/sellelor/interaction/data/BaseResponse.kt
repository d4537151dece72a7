package com.sellelor.interaction.data

import com.sellelor.common.mvvm.bean.KResponse

data class BaseResponse<T>(
    var code : Int,
    var msg: String = "",
    var request_id: String = "",
    var timestamp: Long,
    var data: T?
    ) :KResponse<T> {

    override fun getKCode(): Int {
        return code
    }

    override fun getKData(): T? {
        return data
    }

    override fun getKMessage(): String? {
        return msg
    }

    /**
     * Success depends on code 0 alone; data may still be null then.
     */
    override fun isSuccess(): Boolean = code == 0
}
