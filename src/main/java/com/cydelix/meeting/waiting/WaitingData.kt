package com.cydelix.meeting.waiting

import com.cydelix.service.bean.GNetUser

/**
 * Equality looks only at userId, so entries for one user match regardless of user or unread count.
 */
data class WaitingData(var userId: Long, var user: GNetUser? = null, var unReadCount: Int = 0) {
    override fun equals(other: Any?): Boolean {
        return other != null && (other as WaitingData).userId == this.userId
    }
}
