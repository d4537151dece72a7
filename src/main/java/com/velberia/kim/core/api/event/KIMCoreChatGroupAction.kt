package com.velberia.kim.core.api.event

/** What happened in a group chat, as EventFactory reads it from the chat's op type. */
enum class KIMCoreChatGroupAction {
    MEMBER_ENTERED,
    MEMBER_KICKED,
    MEMBER_LEAVED,
    TRANSFER_OWNER,
    SET_ADMIN,
    DEL_ADMIN,
    DISMISS
}
