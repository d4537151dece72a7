/*
 * Speaking state per user; equality and hashing use only userId, so collections keep one entry per
 * user.
 */
package com.cydelix.meeting.pool.overall

class SpeakingInfo (var userId: Long, var speakTime: Long, var speaking: Boolean) {
    override fun equals(other: Any?): Boolean {
        return if (other is SpeakingInfo) {
            userId == other.userId
        } else false
    }

    override fun hashCode(): Int {
        return userId.hashCode()
    }
}
