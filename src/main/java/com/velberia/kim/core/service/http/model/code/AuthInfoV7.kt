/*
 * Gson model of a response whose nullable data object carries the context token and state.
 */
package com.velberia.kim.core.service.http.model.code

import com.google.gson.annotations.SerializedName

data class AuthInfoV7(@SerializedName("data") var data: Data?,
                      @SerializedName("detail") private var detail: String,
                      @SerializedName("msg") private var msg: String)
