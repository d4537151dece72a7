package com.norvavio.woa.lib.jobmanager

/** Hands every wake-up to each of its schedulers. */
class CompositeScheduler(vararg schedulers: Scheduler) : Scheduler {
    private val schedulers = schedulers.toList()

    override fun schedule(delayMillis: Long, wakeUp: Runnable) {
        schedulers.forEach { it.schedule(delayMillis, wakeUp) }
    }
}
