package com.velberia.kim.core.api.callback

import androidx.annotation.WorkerThread
import com.velberia.kim.core.api.KIMCoreChat

/** KIMChatListSyncListener for the chats of one assumer (identity) only. */
interface KIMAssumerChatListSyncListener {
    @WorkerThread
    fun onUpdateChatListWhenReconnected(assumerId: String, chats: List<KIMCoreChat>)
}
