/*
 * Listener for chat-list sync: one call delivers chats after a reconnect, and the cache-load count
 * callback has an empty default body.
 */
package com.velberia.kim.core.api.callback

import androidx.annotation.WorkerThread
import com.velberia.kim.core.api.KIMCoreChat

/**
 * 会话列表同步回调
 */
interface KIMChatListSyncListener {

    @WorkerThread
    fun onUpdateChatListWhenReconnected(chats: List<KIMCoreChat>)

    @WorkerThread
    fun onCacheLoadFinished(count: Int) { }
}
