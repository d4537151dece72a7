/*
 * Gson model of a login session; wpsSid is the only public field.
 */
package com.velberia.kim.core.service.http.model.code

import com.google.gson.annotations.SerializedName

/**
 * The user id is bound to the JSON key useris, so a userid key in a response would not fill it.
 */
data class Session(@SerializedName("useris")
                   private var userId: Long,
                   @SerializedName("wps_sid")
                   var wpsSid: String,
                   @SerializedName("accessid")
                   private var accessId: String,
                   @SerializedName("secretkey")
                   private var secretKey: String,
                   @SerializedName("companyid")
                   private var companyId: Long)
