/*
 * Keeps every pending job as an Entry in one insertion-ordered map guarded by one lock. enqueue
 * adds entries and stores them. Runner threads started by beginJobLoop call take, which scans the
 * map and then claims a runnable entry, fails an expired one, or waits. runJob runs the claimed
 * job without the lock, then under it removes the entry, sets a backoff for a retry, or removes it
 * and its dependents through fail. onAdded, onCancel and onFailure run outside the lock, while
 * onShouldRetry and writeToData run inside it.
 */
package com.norvavio.woa.lib.jobmanager

import android.app.Application
import com.norvavio.woa.lib.jobmanager.utils.TextSecurePreferences
import com.norvavio.woa.lib.wlog.WLog

/**
 * Runs [Job]s on its own threads once [beginJobLoop] ran. A job waits for the jobs it depends on
 * (chains, [add] with ids), for the jobs before it in its queue and for its constraints; a failed
 * job is retried with a growing delay while [Job.onShouldRetry] agrees, and when it fails for good
 * (or is cancelled) the jobs that depend on it fail too. Jobs that are not memory-only are kept in
 * the configured [JobStorage] until they end and are rebuilt by their factories at start.
 */
class JobManager(
    private val application: Application,
    private val configuration: Configuration,
    private val scheduler: Scheduler
) {
    /**
     * dependsOn holds the ids of jobs that must succeed first and shrinks as they do. running
     * marks an entry a runner has claimed, and nextRunTime (0 until a retry) is the earliest time
     * take hands it out. All of these are read and changed only under lock.
     */
    private class Entry(val job: Job, val dependsOn: MutableSet<String>, val constraints: List<Constraint>) {
        var running = false
        var nextRunTime = 0L
    }

    private val lock = Object()
    /**
     * Insertion order matters: take scans the oldest entries first, so the first entry of a queue
     * is the one that runs and it holds back the rest of that queue.
     */
    private val entries = LinkedHashMap<String, Entry>()
    private val runners = ArrayList<Thread>()
    private var state = STOPPED
    private var restored = false
    /**
     * Wakes every waiting runner so that take scans again; it goes to the scheduler for retries
     * and to the constraint observers.
     */
    private val wakeUp = Runnable { synchronized(lock) { lock.notifyAll() } }

    /**
     * When the only blocked work is an unmet constraint with no lifespan, take waits with no
     * timeout, so this notifier is what makes runners check isMet again.
     */
    init {
        val notifier = object : ConstraintObserver.Notifier {
            override fun onConstraintMet(reason: String) = wakeUp.run()
        }
        configuration.constraintObservers.forEach { it.register(notifier) }
    }

    fun add(job: Job) = add(job, emptyList())

    /** Adds [job] to run after the jobs of [dependsOn] (ids of jobs still pending) succeeded. */
    fun add(job: Job, dependsOn: Collection<String>) = enqueue(listOf(listOf(job)), dependsOn)

    fun startChain(job: Job) = Chain(listOf(job))

    /**
     * A chain runs stage by stage: each job of a stage depends on every job of the stage before
     * it, and jobs in the same stage do not wait for each other.
     */
    fun startChain(jobs: List<Job>) = Chain(jobs)

    /** Cancels a pending or running job: [Job.onCancel] at once, [Job.onFailure] when it ends. */
    fun cancel(id: String) {
        val entry = synchronized(lock) { entries[id] } ?: return
        entry.job.cancel()
        val failed = synchronized(lock) {
            // A running job is left to runJob, which sees isCanceled and fails it without a retry.
            // The identity check skips an entry that ended between the two locked blocks, or one
            // that a job added with the same id replaced.
            if (!entry.running && entries[id] === entry) fail(entry) else emptyList()
        }
        notifyFailures(failed, JobCanceled())
    }

    /** Starts the runners (again, after they stopped); at the first start restores stored jobs. */
    fun beginJobLoop() {
        synchronized(lock) {
            if (!restored) {
                restored = true
                restore()
            }
            // Only a RUNNING manager returns here; from STOPPING, a full new set of runners starts
            // next to the ones still alive.
            if (state == RUNNING) return
            state = RUNNING
            val predicates = configuration.reservedJobRunners
            // General runners take only the jobs that no reserved predicate accepts. With one
            // FactoryJobPredicate("upload"), "upload" jobs run only on job-runner-2 and all other
            // jobs on job-runner-0 and job-runner-1.
            val general = JobPredicate { job -> predicates.none { it.shouldRun(job) } }
            (List(GENERAL_RUNNERS) { general } + predicates).forEachIndexed { i, predicate ->
                val thread = Thread({ runLoop(predicate) }, "job-runner-$i")
                runners.add(thread)
                thread.start()
            }
            lock.notifyAll()
        }
    }

    fun isJobRunnerStopped(): Boolean = synchronized(lock) { state == STOPPED }

    fun isJobRunnerStopping(): Boolean = synchronized(lock) { state == STOPPING }

    inner class Chain internal constructor(first: List<Job>) {
        private val stages = mutableListOf(first)

        fun then(job: Job) = then(listOf(job))

        fun then(jobs: List<Job>) = apply { stages.add(jobs) }

        fun enqueue() = this@JobManager.enqueue(stages, emptyList())
    }

    private fun enqueue(stages: List<List<Job>>, dependsOn: Collection<String>) {
        var deps: Collection<String> = dependsOn
        val added = ArrayList<Job>()
        synchronized(lock) {
            // Empty stages are dropped, so the stage after an empty one depends on the stage
            // before it.
            for (stage in stages.filter { it.isNotEmpty() }) {
                for (job in stage) {
                    val constraints = job.parameters.constraintKeys.map {
                        configuration.constraintFactories[it]?.create() ?: throw IllegalStateException("no constraint factory for $it")
                    }
                    // Only ids still pending are kept: with dependsOn ["a", "b"] where "a" has
                    // already ended, the job waits for "b" alone. An entry with the same id is
                    // replaced.
                    entries[job.id] = Entry(job, deps.filterTo(HashSet()) { it in entries }, constraints)
                    // toSpec, and so writeToData, runs only when a storage is set, and only after
                    // the entry exists, because the spec records its dependsOn.
                    if (!job.parameters.memoryOnly) configuration.jobStorage?.insert(toSpec(entries[job.id]!!))
                    added.add(job)
                }
                deps = stage.map { it.id }
            }
            lock.notifyAll()
        }
        added.forEach { it.onAdded() }
    }

    private fun runLoop(predicate: JobPredicate) {
        try {
            while (true) {
                val (entry, expired) = take(predicate)
                if (entry != null) runJob(entry) else notifyFailures(expired, IllegalStateException("job expired"))
            }
        } finally {
            synchronized(lock) {
                runners.remove(Thread.currentThread())
                state = if (runners.isEmpty()) STOPPED else STOPPING
            }
        }
    }

    /** The next job this runner may run, or (none and) the jobs that outlived their lifespan. */
    private fun take(predicate: JobPredicate): Pair<Entry?, List<Entry>> {
        synchronized(lock) {
            while (true) {
                val now = System.currentTimeMillis()
                var wait = 0L
                // The first entry of a queue in scan order claims that queue even if it is running
                // or blocked, so the jobs of one queue run one at a time in insertion order.
                val busyQueues = HashSet<String>()
                for (entry in entries.values) {
                    val queue = entry.job.parameters.queue
                    if (queue != null && !busyQueues.add(queue)) continue
                    if (entry.running || entry.dependsOn.isNotEmpty() || entry.job.isCanceled || !predicate.shouldRun(entry.job)) continue
                    // Expiry is checked only for entries this runner could otherwise take. The
                    // failed list goes back to runLoop so that onFailure runs outside the lock.
                    if (isExpired(entry.job, now)) {
                        val failed = fail(entry)
                        lock.notifyAll()
                        return Pair(null, failed)
                    }
                    if (entry.nextRunTime > now) {
                        // Keeps the nearest due time: retries due in 3000 ms and 1200 ms give a
                        // wait of 1200.
                        wait = if (wait == 0L) entry.nextRunTime - now else minOf(wait, entry.nextRunTime - now)
                    } else if (entry.constraints.all { it.isMet() }) {
                        entry.running = true
                        return Pair(entry, emptyList())
                    }
                    val lifespan = entry.job.parameters.lifespan
                    if (lifespan != Job.Parameters.IMMORTAL) {
                        val left = entry.job.parameters.createTime + lifespan - now
                        wait = if (wait == 0L) left else minOf(wait, left)
                    }
                }
                lock.wait(wait)
            }
        }
    }

    private fun runJob(entry: Entry) {
        val job = entry.job
        var error: Throwable? = null
        try {
            if (job.isCanceled) throw JobCanceled()
            job.run()
        } catch (t: Throwable) {
            error = t
        }
        var failed: List<Entry> = emptyList()
        synchronized(lock) {
            entry.running = false
            val now = System.currentTimeMillis()
            when {
                error == null -> {
                    entries.remove(job.id)
                    entries.values.forEach { it.dependsOn.remove(job.id) }
                    if (!job.parameters.memoryOnly) configuration.jobStorage?.delete(job.id)
                }
                // A retry needs all of these: an Exception other than JobCanceled, no cancel,
                // attempts left, not expired, and onShouldRetry true. The hook is asked last,
                // under the lock, so it runs only when a retry is otherwise possible.
                error is Exception && error !is JobCanceled && !job.isCanceled && hasAttemptsLeft(job) &&
                        !isExpired(job, now) && shouldRetry(job, error) -> {
                    job.runAttempt++
                    val delay = BACKOFF_MILLIS shl minOf(job.runAttempt - 1, MAX_BACKOFF_SHIFT)
                    // The delay doubles per attempt from 1000 ms: runAttempt 1 gives 1000 ms, 3
                    // gives 4000 ms, and 7 or more stays at 64000 ms.
                    entry.nextRunTime = now + delay
                    // The stored copy keeps the new runAttempt. JobSpec has no nextRunTime, so a
                    // job restored after a restart runs at once, without the delay.
                    if (!job.parameters.memoryOnly) configuration.jobStorage?.update(toSpec(entry))
                    scheduler.schedule(delay, wakeUp)
                }
                else -> failed = fail(entry)
            }
            lock.notifyAll()
        }
        if (error != null) WLog.info(TAG, "job ${job.getFactoryKey()} ${job.id} attempt ${job.runAttempt}: $error")
        notifyFailures(failed, error)
    }

    private fun shouldRetry(job: Job, e: Exception): Boolean = try {
        job.onShouldRetry(e)
    } catch (t: Exception) {
        false
    }

    /** Removes [entry] and every job that depends on it, directly or not; returns them all. */
    private fun fail(entry: Entry): List<Entry> {
        val failed = ArrayList<Entry>()
        val ids = ArrayDeque(listOf(entry.job.id))
        while (ids.isNotEmpty()) {
            val id = ids.removeFirst()
            // A queued id that is already removed is skipped. If C depends on A and B, and B
            // depends on A, failing A queues B and C, then B queues C again, and the second
            // removal finds nothing.
            val removed = entries.remove(id) ?: continue
            failed.add(removed)
            if (!removed.job.parameters.memoryOnly) configuration.jobStorage?.delete(id)
            entries.values.filter { id in it.dependsOn }.forEach { ids.add(it.job.id) }
        }
        return failed
    }

    private fun notifyFailures(failed: List<Entry>, cause: Throwable?) {
        for (entry in failed) {
            try {
                entry.job.onFailure(cause ?: JobCanceled())
            } catch (e: Exception) {
                WLog.error(TAG, "onFailure of ${entry.job.id}: $e")
            }
        }
    }

    private fun hasAttemptsLeft(job: Job): Boolean {
        val max = job.parameters.maxAttempts
        // runAttempt counts earlier attempts, so the current attempt is runAttempt + 1. With
        // maxAttempts 3, a failure retries at runAttempt 0 and 1 and fails at 2, three runs in
        // all; the default of 1 never retries.
        return max == Job.Parameters.UNLIMITED || job.runAttempt + 1 < max
    }

    private fun isExpired(job: Job, now: Long): Boolean {
        val lifespan = job.parameters.lifespan
        return lifespan != Job.Parameters.IMMORTAL && job.parameters.createTime + lifespan <= now
    }

    private fun toSpec(entry: Entry): JobSpec {
        val job = entry.job
        val p = job.parameters
        val data = Data.Builder().also { job.writeToData(it) }.build()
        val serializer = configuration.dataSerializer ?: throw IllegalStateException("no DataSerializer for stored jobs")
        return JobSpec(job.id, job.getFactoryKey(), p.queue, p.createTime, job.runAttempt, p.maxAttempts,
            p.lifespan, p.constraintKeys, entry.dependsOn.toList(), serializer.serialize(data))
    }

    private fun restore() {
        val storage = configuration.jobStorage ?: return
        // Migration rewrites the stored specs before they are read, and the version it returns is
        // saved.
        configuration.jobMigrator?.let { TextSecurePreferences.setJobManagerVersion(application, it.migrate(storage)) }
        val specs = storage.getAll()
        val ids = specs.map { it.id }.toSet()
        for (spec in specs) {
            val factory = configuration.jobFactories[spec.factoryKey]
            val serializer = configuration.dataSerializer
            // A spec with an unknown factory key is deleted and skipped, and so is every spec when
            // no serializer is set.
            if (factory == null || serializer == null) {
                storage.delete(spec.id)
                continue
            }
            val parameters = Job.Parameters(spec.id, spec.createTime, spec.queue, spec.maxAttempts, spec.lifespan, false, spec.constraintKeys)
            val job = factory.create(parameters, serializer.deserialize(spec.serializedData))
            job.runAttempt = spec.runAttempt
            // Unknown constraint keys are dropped here, whereas enqueue throws on them.
            val constraints = spec.constraintKeys.mapNotNull { configuration.constraintFactories[it]?.create() }
            entries[spec.id] = Entry(job, spec.dependsOn.filterTo(HashSet()) { it in ids }, constraints)
        }
    }

    class Configuration private constructor(
        val dataSerializer: DataSerializer?,
        val jobFactories: Map<String, Job.Factory<*>>,
        val constraintFactories: Map<String, Constraint.Factory<*>>,
        val constraintObservers: List<ConstraintObserver>,
        val jobStorage: JobStorage?,
        val jobMigrator: JobMigrator?,
        val reservedJobRunners: List<JobPredicate>
    ) {
        class Builder {
            private var dataSerializer: DataSerializer? = null
            private var jobFactories: Map<String, Job.Factory<*>> = emptyMap()
            private var constraintFactories: Map<String, Constraint.Factory<*>> = emptyMap()
            private var constraintObservers: List<ConstraintObserver> = emptyList()
            private var jobStorage: JobStorage? = null
            private var jobMigrator: JobMigrator? = null
            private val reservedJobRunners = ArrayList<JobPredicate>()

            fun setDataSerializer(serializer: DataSerializer) = apply { dataSerializer = serializer }
            fun setJobFactories(factories: Map<String, Job.Factory<*>>) = apply { jobFactories = factories }
            fun setConstraintFactories(factories: Map<String, Constraint.Factory<*>>) = apply { constraintFactories = factories }
            fun setConstraintObservers(observers: List<ConstraintObserver>) = apply { constraintObservers = observers }
            fun setJobStorage(storage: JobStorage) = apply { jobStorage = storage }
            fun setJobMigrator(migrator: JobMigrator) = apply { jobMigrator = migrator }
            fun addReservedJobRunner(predicate: JobPredicate) = apply { reservedJobRunners.add(predicate) }
            fun build() = Configuration(dataSerializer, jobFactories, constraintFactories, constraintObservers,
                jobStorage, jobMigrator, reservedJobRunners.toList())
        }
    }

    private companion object {
        const val TAG = "JobManager"
        const val STOPPED = 0
        const val RUNNING = 1
        const val STOPPING = 2
        const val GENERAL_RUNNERS = 2
        const val BACKOFF_MILLIS = 1000L
        const val MAX_BACKOFF_SHIFT = 6
    }
}
