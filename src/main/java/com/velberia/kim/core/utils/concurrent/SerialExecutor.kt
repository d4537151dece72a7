package com.velberia.kim.core.utils.concurrent

import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * Runs its tasks one at a time, in the order given, on threads of [backing]; tasks of different
 * serial executors still run side by side.
 */
class SerialExecutor(val name: String, private val backing: Executor) {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    fun execute(mark: String, command: Runnable) {
        tasks.offer(Runnable {
            try {
                runTraced("$name/$mark") { command.run() }
            } finally {
                scheduleNext()
            }
        })
        if (active == null) {
            scheduleNext()
        }
    }

    @Synchronized
    private fun scheduleNext() {
        active = tasks.poll()
        active?.let { backing.execute(it) }
    }
}
