/*
 * Supplies the KIM core's shared services to KIMDependencies, backed by the CoreDatabase instance
 * for the given Application. Repository getters obtain instances through CoreDatabase-keyed
 * factory methods. The task manager getter constructs a new object on each call. The job manager
 * is assembled from JobManagerFactories, a Room-backed fast job storage and a scheduler chosen by
 * Android version. clearDatabase delegates to CoreDatabase.clear for the same application.
 */
package com.velberia.kim.core

import android.app.Application
import android.os.Build
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.jobs.FastJobStorage
import com.velberia.kim.core.jobs.JobDatabase
import com.velberia.kim.core.jobs.JobManagerFactories
import com.velberia.kim.core.jobs.scheduler.AlarmManagerScheduler
import com.velberia.kim.core.jobs.scheduler.InAppScheduler
import com.velberia.kim.core.repository.ChatRepository
import com.velberia.kim.core.repository.MsgRepository
import com.velberia.kim.core.repository.msgsync.MsgBlockNodeCheckTaskManager
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.jobmanager.CompositeScheduler
import com.norvavio.woa.lib.jobmanager.JobManager
import com.norvavio.woa.lib.jobmanager.JobMigrator
import com.norvavio.woa.lib.jobmanager.Scheduler
import com.norvavio.woa.lib.jobmanager.impl.FactoryJobPredicate
import com.norvavio.woa.lib.jobmanager.impl.JsonDataSerializer
import com.norvavio.woa.lib.jobmanager.utils.TextSecurePreferences

class KIMDependencyProvider(private val application: Application) :
    KIMDependencies.Provider {
    override fun getChatRepository(): ChatRepository {
        return ChatRepository.getInstance(CoreDatabase.getInstance(application))
    }

    override fun getMsgBlockNodeCheckTaskManager(): MsgBlockNodeCheckTaskManager {
        // A fresh MsgBlockNodeCheckTaskManager is constructed on every call, unlike the
        // repositories.
        return MsgBlockNodeCheckTaskManager()
    }

    override fun getMsgRepository(): MsgRepository {
        return MsgRepository.getOrCreate(CoreDatabase.getInstance(application))
    }

    /**
     * This custom getter has no backing field, so every read builds a new JobManager with its own
     * storage executor.
     */
    override val jobManager: JobManager
        get() {
            // Below API 26 (Android O) jobs are woken through AlarmManagerScheduler; on newer
            // versions a CompositeScheduler wraps only an InAppScheduler.
            val scheduler: Scheduler =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) AlarmManagerScheduler(
                    application
                )
                else CompositeScheduler(InAppScheduler())
            return JobManager(
                application,
                JobManager.Configuration.Builder()
                    .setDataSerializer(JsonDataSerializer())
                    .setJobFactories(JobManagerFactories.getJobFactories(application)) //任务执行者
                    .setConstraintFactories(JobManagerFactories.getConstraintFactories(application)) //任务执行条件类型
                    .setConstraintObservers(JobManagerFactories.getConstraintObservers(application)) //任务执行条件观察者
                    .setJobStorage(
                        FastJobStorage(
                            JobDatabase(CoreDatabase.getInstance(application)),
                            KIMThreadManager.getInstance().createSingleExecutor("kim-fast-job")
                        )
                    )
                    .setJobMigrator(
                        JobMigrator(
                            TextSecurePreferences.getJobManagerVersion(
                                application,
                                1
                            ), 1, JobManagerFactories.getJobMigrations(application)
                        )
                    )
                    .addReservedJobRunner(FactoryJobPredicate("PushTextSendJob"))
                    .build(),
                scheduler
            )
        }

    override fun clearDatabase() {
        // Passes true as the second argument of CoreDatabase.clear for this application.
        CoreDatabase.clear(application, true)
    }
}
