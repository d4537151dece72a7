package com.norvavio.woa.lib.jobmanager

/** A job as stored, to be rebuilt by its factory after a restart. */
data class JobSpec(
    val id: String,
    val factoryKey: String,
    val queue: String?,
    val createTime: Long,
    val runAttempt: Int,
    val maxAttempts: Int,
    val lifespan: Long,
    val constraintKeys: List<String>,
    val dependsOn: List<String>,
    val serializedData: String
)

/** Where jobs that are not memory-only live until they end. */
interface JobStorage {
    fun insert(spec: JobSpec)
    fun update(spec: JobSpec)
    fun delete(id: String)
    fun getAll(): List<JobSpec>
}

/** Turns [Data] into text and back for [JobStorage]. */
interface DataSerializer {
    fun serialize(data: Data): String
    fun deserialize(serialized: String): Data
}

/** Chooses the jobs one runner takes. */
fun interface JobPredicate {
    fun shouldRun(job: Job): Boolean
}

/** Rewrites stored jobs of older versions; [endVersion] is the version it produces. */
abstract class JobMigration(val endVersion: Int) {
    abstract fun migrate(spec: JobSpec): JobSpec
}
