/*
 * Scores a view instance for the data layout, where a lower score means a higher priority. Share
 * types score 1. A type 5 instance with a user is ranked by walking a ladder of role and priority
 * fields. Every other case falls back to Int.MAX_VALUE.
 */
package com.cydelix.meeting.pool.comparator

import com.cydelix.meeting.pool.ViewInstance

class DataViewInstancePriorityCalculator : IViewInstancePriorityCalculator {
    companion object {
        private const val COMMON = 10.0
        private const val COMMON_TOP = 8.0
        private const val GUEST = 7.0
        private const val GUEST_TOP = 6.0
        private const val JOINT_MASTER = 5.0
        private const val MASTER = 4.0
        private const val SPEAKER = 3.0
        private const val MYSELF = 2.0
        private const val SHARE = 1.0
        private const val VIP = 9.0
    }

    // Lower score means higher priority.
    override fun calculateScore(viewInstance: ViewInstance): Double {
        val user = viewInstance.user
        val priority = viewInstance.priority
        if (user != null) {
            val type = viewInstance.type
            when {
                // With a user, types 13 and 14 also count as shares. Without a user (the else
                // branch) they do not.
                type == 13 || type == 14
                        || type == 20
                        || type == 2
                        || type == 3
                        || type == 4 -> return SHARE
                // The order of these checks decides which role wins, so a user who is both myself
                // and master scores 2.
                type == 5 -> {
                    when {
                        user.isMySelf -> return MYSELF
                        user.isRoleMainSpeaker -> return SPEAKER
                        user.isRoleMaster -> return MASTER
                        user.isJointHost -> return JOINT_MASTER + 1.0 / priority.joinHost
                        // 1.0 / topIndex shrinks as topIndex grows. Index 1 scores 7.0 and index 2
                        // scores 6.5, so a larger topIndex ranks first among pinned guests.
                        user.isGuest && priority.topIndex > 0 -> return GUEST_TOP + 1.0 / priority.topIndex
                        // Dividing sequence by 1,000,000 keeps guests inside [7, 8) while sequence
                        // stays below 1,000,000. For example, sequence 250 scores 7.00025.
                        user.isGuest -> return GUEST + priority.sequence / 1000000.0
                        priority.topIndex > 0 -> return COMMON_TOP + 1.0 / priority.topIndex
                        // A larger weight gives a larger score and so a lower rank. For example,
                        // weights 500 scores 9.05.
                        priority.weights > 0 -> return VIP + priority.weights / 10000.0
                        else -> return COMMON + priority.sequence / 1000000.0
                    }
                }
            }
        } else {
            val type = viewInstance.type
            val isShare = type == 2 || type == 3 ||
                    type == 4 ||
                    type == 20
            if (isShare) return SHARE
        }
        // Reached for user-backed types other than shares and 5, and for non-share instances
        // without a user, so these sort last.
        return Int.MAX_VALUE.toDouble()
    }
}
