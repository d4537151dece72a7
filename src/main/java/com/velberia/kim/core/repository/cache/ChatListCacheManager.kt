/*
 * Keeps track of the one ChatListCacheStore that is currently active. When a different store is
 * initialized, the earlier store's loading is cancelled before the new store starts loading from
 * the database.
 */
package com.velberia.kim.core.repository.cache

import androidx.annotation.WorkerThread
import com.velberia.kim.core.db.CoreDatabase
import com.norvavio.woa.lib.wlog.WLog

object ChatListCacheManager {
    private var currentCacheStore: ChatListCacheStore? = null
    interface OnCacheLoadListener {
        fun onProgress(cacheCount: Int)
        fun onStart()
    }

    private val lock = Any()

    /**
     * Marked for worker threads because the store's load from the database runs directly on the
     * calling thread.
     */
    @WorkerThread
    fun initChatListCache(chatListCacheStore: ChatListCacheStore, database: CoreDatabase) {
        WLog.info(
            "ChatListCacheManager",
            "iniChatListCache@${chatListCacheStore.hashCode()}"
        )
        // The lock covers only the check and swap; the load at the end runs outside it, so one
        // init's load does not hold up another init.
        synchronized(lock) {
            // Initializing the same store again skips cancellation and simply reloads it.
            if (currentCacheStore != null && currentCacheStore != chatListCacheStore) {
                WLog.info(
                    "ChatListCacheManager",
                    "cancelCacheLoading chatListCacheStore${chatListCacheStore.hashCode()} ${currentCacheStore.hashCode()}"
                )
                currentCacheStore?.cancelCacheLoading()
            }
            currentCacheStore = chatListCacheStore
        }
        chatListCacheStore.initChatListCache(database)
    }
}
