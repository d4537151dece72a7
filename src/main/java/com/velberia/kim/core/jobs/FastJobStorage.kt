package com.velberia.kim.core.jobs

import com.norvavio.woa.lib.jobmanager.JobSpec
import com.norvavio.woa.lib.jobmanager.JobStorage
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask

/**
 * Job storage that answers from memory: the stored jobs are read once, at the first getAll (after the writes queued before it), and
 * every change is applied to the cache at once and written to the database on [executor], in order.
 */
class FastJobStorage(private val jobDatabase: JobDatabase, private val executor: Executor) : JobStorage {
    private val cache = LinkedHashMap<String, JobSpec>()
    private var loaded = false

    @Synchronized
    override fun insert(spec: JobSpec) {
        cache[spec.id] = spec
        executor.execute { jobDatabase.insertOrReplace(spec) }
    }

    @Synchronized
    override fun update(spec: JobSpec) {
        cache[spec.id] = spec
        executor.execute { jobDatabase.insertOrReplace(spec) }
    }

    @Synchronized
    override fun delete(id: String) {
        cache.remove(id)
        executor.execute { jobDatabase.delete(id) }
    }

    @Synchronized
    override fun getAll(): List<JobSpec> {
        if (!loaded) {
            loaded = true
            // Read on the executor, after the writes already queued there.
            val read = FutureTask { jobDatabase.getAll() }
            executor.execute(read)
            read.get().forEach { cache.putIfAbsent(it.id, it) }
        }
        return cache.values.toList()
    }
}
