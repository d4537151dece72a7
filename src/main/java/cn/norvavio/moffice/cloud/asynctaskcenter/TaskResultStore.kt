/*
 * Keeps the latest result for each task name. A null name or null result is ignored, and a later
 * result for the same name replaces the earlier one.
 */
package cn.norvavio.moffice.cloud.asynctaskcenter

import java.util.concurrent.ConcurrentHashMap

class TaskResultStore {
    private val results: ConcurrentHashMap<String, TaskResult> = ConcurrentHashMap()
    private val lock = Any()

    fun saveResult(taskName: String?, result: TaskResult?) {
        if (taskName == null || result == null) {
            return
        }

        synchronized(lock) {
            results[taskName] = result
        }
    }
}
