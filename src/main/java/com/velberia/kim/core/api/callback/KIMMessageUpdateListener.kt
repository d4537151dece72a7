package com.velberia.kim.core.api.callback

import com.velberia.kim.core.api.KIMCoreMessage

/** Told when messages of a chat change (edited, recalled, read, synced); sync marks a sync pass. */
interface KIMMessageUpdateListener {
    fun onUpdate(chatId: String, messages: List<KIMCoreMessage>, sync: Boolean)
}
