package com.norvavio.woa.lib.jobmanager

/** A condition a job waits for (network, connected socket…), named by [Job.Parameters] keys. */
interface Constraint {
    fun isMet(): Boolean

    interface Factory<T : Constraint> {
        fun create(): T
    }
}

/** Tells the job manager when a constraint may have become met. */
interface ConstraintObserver {
    fun register(notifier: Notifier)

    interface Notifier {
        fun onConstraintMet(reason: String)
    }
}
