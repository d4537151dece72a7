/*
 * Holds one broadcast message with its sender, time and typed payload.
 */
package com.cydelix.meeting.broadcast

data class MeetingBroadcastMessage(
    val userId: Long,
    val timestamp: Long,
    val type: BroadcastMessageContentType,
    val data: Any?
) {
    /**
     * Equality and hashing use only timestamp, so two messages with the same timestamp count as
     * one in sets and maps, even if sender, type or data differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MeetingBroadcastMessage) return false
        return timestamp == other.timestamp
    }

    override fun hashCode(): Int {
        return timestamp.hashCode()
    }

    fun isUnknown() = type == BroadcastMessageContentType.UNKNOWN
}
