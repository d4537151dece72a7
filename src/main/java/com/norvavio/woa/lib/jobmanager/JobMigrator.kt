package com.norvavio.woa.lib.jobmanager

/** Brings stored jobs from [lastSeenVersion] to [currentVersion], one migration after another. */
class JobMigrator(
    private val lastSeenVersion: Int,
    private val currentVersion: Int,
    migrations: List<JobMigration>
) {
    private val migrations = migrations.sortedBy { it.endVersion }

    /** Migrates every stored job and returns the version now reached. */
    fun migrate(storage: JobStorage): Int {
        val steps = migrations.filter { it.endVersion in (lastSeenVersion + 1)..currentVersion }
        if (steps.isNotEmpty()) {
            for (spec in storage.getAll()) {
                storage.update(steps.fold(spec) { s, m -> m.migrate(s) })
            }
        }
        return currentVersion
    }
}
