/*
 * Reads one page of stored chat messages for the current session off the main thread, publishes it
 * with a page marker, and then clears the unread count.
 */
package com.cydelix.chat.vm

import com.cydelix.chat.bean.MeetingChatListResult
import com.cydelix.service.ChatService
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetChatMessage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatViewModel.loadMessageList(offset: Long) {
    val chatMessageList = ArrayList<GNetChatMessage>()
    withContext(Dispatchers.IO) {
        //查询本地消息库，返回最新的10条消息
        ChatService.chatDao?.select(
            ConfigService.getCmdline()?.cid,
            mSessionId?.toString(),
            offset,
            10
        )?.forEach {
            // The !! throws if the DAO yields a null element. If the DAO or its result is null,
            // the list stays empty, and that empty page is still posted.
            val chatMessage = daoToChatMessage(it!!)
            chatMessage.isPublicMessage = chatMessage.isAllType
            chatMessageList.add(chatMessage)
        }
    }
    // This runs only after withContext has returned, so the list is complete; postValue may be
    // called from any thread.
    chatMessageListResult.postValue(
        MeetingChatListResult(
            // 1 for the first page (offset 0), 2 for any later page
            if (offset == 0L) 1 else 2,
            chatMessageList
        )
    )
    clearUnread(1)
}
