/*
 * Identifies a sender by two ids and a client type, hashing all three fields together.
 */
package com.cydelix.meeting.pool.stage

data class SenderUserInfo(
    val userId: Long,
    val umsUserId: Long,
    val clientType: Int
) {
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + umsUserId.hashCode()
        result = 31 * result + clientType
        return result
    }
}
