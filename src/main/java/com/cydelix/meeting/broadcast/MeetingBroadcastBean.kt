/*
 * Pairs a broadcast message with the sender's id, role and name.
 */
package com.cydelix.meeting.broadcast

data class MeetingBroadcastBean(
    val userId: Long = 0L, val role: Int? = null, val name: String = "",
    val message: MeetingBroadcastMessage
)
