/*
 * Progress counts. On success, the task copies processed into completed.
 */
package cn.norvavio.moffice.cloud.asynctaskcenter

class ProgressCounter {
    var processed: Long = 0
        get() = field
        private set
    var completed: Long = 0
}
