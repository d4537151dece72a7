/*
 * Gson body for offline push setup: a list of channels, a session id and a badge class, all
 * nullable.
 */
package com.velberia.kim.core.service.http.model

import com.google.gson.annotations.SerializedName

data class OfflinePushInfoBodyResp (
    @SerializedName("channels") private val channels : List<OfflinePushInfoChannelBodyResp>?,
    @SerializedName("session_id") private val sessionId : String?,
    @SerializedName("badge_class") private val badgeClass : String?
)
