/*
 * Retry strategy allowing one retry, whose wait grows linearly with the retry count: 4 s per
 * retry, so retry 1 waits 4 × 1 × 1000 = 4000 ms.
 */
package cn.norvavio.moffice.main.refesh

import cn.norvavio.moffice.cloud.asynctaskcenter.TaskResult
import cn.norvavio.moffice.cloud.asynctaskcenter.retry.RetryWait
import cn.norvavio.moffice.cloud.asynctaskcenter.retry.TaskRetryStrategy

class LinearBackoffRetryPolicy : TaskRetryStrategy {
    private val backoffFactor = 4

    override fun getMaxRetryCount(): Int = 1

    override fun nextRetry(currRetryCount: Int, currWaitTime: Long, result: TaskResult?): RetryWait {
        val waitTime = backoffFactor * currRetryCount * 1000L
        return RetryWait(waitTime)
    }
}
