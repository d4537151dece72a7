package com.velberia.kim.core.service.http.model.code

import com.google.gson.annotations.SerializedName

/**
 * @description 获取 ssid 响应对象
 */
data class SsidInfo(@SerializedName("result") private var result: String,
                    @SerializedName("ssid") var ssid: String)
