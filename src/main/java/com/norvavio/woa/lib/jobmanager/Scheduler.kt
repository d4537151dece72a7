package com.norvavio.woa.lib.jobmanager

/** Wakes the job manager after a delay (for retries), in the app or through the system. */
interface Scheduler {
    fun schedule(delayMillis: Long, wakeUp: Runnable)
}
