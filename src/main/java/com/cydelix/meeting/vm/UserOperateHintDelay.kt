/*
 * Suspends the caller for 3000 ms without blocking its thread.
 */
package com.cydelix.meeting.vm

import kotlinx.coroutines.delay

internal suspend fun showUserOperateHintDelay() {
    delay(3000)
}
