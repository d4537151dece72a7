package com.velberia.kim.core.model

/**
 * One page of chats from the cloud: the chats, whether stickied chats are still to come, and where
 * the next page starts (time cursor for the paged list, offset for the full list).
 */
class KIMChats {
    var chatList: List<KIMChat>? = null
    var nextTime: Long = 0
    var nextOffset: Long = 0
    var hasStickied: Boolean = false
}
