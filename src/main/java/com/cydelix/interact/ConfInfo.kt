/*
 * Conference details passed to Interaction.init; each field defaults to empty or zero.
 */
package com.cydelix.interact

data class ConfInfo(
    val tempConfId: String = "",
    val conferenceId: String = "",
    val customerCode: String = "",
    val confName: String = "",
    val hostId: Long = 0,
    val roomId: String = ""
)
