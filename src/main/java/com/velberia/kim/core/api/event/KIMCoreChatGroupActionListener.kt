package com.velberia.kim.core.api.event

/** Told of membership and role changes in a group chat. */
interface KIMCoreChatGroupActionListener {
    fun onReceivedChatGroupAction(result: KIMCoreChatGroupActionResult)
}
