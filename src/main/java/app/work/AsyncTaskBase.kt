/*
 * Base for async tasks whose execute() always throws; newTask hands out a NoopTask, an empty Task
 * implementation.
 */
package app.work

import app.evderen.Task
import cn.norvavio.moffice.cloud.asynctaskcenter.AbstractAsyncTask
import cn.norvavio.moffice.cloud.asynctaskcenter.TaskResult

/**
 * 异步任务占位实现，execute() 未实现。
 */
abstract class AsyncTaskBase<T> : AbstractAsyncTask() {

    companion object {

        fun newTask(): Task {
            return NoopTask()
        }

        internal class NoopTask : Task
    }

    /**
     * Subclasses need to override this.
     */
    override fun execute(): TaskResult {
        throw AbstractMethodError()
    }
}
