package com.velberia.kim.core.service.http.model.code

import com.google.gson.annotations.SerializedName

/**
 * @description body 参数对象
 */
data class LoginBody(@SerializedName("userid") private val userId: Long,
                     @SerializedName("ssid") private val ssid: String)
