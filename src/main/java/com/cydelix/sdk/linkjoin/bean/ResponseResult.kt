/*
 * Serializable generic wrapper like ResponseData, but keyed by status, with the payload in result.
 */
package com.cydelix.sdk.linkjoin.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ResponseResult<T>(
    var status: Int,
    val result: T? = null,
    val msg: String? = null,
    val request_id: String? = null
) : Serializable {

    /**
     * Only status 0 means success.
     */
    fun isOk() = status == 0
    override fun toString(): String {
        return "ResponseResult(status=$status, result=$result, msg=$msg, request_id=$request_id)"
    }
}
