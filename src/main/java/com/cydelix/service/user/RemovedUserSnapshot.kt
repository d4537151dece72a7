package com.cydelix.service.user

import com.cydelix.service.bean.GNetUser

/**
 * Puts the removed user's ID back on a user model whose ID is not set.
 */
internal object RemovedUserSnapshot {
    /**
     * Changes and returns the same object. Example: removedUserId 42 with userId 0 gives 42;
     * userId 7 stays 7.
     */
    fun preserveRemovedUserId(removedUserId: Long, user: GNetUser): GNetUser {
        if (removedUserId > 0 && user.userId <= 0) {
            user.userId = removedUserId
        }
        return user
    }
}
