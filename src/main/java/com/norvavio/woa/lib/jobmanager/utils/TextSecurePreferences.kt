/*
 * Stores the job manager's version as one int in a private SharedPreferences file. JobManager
 * writes it after a migration, and the getter returns the given default until a value has been
 * written.
 */
package com.norvavio.woa.lib.jobmanager.utils

import android.content.Context

/** The job manager's own preferences. */
object TextSecurePreferences {
    private const val FILE = "woa_jobmanager"
    private const val JOB_MANAGER_VERSION = "job_manager_version"

    @JvmStatic
    fun getJobManagerVersion(context: Context, defaultVersion: Int): Int =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(JOB_MANAGER_VERSION, defaultVersion)

    @JvmStatic
    fun setJobManagerVersion(context: Context, version: Int) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(JOB_MANAGER_VERSION, version).apply()
    }
}
