/*
 * Template for message send jobs: run logs, then delegates to the subclass's doSend. JobError or
 * JobCanceled thrown there propagates out of run, so the completion log is written only when
 * doSend returns normally.
 */
package com.velberia.kim.core.jobs.send

import com.velberia.kim.core.jobs.BaseJob
import com.velberia.kim.core.jobs.error.JobError
import com.norvavio.woa.lib.jobmanager.Data
import com.norvavio.woa.lib.jobmanager.Job
import com.norvavio.woa.lib.jobmanager.JobCanceled

internal abstract class SendJob : BaseJob {

    constructor(parameters: Job.Parameters) : super(parameters)
    constructor(
        parameters: Job.Parameters,
        data: Data
    ) : super(parameters, data)

    @Throws(JobError::class, JobCanceled::class)
    override fun run() {
        log(TAG, "Starting message send attempt")
        doSend()
        log(TAG, "Message send completed")
    }

    @Throws(JobError::class, JobCanceled::class)
    protected abstract fun doSend()

    companion object {
        private val TAG = SendJob::class.java.simpleName
    }
}
