/*
 * Carries a signal's command name, optional effect settings, sequence number and JSON payload, and
 * maps the command string to a SignalType.
 */
package com.sellelor.imlib.mgr.listener

import org.json.JSONObject

data class SignalData(
    val command:String?,
    val effect:EffectData?,
    val seq:Long?,
    val data:JSONObject?
) {

    /**
     * Matching is exact and case-sensitive. A null or unlisted command, such as "LOG_UPLOAD" or
     * "vip", gives SignalType.UNKNOWN.
     */
    fun getCommandType(): SignalType {
        return when(command){
            "log_upload" -> SignalType.LOG_UPLOAD
            "profile_change" -> SignalType.PROFILE_CHANGE
            "identity_change" -> SignalType.IDENTITY_CHANGE
            "ucas_close" -> SignalType.UCAS_CLOSE
            "config_change" -> SignalType.CONFIG_CHANGE
            "user_approve_status_change" -> SignalType.USER_APPROVE_STATUS_CHANGE
            "prop_change" -> SignalType.PROP_CHANGE
            "out_call" -> SignalType.OUT_CALL
            "vip_change" -> SignalType.VIP_CHANGE
            "leave_office" -> SignalType.LEAVE_OFFICE
            "env_change" -> SignalType.ENV_CHANGE
            "conf_ticket_change" -> SignalType.CONF_TICKET_CHANGE
            else-> SignalType.UNKNOWN
        }
    }

}
