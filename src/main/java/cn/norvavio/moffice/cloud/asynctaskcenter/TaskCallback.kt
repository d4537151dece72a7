/*
 * Receives a task's progress updates and its final result.
 */
package cn.norvavio.moffice.cloud.asynctaskcenter

interface TaskCallback {
    fun onProgress(progress: TaskProgress?)
    fun onComplete(result: TaskResult?)
}
