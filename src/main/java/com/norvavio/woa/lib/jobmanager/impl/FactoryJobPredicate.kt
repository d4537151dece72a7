package com.norvavio.woa.lib.jobmanager.impl

import com.norvavio.woa.lib.jobmanager.Job
import com.norvavio.woa.lib.jobmanager.JobPredicate

/** Takes the jobs whose factory key is one of [factoryKeys]. */
class FactoryJobPredicate(vararg factoryKeys: String) : JobPredicate {
    private val keys = factoryKeys.toSet()

    override fun shouldRun(job: Job): Boolean = job.getFactoryKey() in keys
}
