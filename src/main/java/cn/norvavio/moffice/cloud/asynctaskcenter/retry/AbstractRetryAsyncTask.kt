/*
 * Runs a task by reading the abstract result, then reads it again while it carries an error, up to
 * a limit set by a retry strategy that is created on first use. Before each new read, the strategy
 * gets the retry number, the previous wait and the last result, and returns the next wait. The
 * calling thread then blocks for that wait.
 */
package cn.norvavio.moffice.cloud.asynctaskcenter.retry

import app.persistence.TaskLog
import cn.norvavio.moffice.cloud.asynctaskcenter.AbstractAsyncTask
import cn.norvavio.moffice.cloud.asynctaskcenter.TaskResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

abstract class AbstractRetryAsyncTask : AbstractAsyncTask() {

    private var retryStrategy: TaskRetryStrategy? = null

    override fun execute(): TaskResult? {
        // Reading result runs the task. With maxRetryCount 3, a task that keeps failing is read
        // four times: once here and three times in the loop.
        var result = this.result
        retryPending = result?.error != null
        // Each pass clears the pending flag, so another pass runs only if its result has an error
        // again; passes stop once currRetryCount reaches maxRetryCount.
        while (retryPending && currRetryCount < maxRetryCount) {
            retryPending = false
            // The count goes up before checkRetry, so the strategy sees 1 on the first retry. It
            // lives in the instance and is not reset between execute calls.
            currRetryCount++
            TaskLog.log("do retry currRetryCount = $currRetryCount")
            checkRetry(result)

            result = this.result
            retryPending = result?.error != null
        }
        return result
    }

    protected open val maxRetryCount: Int
        get() = getRetryStrategy().getMaxRetryCount()

    private fun getRetryStrategy(): TaskRetryStrategy {
        if (retryStrategy == null) {
            // Created once and reused for every later retry and for maxRetryCount.
            retryStrategy = createRetryStrategy()
        }
        return retryStrategy as TaskRetryStrategy
    }


    /**
     * 重试策略
     */
    protected abstract fun createRetryStrategy(): TaskRetryStrategy

    /**
     * 执行任务
     */
    protected abstract val result: TaskResult?

    private var currRetryCount: Int = 0

    private var retryPending: Boolean = false

    /**
     * 每次重试的等待时间
     */
    private var waitTime: Long = 0L

    /**
     * 重试
     */
    private fun checkRetry(result: TaskResult?) {
        if (currRetryCount > 0) {//最少是第一次重试
            val retry =  getRetryStrategy().nextRetry(currRetryCount,waitTime,result)
            // The returned wait replaces the old one, so each call to nextRetry receives the wait
            // chosen on the previous retry.
            waitTime = retry.waitTime
        }

        // A zero wait skips the delay. runBlocking holds the calling thread until delay finishes.
        if (waitTime != 0L) {
            val runBlockingResult = runBlocking {
                TaskLog.log("start retry delay $waitTime")
                delay(waitTime)
                "finishWaitTime $waitTime"
            }
            TaskLog.log(runBlockingResult)
        }
    }
}
