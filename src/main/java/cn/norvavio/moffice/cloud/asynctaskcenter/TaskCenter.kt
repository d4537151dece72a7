/*
 * The contract for registering named tasks and callbacks and for reading a task's progress.
 */
package cn.norvavio.moffice.cloud.asynctaskcenter

interface TaskCenter {
    fun unregisterCallback(taskName: String?, callback: TaskCallback?)
    fun getTaskProgress(taskName: String?): TaskProgress?
    fun registerTask(task: AbstractAsyncTask?, callback: TaskCallback?)
    fun registerCallback(taskName: String?, callback: TaskCallback?)
}
