package cn.norvavio.moffice.cloud.asynctaskcenter.retry

import cn.norvavio.moffice.cloud.asynctaskcenter.TaskResult

/**
 * 任务的重试策略
 */
interface TaskRetryStrategy {

    /**
     * 最多重试多少
     */
    fun getMaxRetryCount(): Int

    /**
     * 下一次重试的等待时间
     */
    fun nextRetry(currRetryCount: Int, currWaitTime: Long, result: TaskResult?): RetryWait
}
