package com.velberia.kim.core.jobs

import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.db.entity.JobSpecEntity
import com.norvavio.woa.lib.jobmanager.JobSpec

/** The job manager's stored jobs, kept in the job_spec table of the core database. */
class JobDatabase(private val database: CoreDatabase) {

    /** Inserts the job, or replaces the stored one of the same id. */
    fun insertOrReplace(spec: JobSpec) {
        database.jobSpecDao().insert(JobSpecEntity().apply {
            id = spec.id
            factoryKey = spec.factoryKey
            queue = spec.queue
            createTime = spec.createTime
            runAttempt = spec.runAttempt
            maxAttempts = spec.maxAttempts
            lifespan = spec.lifespan
            constraintKeys = spec.constraintKeys.joinToString(",")
            dependsOn = spec.dependsOn.joinToString(",")
            serializedData = spec.serializedData
        })
    }

    fun delete(id: String) = database.jobSpecDao().delete(id)

    /** All stored jobs, oldest first. */
    fun getAll(): List<JobSpec> = database.jobSpecDao().getAll().map {
        JobSpec(it.id, it.factoryKey, it.queue, it.createTime, it.runAttempt, it.maxAttempts, it.lifespan,
            split(it.constraintKeys), split(it.dependsOn), it.serializedData)
    }

    private fun split(s: String): List<String> = if (s.isEmpty()) emptyList() else s.split(",")
}
