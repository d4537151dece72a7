/*
 * A task's mutable status and counters. Status starts as pendding.
 */
package cn.norvavio.moffice.cloud.asynctaskcenter

class TaskProgress {
    enum class ProgressStatus {
        pendding,
        running,
        success ,
        failed,
        cancel
    }
    var status = ProgressStatus.pendding
    val counter = ProgressCounter()
}
