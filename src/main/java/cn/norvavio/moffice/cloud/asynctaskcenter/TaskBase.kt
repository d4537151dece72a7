/*
 * Holds one process-wide Context in a singleton. attachContext sets it and getContext reads it
 * back.
 */
package cn.norvavio.moffice.cloud.asynctaskcenter

import android.annotation.SuppressLint
import android.content.Context
import app.persistence.TaskLog

class TaskBase private constructor() {
    private var context: Context? = null

    fun attachContext(context: Context) {
        // Keeps the application context rather than the passed one, so a short-lived component is
        // not retained. getContext returns null until this runs.
        this.context = context.applicationContext
        TaskLog.logDefault("[TASKBASE] attach Context target = $context final =  ${this.context}")
    }

    fun getContext(): Context? = context

    companion object {
        /**
         * Get a globally unique TaskBase object
         */
        @JvmStatic
        fun getInstance(): TaskBase = instance
        @SuppressLint("StaticFieldLeak")
        private val instance: TaskBase = TaskBase()
    }
}
