package com.velberia.kim.core.service.http.model.code

import com.google.gson.annotations.SerializedName

/**
 * @description data 对象
 */
data class Data(@SerializedName("auth_url") private var authUrl: String,
                @SerializedName("ctx_token") var ctxToken: String,
                @SerializedName("state") var state: String)
