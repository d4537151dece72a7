/*
 * Gson login response model; only data, carrying the wps session id, is publicly readable.
 */
package com.velberia.kim.core.service.http.model.code

import com.google.gson.annotations.SerializedName

data class LoginInfoV7(@SerializedName("data") val data: LoginData,
                       @SerializedName("detail") private val detail: String,
                       @SerializedName("msg") private val msg: String)
