package com.velberia.kim.core

import android.app.Application
import android.content.Context
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.repository.ChatListSync
import com.velberia.kim.core.repository.ChatProvider
import com.velberia.kim.core.repository.ChatRepository
import com.velberia.kim.core.repository.MsgRepository
import com.velberia.kim.core.repository.msgsync.MsgBlockNodeCheckTaskManager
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
        fun getMsgBlockNodeCheckTaskManager(): MsgBlockNodeCheckTaskManager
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
    private var chatProvider: ChatProvider? = null
    private var chatListSync: ChatListSync? = null
    private var msgBlockNodeCheckTaskManager: MsgBlockNodeCheckTaskManager? = null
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

    /** The chat service the client calls: chats of the core database and the chat repository. */
    @JvmStatic
    fun getProvider(): ChatProvider = synchronized(lock) {
        chatProvider ?: ChatProvider(CoreDatabase.getInstance(getApplication()), getChatRepository()).also { chatProvider = it }
    }

    /** The chat list and event stream sync of the signed-in user's database. */
    @JvmStatic
    fun getChatListSyncer(): ChatListSync = synchronized(lock) {
        chatListSync ?: ChatListSync(CoreDatabase.getInstance(getApplication())).also { chatListSync = it }
    }

    /** One manager for the signed-in user (the provider builds a new one on every call). */
    @JvmStatic
    fun getMsgBlockNodeCheckTaskManager(): MsgBlockNodeCheckTaskManager = synchronized(lock) {
        msgBlockNodeCheckTaskManager ?: provider().getMsgBlockNodeCheckTaskManager().also { msgBlockNodeCheckTaskManager = it }
    }

    /** The recent chats and the chat list cache are the chat repository's. */
    @JvmStatic
    fun getRecentChatRepo(): ChatRepository = getChatRepository()

    @JvmStatic
    fun getCacheManager(): ChatRepository = getChatRepository()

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
            chatProvider = null
            chatListSync = null
            msgBlockNodeCheckTaskManager = null
            jobManagerInstance = null
            provider
        }
        p?.clearDatabase()
    }
}
