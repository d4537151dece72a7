/*
 * Gson model for a token request result, adding token and app_key to the fields inherited from
 * CommonResult.
 */
package com.velberia.kim.core.service.model

import com.google.gson.annotations.SerializedName

class GetTokenResponse : CommonResult() {
    @JvmField
    @SerializedName("token")
    var token: String? = null

    /**
     * The setter is private, so appKey is filled only by Gson through reflection.
     */
    @SerializedName("app_key")
    var appKey: String? = null
        private set

    override fun toString(): String {
        return "CheckInResponse{" +
            ", token='" + token + '\''.toString() +
            ", app_key=" + appKey +
            ", result='" + result + '\''.toString() +
            ", msg='" + msg + '\''.toString() +
            '}'.toString()
    }

}
