/*
 * Broadcast participant whose equality and hash use only userId, so copies differing in name or
 * host flags count as equal, for example in sets.
 */
package com.cydelix.meeting.broadcast

/**
 * 广播消息相关用户数据
 */
data class BroadcastUser(
    val userId: Long,
    val userName: String?,
    val isMaster: Boolean,
    val isJointHost: Boolean
) {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is BroadcastUser -> false
        else -> userId == other.userId
    }

    override fun hashCode(): Int {
        return userId.hashCode()
    }
}
