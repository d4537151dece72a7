/*
 * Gson body for push info update results: a device id, an operate status value and a config key,
 * each nullable.
 */
package com.velberia.kim.core.service.http.model

import com.google.gson.annotations.SerializedName

data class UpdatePushInfoBodyResp (
    @SerializedName("device_id") private val deviceId:String?,
    @SerializedName("operate_status_value") private val operateStatusValue:Int?,
    @SerializedName("cfg_key") private val cfgKey:String?
)
