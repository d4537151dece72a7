/*
 * Translates meeting SDK chat callbacks into calls on MessageService or the owning TangMessenger.
 * Each handler reads sender, language, receiver and content from the IChatMessage and forwards
 * them, routing by whether ReciverID is 0. Normal chat text goes back to TangMessenger, which
 * removes duplicates.
 */
package com.cydelix.messenger

import com.sellelor.common.utils.LogUtil
import com.cydelix.sdk.callback.ChatCallBack
import com.tang.meetingsdk.IChatMessage

internal class TangChatCallBack(private val messenger: TangMessenger) : ChatCallBack() {
    /**
     * Unlike the subtitle handlers below, this one calls the base implementation first and
     * forwards to the AI subtitle channel.
     */
    override fun onRecvASRTextMessage(chatMessage: IChatMessage) {
        super.onRecvASRTextMessage(chatMessage)

        val language = chatMessage.SrcLang()
        val senderId = chatMessage.SenderID().toString()
        val senderName = chatMessage.SenderName()
        val message = chatMessage.Content()

        MessageService.onAISubtitleMessageReceived(language, senderId, senderName, message)
    }

    override fun onRecvChatCustomMsg(chatMessage: IChatMessage) {
        val sessionId = chatMessage.SenderID().toString()
        // A receiver ID of 0 marks a room-wide message; any other ID is a direct message from the
        // sender.
        if (chatMessage.ReciverID() == 0.toLong()) {
            val message = chatMessage.Content()
            MessageService.onChatRoomCustomMessageReceived(null, sessionId, message)
        } else {
            val message = chatMessage.Content()
            MessageService.onCustomMessageReceived(sessionId, message)
        }
    }

    /**
     * The plain and extended callbacks share one handler; the flag lets TangMessenger drop a plain
     * copy of a message already seen as extended.
     */
    override fun onRecvChatMessage(chatMessage: IChatMessage) {
        LogUtil.d(TangMessenger.TAG, "onRecvChatMessage")
        messenger.onRecvChatMessage(chatMessage, false)
    }

    override fun onRecvChatMessageEx(chatMessage: IChatMessage?) {
        LogUtil.d(TangMessenger.TAG, "onRecvChatMessageEx")
        messenger.onRecvChatMessage(chatMessage, true)
    }

    override fun onRecvSttMessage(chatMessage: IChatMessage) {
        val language = chatMessage.SrcLang()
        val senderId = chatMessage.SenderID().toString()
        val senderName = chatMessage.SenderName()
        val message = chatMessage.Content()

        MessageService.onSubtitleMessageReceived(language, senderId, senderName, message)
    }

    override fun onRecvSttTransMessage(chatMessage: IChatMessage) {
        // The translation callback reads the destination language, whereas the subtitle callback
        // above reads the source language.
        val language = chatMessage.DstLang()
        val senderId = chatMessage.SenderID().toString()
        val senderName = chatMessage.SenderName()
        val message = chatMessage.Content()

        MessageService.onSubtitleTranslateReceived(language, senderId, senderName, message)
    }

    override fun onRecvWaitingRoomChatMessage(chatMessage: IChatMessage) {
        val sessionId = chatMessage.SenderID().toString()
        val senderName = chatMessage.SenderName()
        val receiverId = chatMessage.ReciverID()
        val receiverName = chatMessage.ReciverName()
        val message = chatMessage.Content()
        // The message carries no role here, so -1 is passed in its place.
        MessageService.onWaitingRoomMessageReceived(sessionId, senderName, receiverId, receiverName, -1, message)
    }
}
