/*
 * Holds a process-wide on/off flag for pending work, and turning it on wakes the pending-task
 * dispatcher for another pass.
 */
package com.velberia.kim.core.client.pending

import java.util.concurrent.atomic.AtomicBoolean

object PendingStateStore {

    private val enabled = AtomicBoolean(true)

    @JvmStatic
    val isEnabled: Boolean
        get() = enabled.get()

    @JvmStatic
    fun setEnabled(isEnabled: Boolean) {
        enabled.set(isEnabled)
        if (isEnabled) {
            PendingTaskManager.notifyConsume()
        }
    }
}
