package com.velberia.kim.core.repository.msgsync

import com.velberia.kim.core.service.model.Messages

/** Receives what a message-node check fetched for a chat (possibly several times), or why it failed. */
interface MsgNodeCheckTaskListener {
    fun onResult(chatId: String, msgs: List<Messages?>)
    fun onError(chatId: String, msg: String)
}
