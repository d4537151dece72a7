/*
 * Generic reply envelope whose payload type T is chosen by the caller; isOk checks only that code
 * is 0, not whether data is present.
 */
package com.sellelor.account.api.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ResponseData<T>(var code: Int,   //标准返回格式
                      val data: T? = null,    //标准返回格式
                      val msg: String? = null, //标准返回格式
                      val request_id: String? = null, //唯一跟踪请求 id
                      ): Serializable{
    fun isOk() = code == 0

    override fun toString(): String {
        return "ResponseData(code=$code, data=$data, msg=$msg, request_id=$request_id)"
    }
}
