/*
 * Holds a CAS reply: status code, optional list of ServerUrls, message and request id,
 * serializable as a whole.
 */
package com.sellelor.common.mvvm.bean.cas

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class CasResponse(var code: Int,val data:List<ServerUrls>? = null,val msg:String? = null,val request_id:String? = null) : Serializable {
    /**
     * Success means code is exactly 0; any other value counts as failure.
     */
    fun isOk() : Boolean {
        return code == 0
    }

    override fun toString(): String {
        return "ResponseData(code=$code, data=$data, msg=$msg, request_id=$request_id)"
    }
}
