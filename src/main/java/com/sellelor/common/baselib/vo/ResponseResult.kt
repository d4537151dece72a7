/*
 * Same shape as ResponseData but keyed on status: isOk is true only when status is 0, and status
 * stays mutable.
 */
package com.sellelor.common.baselib.vo

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 服务器响应数据，状态字段为 status
 */
@Keep
class ResponseResult<T>(var status: Int,
    val result: T? = null,
    val msg: String? = null,
    val request_id: String? = null) : Serializable {
    val isOk: Boolean get() = status == 0

    override fun toString(): String =
        "ResponseResult(status=$status, result=$result, msg=$msg, request_id=$request_id)"
}
