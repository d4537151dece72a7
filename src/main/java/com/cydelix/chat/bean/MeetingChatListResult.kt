/*
 * Pairs a list of chat messages with whether it came from an initial load or a load-more,
 * defaulting to initial.
 */
package com.cydelix.chat.bean

import com.cydelix.service.bean.GNetChatMessage

data class MeetingChatListResult(
    val loadType: Int = LOAD_INIT,
    val chatList: List<GNetChatMessage>
) {
    companion object {
        const val LOAD_INIT = 1
        const val LOAD_MORE = 2
    }
}
