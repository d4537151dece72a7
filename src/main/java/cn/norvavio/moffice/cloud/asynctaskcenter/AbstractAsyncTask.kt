/*
 * Base class for tasks that the task center runs. run() saves a backup through EvdeRenHelper,
 * marks the task running, calls the subclass's execute() on the current thread, and then sets the
 * final status. It reports to the listener last. Status and counters sit in one TaskProgress
 * object that callers read in place.
 */
package cn.norvavio.moffice.cloud.asynctaskcenter

import app.persistence.TaskLog
import app.evderen.EvdeRenHelper
import app.evderen.TaskPayload

abstract class AbstractAsyncTask : AsyncTask2 {
    private var result: TaskResult? = null
    private var cancelled = false
    override val progress = TaskProgress()
    private var listener: AsyncTaskCenter.TaskListener? = null
    private val lock = Any() //lock cancelled and progress


    protected fun persistTask() {
        EvdeRenHelper.backupTask(this)
    }

    private fun markRunning() {
        progress.status = TaskProgress.ProgressStatus.running
        notifyListenerProgress()
    }

    /**
     * Cancel takes priority over error, so a cancelled task ends as cancel even when its result
     * has an error. A null result counts as success. On success, completed is set to processed, so
     * processed 40 gives completed 40.
     */
    private fun finishTask() {
        synchronized(lock) {
            when {
                cancelled -> {
                    progress.status = TaskProgress.ProgressStatus.cancel
                }

                result?.error != null -> {
                    progress.status = TaskProgress.ProgressStatus.failed
                }

                else -> {
                    progress.counter.completed = progress.counter.processed
                    progress.status = TaskProgress.ProgressStatus.success
                }
            }
            EvdeRenHelper.removeTask(this)
            TaskLog.logDefault("onComplete currprogress = ${progress.status} currTask = $this taskName = ${namedTask.name}")
            onFinish()
        }
        // The listener is called after the lock is released, so callback code never runs while
        // this task's lock is held.
        notifyListenerFinished()
    }

    private fun notifyListenerFinished() {
        listener?.onComplete(this,result)
    }

    private fun notifyListenerProgress() {
        listener?.onProgress(this,progress)
    }

    fun setListener(callback: AsyncTaskCenter.TaskListener?) {
        listener = callback
    }

    protected abstract fun execute(): TaskResult?

    protected open fun onFinish() {
    }

    open fun isRestorable(): Boolean = false

    open fun restore(backupTaskData: TaskPayload) {}

    override val isCancelled: Boolean
        get() = synchronized(lock) {
            cancelled
        }

    override fun run() {
        persistTask()
        markRunning()
        result = execute()
        finishTask()
    }

    override fun toString(): String {
        return "AbstractAsyncTask name = ${namedTask.name}"
    }
}
