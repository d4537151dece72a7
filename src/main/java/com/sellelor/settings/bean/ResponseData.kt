/*
 * Wraps a generic, nullable payload with a code, message and request id.
 */
package com.sellelor.settings.bean

import java.io.Serializable

class ResponseData<T>(
    var code: Int,
    val data: T? = null,
    val msg: String? = null,
    val request_id: String? = null
): Serializable {

    /**
     * True only when code is exactly 0; any other value is a failure.
     */
    val isOk: Boolean
        get() = code == 0

    override fun toString(): String {
        return "ResponseData(code=$code, data=${data.toString()}, msg=$msg, request_id=$request_id)"
    }
}
