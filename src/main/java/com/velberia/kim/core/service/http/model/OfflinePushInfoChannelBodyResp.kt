/*
 * One offline push channel entry: a nullable type string paired with its token.
 */
package com.velberia.kim.core.service.http.model

import com.google.gson.annotations.SerializedName

data class OfflinePushInfoChannelBodyResp (
    @SerializedName("type") private val type:String?,
    @SerializedName("token") private val token:String?
)
