package com.cydelix.data

import org.json.JSONObject

/**
 * The custom message a host sends a user it muted ([mute]) or unmuted, in the
 * "event name,JSON data" form that CustomizedMessageManager reads:
 * `onMuteChange,{"operator":"host","operation":"mute"}`.
 */
data class UserMuteEvent(val mute: Boolean) {
    override fun toString(): String =
        "onMuteChange," + JSONObject().put("operator", "host").put("operation", if (mute) "mute" else "unmute")
}
