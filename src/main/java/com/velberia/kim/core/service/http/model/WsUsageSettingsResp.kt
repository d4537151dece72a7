/*
 * Holds the nullable interface_protocol_use_ws flag, which is null when the key is absent.
 */
package com.velberia.kim.core.service.http.model

import com.google.gson.annotations.SerializedName

data class WsUsageSettingsResp (
    @SerializedName("interface_protocol_use_ws") private var interfaceProtocolUseWs: Boolean? = null
)
