package com.cydelix.sdk

/** Holds whether the unmute role is set; the host keeps the value ([TangInterface.updateUnMuteRole]). */
interface UnMuteRoleInterface {
    val value: Boolean
    fun updateValue(newValue: Boolean)
}
