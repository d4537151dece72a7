package com.norvavio.woa.lib.jobmanager

import java.util.UUID

/**
 * A unit of work for [JobManager]. [run] throws to fail: the manager retries while
 * [onShouldRetry] agrees and attempts and lifespan remain, else it calls [onFailure].
 * A cancelled job sees [isCanceled] and throws [JobCanceled].
 */
abstract class Job(val parameters: Parameters) {

    val id: String get() = parameters.id

    /** Attempts made before the current one. */
    @Volatile
    var runAttempt: Int = 0
        internal set

    @Volatile
    var isCanceled: Boolean = false
        private set

    abstract fun getFactoryKey(): String

    @Throws(Exception::class)
    abstract fun run()

    /** Writes what [Factory.create] needs to rebuild this job. */
    open fun writeToData(serializeDataBuild: Data.Builder) {}

    open fun onAdded() {}

    open fun onShouldRetry(e: Exception): Boolean = false

    /** Called once when the job is cancelled, while it may still be running. */
    open fun onCancel() {}

    /** Called once when the job ends without success (also after a cancel). */
    open fun onFailure(e: Throwable) {}

    internal fun cancel() {
        isCanceled = true
        onCancel()
    }

    interface Factory<T : Job> {
        fun create(parameters: Parameters, data: Data): T
    }

    class Parameters internal constructor(
        val id: String,
        val createTime: Long,
        val queue: String?,
        val maxAttempts: Int,
        val lifespan: Long,
        val memoryOnly: Boolean,
        val constraintKeys: List<String>
    ) {
        fun toBuilder(): Builder = Builder(id, createTime).setQueue(queue).setMaxAttempts(maxAttempts)
            .setLifespan(lifespan).setMemoryOnly(memoryOnly).also { b -> constraintKeys.forEach { b.addConstraint(it) } }

        class Builder @JvmOverloads constructor(
            private val id: String = UUID.randomUUID().toString(),
            private val createTime: Long = System.currentTimeMillis()
        ) {
            private var queue: String? = null
            private var maxAttempts = 1
            private var lifespan = IMMORTAL
            private var memoryOnly = false
            private val constraints = ArrayList<String>()

            fun setQueue(queue: String?) = apply { this.queue = queue }
            /** [UNLIMITED] retries without end. */
            fun setMaxAttempts(maxAttempts: Int) = apply { this.maxAttempts = maxAttempts }
            /** Milliseconds from creation after which the job fails; [IMMORTAL] for none. */
            fun setLifespan(lifespan: Long) = apply { this.lifespan = lifespan }
            fun setMemoryOnly(memoryOnly: Boolean) = apply { this.memoryOnly = memoryOnly }
            fun addConstraint(constraintKey: String) = apply { if (constraintKey !in constraints) constraints.add(constraintKey) }
            fun build() = Parameters(id, createTime, queue, maxAttempts, lifespan, memoryOnly, constraints.toList())
        }

        companion object {
            const val IMMORTAL = -1L
            const val UNLIMITED = -1
        }
    }
}
