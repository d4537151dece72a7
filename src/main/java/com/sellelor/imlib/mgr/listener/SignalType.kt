package com.sellelor.imlib.mgr.listener

/** Kind of a signal message, from its "command" field (SignalData.getCommandType). */
enum class SignalType {
    LOG_UPLOAD, PROFILE_CHANGE, IDENTITY_CHANGE, UCAS_CLOSE, CONFIG_CHANGE, USER_APPROVE_STATUS_CHANGE,
    PROP_CHANGE, OUT_CALL, VIP_CHANGE, LEAVE_OFFICE, ENV_CHANGE, CONF_TICKET_CHANGE, UNKNOWN
}
