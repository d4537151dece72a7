/*
 * Holds a login reply in the standard envelope, plus failed marketing entries, with a success
 * check and a field-by-field string form.
 */
package com.sellelor.account.api.response

import androidx.annotation.Keep
import com.sellelor.account.api.response.market.MarketingInfoAndType
import java.io.Serializable

@Keep
class LoginResponseData( var code: Int, //标准返回格式
                         val data: AccountInfo? = null, //标准返回格式
                         val msg: String? = null, //标准返回格式
                         val failed_data: List<MarketingInfoAndType>? = null, //标准返回格式
                         val request_id: String? = null //唯一跟踪请求 id
                         ): Serializable{
    /**
     * Success depends on code alone; data is not checked and may be null even when this returns
     * true.
     */
    fun isOk() = code == 0

    override fun toString(): String {
        return "LoginResponseData(code=$code, data=$data, msg=$msg, failed_data=$failed_data, request_id=$request_id)"
    }
}
