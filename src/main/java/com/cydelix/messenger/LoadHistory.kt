/*
 * Builds barrage messages from the plain history and hands them to the callback, copying sender,
 * session and template role fields from each entry.
 */
package com.cydelix.messenger

import com.sellelor.component.model.QSBarrageMessage

internal suspend fun loadHistory(callback: (List<QSBarrageMessage>) -> Unit) {
    MessageService.messenger?.getHistoryMessages()?.let {
        val deletedMessageList = MessageService.getDeletedMessageList()
        // Deleted messages are skipped; with a room id set, only messages of that room or without a room are kept
        val userMessages = mutableListOf<QSBarrageMessage>()
        // Read once before the loop, so every entry is compared with the same room id; null
        // disables room filtering.
        val messageInterceptor = MessageService.messageInterceptor?.interceptHistoryMessage()
        it.forEach { m ->
            if (!deletedMessageList.contains(m.uuid)) {
                val message = QSBarrageMessage().apply {
                    uuid = m.uuid
                    nickName = m.nickName
                    this.message = m.message.toString()
                    role = m.role
                    fromSessionId = m.fromSessionId
                    toSessionId = m.toSessionId
                    templateRole = m.templateRole
                    templateRoleName = m.templateRoleName
                }
                if (messageInterceptor != null) {
                    val roomId = m.roomId
                    // While filtering is active, entries with a null room id are dropped.
                    if (roomId != null) {
                        val roomIdValue = roomId.toLong()
                        // For example, with interceptor value 42, messages of room 42 or room 0
                        // pass, while room 7 is dropped.
                        if (messageInterceptor == roomIdValue || roomIdValue == 0L) {
                            userMessages.add(message)
                        }
                    }
                } else {
                    userMessages.add(message)
                }
            }
        }
        callback(userMessages)
    }
}
