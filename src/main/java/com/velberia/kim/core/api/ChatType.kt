package com.velberia.kim.core.api

/** A chat's type as the chats table stores it (chat_type): 1 one-to-one, 2 group. */
enum class ChatType(val value: Int) {
    P2P(1),
    GROUP(2)
}
