package com.velberia.kim.core.api.event

import java.io.Serializable

/** One chat event as the app sees it: the chat it happened in and every user it names. */
interface KIMCoreEventResult : Serializable {
    val chatId: String?

    fun getAllUserId(): List<String>
}
