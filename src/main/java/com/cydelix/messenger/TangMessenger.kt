/*
 * Bridges the meeting SDK chat manager to the IMeetingMessenger interface. init registers a
 * TangChatCallBack with the chat manager and release removes it, so incoming messages reach
 * onRecvChatMessage only between those calls. Incoming messages are split into room and direct
 * messages and forwarded to MessageService, while send methods delegate to the chat manager and
 * report false or null when it is absent. History, member and user queries return null, empty or
 * zero results.
 */
package com.cydelix.messenger

import android.content.Context
import com.sellelor.common.utils.LogUtil
import com.cydelix.barrage.model.CustomMessageModel
import com.cydelix.barrage.model.LiveBarrageModel
import com.cydelix.sdk.manager.ChatManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.parseMsgContent
import com.tang.meetingsdk.IChatMessage
import java.math.BigInteger

class TangMessenger : IMeetingMessenger {
    companion object {
        const val TAG = "TangMessenger"
    }

    /**
     * Nullable and resolved on first use; while it is null every send returns false or null and
     * init and release do nothing.
     */
    private val chatManager: ChatManager? by lazy { TangService.getInstance().chatManager }

    /**
     * Maps a message ID to the sender ID recorded when its extended callback arrived, used to skip
     * the plain duplicate.
     */
    private val messageCache = mutableMapOf<BigInteger, String>()

    private val chatCallBack: TangChatCallBack by lazy { TangChatCallBack(this) }

    /**
     * isExtend is true for the extended callback. Example: an extended message with ID 7 from
     * sender 42 stores 7 to "42" and is delivered; a later plain message with ID 7 from 42 matches
     * and returns early, while one from another sender is still delivered.
     */
    internal fun onRecvChatMessage(chatMessage: IChatMessage?, isExtend: Boolean) {
        LogUtil.d(TAG, "onRecvChatMessage::isExtend==$isExtend")

        val senderId: String
        val key: BigInteger?
        if (isExtend) {
            // A missing sender ID is recorded as an empty string.
            senderId = chatMessage?.SenderID()?.toString() ?: ""
            // A null message or null message ID ends processing before anything is cached or
            // forwarded.
            key = chatMessage?.MessageId() ?: return
            messageCache[key] = senderId
        } else {
            key = chatMessage?.MessageId() ?: return
            senderId = chatMessage.SenderID().toString()
            // The check catches duplicates only when the extended copy arrived first, because
            // plain messages are never cached.
            if (messageCache.containsKey(key) && messageCache[key] == senderId) {
                return
            }
        }

        // A receiver ID of 0 means a room-wide message, forwarded as MessageData together with the
        // role values read from ConfigService.
        if (chatMessage?.ReciverID() == 0.toLong()) {
            val message = chatMessage.Content()
            val host = ConfigService.getSelf()?.customStr?.templateRole
            val self = ConfigService.getSelf()?.templateRole
            val data = MessageData(
                "",
                0L,
                senderId,
                "",
                -1,
                message,
                host,
                self,
                0L,
                chatMessage.MessageId()
            )
            MessageService.onChatRoomMessageReceived(data)
        } else {
            val message = chatMessage.Content()
            // Direct messages with null content are dropped, while room messages pass content
            // through as it is.
            if (message != null) {
                MessageService.onMessageReceived(senderId, message)
            }
        }
    }

    override fun addMessageListener(listener: MessageListener) {
        super.addMessageListener(listener)
    }

    /**
     * The query methods from here on return fixed results: null for single values and lists, an
     * empty list for getLiveUsers and 0 for getMemberCount.
     */
    override suspend fun getChatQueue(key: String, dataType: Int): String? {
        return null
    }

    override suspend fun getCustomHistoryMessages(): MutableList<CustomMessageModel>? {
        return null
    }

    override suspend fun getHistoryMessages(): MutableList<LiveBarrageModel>? {
        return null
    }

    override val initParam: InitParam?
        get() = super.initParam

    override suspend fun getLiveUser(accid: String): LiveUserInfo? {
        return null
    }

    override suspend fun getLiveUsers(idList: List<String>): List<LiveUserInfo>? {
        return emptyList()
    }

    override suspend fun getMemberCount(): Int? {
        return 0
    }

    override suspend fun getMemberList(
        enterTime: Long,
        pageSize: Int
    ): MutableList<LiveUserInfo>? {
        return null
    }

    override fun init(context: Context, param: InitParam) {
        // Registers the shared lazily created callback; release must remove the same instance.
        chatManager?.addChatCallBackList(chatCallBack)
    }

    override fun onCustomMessageReceived(senderId: String, message: String) {
        super.onCustomMessageReceived(senderId, message)
    }

    override fun onMessageReceived(senderId: String, message: String) {
        super.onMessageReceived(senderId, message)
    }

    override fun onQSUserRoomIdChanged(roomId: Long) {

    }

    override fun onRoleChanged(newRole: Int) {
    }

    override fun onSelfNameChanged(userName: String?) {
    }

    override fun release() {
        chatManager?.removeChatCallBackList(chatCallBack)
    }

    override fun removeMessageListener(listener: MessageListener) {
        super.removeMessageListener(listener)
    }

    override fun sendChatRoomCustomMessage(sessionId: String, message: String): Boolean {
        return chatManager?.sendCustomMessage(sessionId, message) == true
    }

    /**
     * An empty string signals success and null failure, since the SDK call only reports a Boolean.
     */
    override fun sendChatRoomMessage(sessionId: String, message: String): String? {
        return if (chatManager?.sendMessageEx(
                sessionId,
                message,
                sendMessageText(message)
            ) == true
        ) "" else null
    }

    override fun sendCustomMessage(sessionId: String, message: String): Boolean {
        return chatManager?.sendCustomMessage(sessionId, message) == true
    }

    override fun sendMessage(sessionId: String, message: String): Boolean {
        return chatManager?.sendMessageEx(sessionId, message, sendMessageText(message)) == true
    }

    override fun sendWaitingRoomMessage(sessionId: String, message: String): Boolean {
        return chatManager?.sendWaitingRoomMessage(sessionId, message) == true
    }

    override suspend fun getMemberList(userId: String, pageSize: Int): MutableList<LiveUserInfo>? {
        return null
    }

    private fun sendMessageText(message: String?): String? {
        // When the parsed content type is 0 the parsed value becomes the third argument to
        // sendMessageEx; any other type sends an empty string.
        return if (message.parseMsgContent().type.toInt() == 0) message.parseMsgContent().value else ""
    }
}
