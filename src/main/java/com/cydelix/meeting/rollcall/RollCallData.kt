/*
 * Pairs roll-call info with a flag marking it as an update.
 */
package com.cydelix.meeting.rollcall

data class RollCallData(
    val isUpdate: Boolean = false,
    val rollCallInfo: RollCallInfo
)
