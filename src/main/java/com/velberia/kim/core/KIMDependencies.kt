package com.velberia.kim.core

import android.app.Application
import android.content.Context
import com.velberia.kim.core.repository.ChatRepository
import com.velberia.kim.core.repository.MsgRepository
import com.norvavio.woa.lib.jobmanager.JobManager

/**
 * Holds the KIM core's shared objects for the signed-in user. KIMCoreClient sets the provider at
 * start; each object is built by it on first use and kept until resetDependencies (logout or a
 * new token), which also clears the previous user's database.
 */
object KIMDependencies {

    /** Builds the shared objects (KIMDependencyProvider). */
    interface Provider {
        fun getChatRepository(): ChatRepository
        fun getMsgRepository(): MsgRepository
        val jobManager: JobManager
        fun clearDatabase()
    }

    /** The core's clock, in milliseconds. */
    fun interface TimeService {
        fun currentTime(): Long
    }

    private val timeService = TimeService { System.currentTimeMillis() }

    @JvmStatic
    fun getTimeService(): TimeService = timeService

    private val lock = Any()
    private var application: Application? = null
    private var provider: Provider? = null
    private var chatRepository: ChatRepository? = null
    private var msgRepository: MsgRepository? = null
    private var jobManagerInstance: JobManager? = null

    @JvmStatic
    fun init(application: Application, provider: Provider) {
        synchronized(lock) {
            this.application = application
            this.provider = provider
        }
    }

    @JvmStatic
    fun getApplication(): Application =
        application ?: throw IllegalStateException("KIMDependencies.init was not called")

    @JvmStatic
    fun getContext(): Context = getApplication()

    private fun provider(): Provider =
        provider ?: throw IllegalStateException("KIMDependencies.init was not called")

    @JvmStatic
    fun getChatRepository(): ChatRepository = synchronized(lock) {
        chatRepository ?: provider().getChatRepository().also { chatRepository = it }
    }

    @JvmStatic
    fun getMsgRepository(): MsgRepository = synchronized(lock) {
        msgRepository ?: provider().getMsgRepository().also { msgRepository = it }
    }

    /** The message service the client calls: the message repository. */
    @JvmStatic
    fun getCoreService(): MsgRepository = getMsgRepository()

    @JvmStatic
    val jobManager: JobManager
        get() = synchronized(lock) {
            jobManagerInstance ?: provider().jobManager.also { jobManagerInstance = it }
        }

    /** Drops every shared object and the signed-in user's data; the next use builds new ones. */
    @JvmStatic
    fun resetDependencies() {
        val p = synchronized(lock) {
            chatRepository = null
            msgRepository = null
            jobManagerInstance = null
            provider
        }
        p?.clearDatabase()
    }
}
