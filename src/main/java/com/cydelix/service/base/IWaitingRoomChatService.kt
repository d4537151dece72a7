/*
 * Declares waiting-room chat: choosing the current session, sending and saving messages, reading
 * history, and registering ChatServiceCallBack listeners.
 */
package com.cydelix.service.base

import com.cydelix.service.WaitingRoomChatService
import com.tang.meetingsdk.bean.HistoryMessage

/**
 * 等候室聊天相关
 */
abstract class IWaitingRoomChatService : BaseService() {

    /**
     * 设置当前聊天
     */
    abstract fun setCurrentSession(sessionId: Long): Boolean

    abstract fun sendMessage(pDestChats: String?, pMessage: String?): Boolean

    abstract fun saveMessages(pPathFile: String?, uChatID: Long): Boolean

    /**
     * Both the list and its entries are nullable, so callers must check each.
     */
    abstract fun getHistoryMessages(): MutableList<HistoryMessage?>?

    abstract fun addChatCallback(chatCallBack: WaitingRoomChatService.ChatServiceCallBack)

    abstract fun removeChatCallback(chatCallBack: WaitingRoomChatService.ChatServiceCallBack)
}
