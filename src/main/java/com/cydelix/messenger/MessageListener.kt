/*
 * Receives chat and room events. Every method has an empty default body, so an implementer
 * overrides only the events it needs.
 */
package com.cydelix.messenger

interface MessageListener {


    fun onInitSuccess(accId: String, token: String, roomId: String) {}

    fun onConnectSuccess() {}

    fun onCustomMessageReceived(from: String, content: String) {}

    /**
     * 收到消息通用回调
     */
    fun onMessageReceived(from: String, content: String) {}


    fun onRoomChanged() {}

    fun onMuteAll(muteAll: Boolean) {}

    fun onChatReviewChanged(isChatReviewEnable: Boolean) {}

    fun onWebChatUnReadCountChanged(webChatUnReadCount: Long) {}

    fun onChatRoomMessageReceived(messageData: MessageData) {}

    fun onChatCustomMessageReceived(from: String, message: String) {}

    fun onMessageDeleted(msgId: String) {}

    /**
     * Overloads the two-string variant at 91 with an added MessageData; each default does nothing,
     * so overriding one does not cover the other.
     */
    fun onChatCustomMessageReceived(messageData: MessageData, from: String, message: String) {}

}
