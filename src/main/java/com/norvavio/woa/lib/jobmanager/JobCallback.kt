package com.norvavio.woa.lib.jobmanager

/** What a job reports to the code that enqueued it. */
interface JobCallback<T> {
    fun onSuss(result: T?)
    fun onError(error: CommonResult)
    fun onCancel()
    fun onProgress(progress: Int)
}
