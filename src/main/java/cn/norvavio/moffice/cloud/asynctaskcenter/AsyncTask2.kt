/*
 * A runnable task that exposes live progress, its cancel state, and its key name.
 */
package cn.norvavio.moffice.cloud.asynctaskcenter

interface AsyncTask2 : Runnable {
    val progress: TaskProgress
    val isCancelled: Boolean
    val namedTask: NamedTask
}
