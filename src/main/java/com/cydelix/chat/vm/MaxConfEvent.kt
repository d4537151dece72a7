package com.cydelix.chat.vm

/** What happened to chatting (ChatViewModel.MAX_EVENT_*, free-chat change) and whether chat is still allowed. */
data class MaxConfEvent(val event: Int, val allowChat: Boolean)
