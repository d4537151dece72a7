package com.velberia.kim.core.api

/**
 * The box (folder) a chat sits in, as the chats table stores it (box_type): 0 the main list,
 * 1 a box left out of the unread totals, 2 the message assistant.
 */
enum class BoxType(val value: Int) {
    NONE(0),
    FOLDED(1),
    MSG_ASSISTANT(2)
}
