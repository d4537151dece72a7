package com.cydelix.meeting.record

/**
 * The recorder as kept in config item 137 (JSON): who records, in which role, the record type and
 * whether the recording is running (active 1) or stopped (0).
 */
data class RecordUserInfo(
    val userId: Long,
    val umsUserId: Long,
    val role: Int,
    val recordType: Int,
    val active: Int
) {
    val isActive: Boolean
        @JvmName("isActiveValue") get() = isActive()

    fun isActive(): Boolean = active == 1
}
