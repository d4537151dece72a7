/*
 * Flushes the owner's queued user removals in one batch after a 500 ms delay, holding the owner's
 * lock throughout.
 */
package com.cydelix.service.user

import kotlinx.coroutines.delay

internal class CheckUserRemoveTask(private val owner: UserCallBackHandler) {
    suspend fun invoke() {
        // 延迟后批量处理待移除的成员
        delay(500L)
        synchronized(owner.lock) {
            if (owner.removeUserList.isNotEmpty()) {
                // The list passed here is the one cleared next, so a callee that keeps this
                // reference sees it emptied.
                owner.doUsersRemove(owner.removeUserList)
                owner.removeUserList.clear()
            }
        }
    }
}
