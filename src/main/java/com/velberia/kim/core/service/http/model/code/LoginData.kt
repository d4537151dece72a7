package com.velberia.kim.core.service.http.model.code

import com.google.gson.annotations.SerializedName

/**
 * @description data 对象
 */
data class LoginData(@SerializedName("cb") private val cb: String,
                     @SerializedName("expire_time") private val expireTime: Int,
                     @SerializedName("wps_sid") val wpsSid: String)
