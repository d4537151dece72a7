/*
 * A task's outcome. A non-null error makes the task end as failed.
 */
package cn.norvavio.moffice.cloud.asynctaskcenter

interface TaskResult  {
    val error:Exception?
}
