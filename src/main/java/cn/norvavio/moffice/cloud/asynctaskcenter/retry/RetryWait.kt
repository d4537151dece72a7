/*
 * Carries the wait, in milliseconds, that a retry strategy picks for the next retry.
 */
package cn.norvavio.moffice.cloud.asynctaskcenter.retry

class RetryWait(val waitTime: Long)
