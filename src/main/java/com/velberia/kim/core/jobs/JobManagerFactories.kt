package com.velberia.kim.core.jobs

import android.app.Application
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.jobs.send.CustomizeSendJob
import com.velberia.kim.core.jobs.send.PushTextSendJob
import com.velberia.kim.core.jobs.transmission.UploadMediaJob
import com.velberia.kim.core.service.KIMService
import com.norvavio.woa.lib.jobmanager.Constraint
import com.norvavio.woa.lib.jobmanager.ConstraintObserver
import com.norvavio.woa.lib.jobmanager.Job
import com.norvavio.woa.lib.jobmanager.JobMigration

/**
 * What the KIM job manager is built from: the factories that rebuild each job by its key, the
 * constraint the send and upload jobs wait on ("RetryWhenWsConnectedConstraint": the KIM socket is
 * authenticated, or an auth cookie lets the HTTP service carry the requests) and its observer.
 * No stored job needs migrating yet.
 */
object JobManagerFactories {

    const val RETRY_WHEN_WS_CONNECTED = "RetryWhenWsConnectedConstraint"

    @JvmStatic
    fun getJobFactories(application: Application): Map<String, Job.Factory<*>> = mapOf(
        "UploadMediaJob" to UploadMediaJob.Factory(),
        PushTextSendJob.KEY to PushTextSendJob.Factory(),
        "CustomizeSendJob" to CustomizeSendJob.Factory()
    )

    @JvmStatic
    fun getConstraintFactories(application: Application): Map<String, Constraint.Factory<*>> =
        mapOf(RETRY_WHEN_WS_CONNECTED to object : Constraint.Factory<Constraint> {
            override fun create(): Constraint = object : Constraint {
                override fun isMet(): Boolean = KIMService.getInstance().isConnected() || KIMLoginDataCache.hasAuthCookie()
            }
        })

    /** Wakes the waiting jobs when the socket authenticates. */
    @JvmStatic
    fun getConstraintObservers(application: Application): List<ConstraintObserver> = listOf(object : ConstraintObserver {
        override fun register(notifier: ConstraintObserver.Notifier) {
            KIMService.getInstance().addConnectedListener { notifier.onConstraintMet(RETRY_WHEN_WS_CONNECTED) }
        }
    })

    @JvmStatic
    fun getJobMigrations(application: Application): List<JobMigration> = emptyList()
}
