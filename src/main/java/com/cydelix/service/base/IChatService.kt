package com.cydelix.service.base

import com.cydelix.media.GNetMedia
import com.cydelix.service.ChatService
import com.tang.meetingsdk.bean.HistoryMessage

/**
 * Default argument values declared here, such as sendRemote = false, apply to calls made through
 * this type. Kotlin does not let overriding functions declare their own defaults.
 */
abstract class IChatService : BaseService() {
    /**
     * 获取历史消息
     * @return List<HistoryMessage>?
     */
    abstract fun getHistoryMessages(): List<HistoryMessage>?

    /**
     * 添加聊天回调监听
     * @param chatCallBack ChatServiceCallback
     */
    abstract fun addChatCallback(chatCallBack: ChatService.ChatServiceCallBack)


    /**
     * 移除聊天回调监听
     * @param chatCallBack ChatServiceCallback
     */
    abstract fun removeChatCallback(chatCallBack: ChatService.ChatServiceCallBack)

    /**
     * 发送消息
     * @param pDestChats 目标人ID
     * @param pMessage 消息
     * @param sendRemote 是否发送到远端
     * @return Boolean
     */
    abstract fun sendMessage(pDestChats: String?, pMessage: String?, sendRemote: Boolean = false): Boolean

    /**
     * 修改附件消息状态
     * @param pDestChats
     * @param pMessage
     * @param media
     * @return Boolean
     */
    abstract fun updateAndSendMessage(pDestChats: String?, pMessage: String?, media: GNetMedia): Boolean

    /**
     * 本地插入一条消息
     * @param pDestChats 对应用户id
     * @param pMessage   消息内容
     * @return Boolean
     */
    abstract fun insertMessageLocal(pDestChats: String?, pMessage: String?): Boolean

    /**
     * Saves the messages of chat uChatID to pPathFile. Both arguments are allowed to be null by
     * the signature.
     */
    abstract fun saveMessages(pPathFile: String?, uChatID: Long): Boolean

    /**
     * 发送表情消息
     * @param key 表情key
     */
    abstract fun sendEmojiMessage(key: String)

    /**
     * Switches the current chat session to sessionId and reports the outcome as a Boolean.
     */
    abstract fun setCurrentSession(sessionId: Long): Boolean

}
