/*
 * A process-wide singleton that forwards every TaskCenter call to one AsyncTaskCenter. When it is
 * created, it reads the cached work list for WORKER_ASYNC_TAG and registers restore data with
 * EvdeRenHelper for each entry.
 */
package cn.norvavio.moffice.cloud.asynctaskcenter

import android.annotation.SuppressLint
import app.persistence.TaskLog
import app.evderen.EvdeRenHelper
import app.work.AsyncTaskBase
import app.work.WorkListCache

class AsyncTaskManager : TaskCenter {
    companion object {
        @SuppressLint("StaticFieldLeak")
        private val instance = AsyncTaskManager()

        @JvmStatic
        fun getInstance(): AsyncTaskManager {
            return instance
        }
    }

    /**
     * Active means pendding or running. A null progress, for a name never registered or already
     * completed, gives false.
     */
    fun isTaskActive(taskName: String?): Boolean {
        val progress = getTaskProgress(taskName)
        return progress != null && (progress.status == TaskProgress.ProgressStatus.pendding ||
                progress.status == TaskProgress.ProgressStatus.running)
    }

    /**
     * Declared before the init block, so it is set before restoreWorkerTasks runs.
     */
    private val taskCenter: TaskCenter = AsyncTaskCenter()

    init {
        restoreWorkerTasks()
    }

    private fun restoreWorkerTasks() {
        val workList = WorkListCache.loadWorkList("WORKER_ASYNC_TAG")
        // A null or empty work list registers nothing. Each entry is registered under its
        // taskName.
        if (workList != null && workList.isNotEmpty()) {
            workList.forEach { workData ->
                EvdeRenHelper.putRestoreData(workData.taskName, AsyncTaskBase.newTask())
                TaskLog.logWithTag("AsyncTaskCenter","registerRestore ${workData.taskName}")
            }
        }
    }


    override fun unregisterCallback(taskName: String?, callback: TaskCallback?) {
        taskCenter.unregisterCallback(taskName, callback)
    }

    override fun getTaskProgress(taskName: String?): TaskProgress? {
        return taskCenter.getTaskProgress(taskName)
    }

    override fun registerTask(task: AbstractAsyncTask?, callback: TaskCallback?) {
        taskCenter.registerTask(task, callback)
    }

    override fun registerCallback(taskName: String?, callback: TaskCallback?) {
        taskCenter.registerCallback(taskName, callback)
    }

    /**
     * Same as registerTask with no callback. Progress and the result reach only callbacks added
     * through registerCallback.
     */
    fun submitTask(task: AbstractAsyncTask?) {
        taskCenter.registerTask(task, null)
    }
}
