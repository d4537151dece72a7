/*
 * Wraps a server reply; isOk is true only when code is 0, and code can still be changed after
 * construction.
 */
package com.sellelor.common.baselib.vo

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 服务器响应数据
 *
 * @param <T> 数据内容
 */
@Keep
class ResponseData<T>(var code: Int, val data: T? = null, val msg: String? = null,
    val request_id: String? = null) : Serializable {
    val isOk: Boolean get() = code == 0

    override fun toString(): String =
        "ResponseData(code=$code, data=$data, msg=$msg, request_id=$request_id)"
}
