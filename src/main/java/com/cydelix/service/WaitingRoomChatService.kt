/*
 * Carries chat between the waiting room and its controller. A received message and a local copy of
 * each successful send both pass through onMessageReceived, which builds a BeanChatMessage,
 * inserts it through the waiting-room DAO on Dispatchers.IO and then tells every registered
 * ChatServiceCallBack. mSessionId is the session being viewed: messages stored for it are saved as
 * read. The listener is registered on construction and removed in release, along with the
 * callbacks.
 */
package com.cydelix.service

import android.text.TextUtils
import com.sellelor.common.utils.LogUtil
import com.cydelix.db.bean.BeanChatMessage
import com.cydelix.db.dao.DaoWaitingRoomChatMessage
import com.cydelix.messenger.MessageListener
import com.cydelix.messenger.MessageService
import com.cydelix.messenger.WaitingRoomMessageListener
import com.cydelix.sdk.manager.ChatManager
import com.cydelix.service.base.IWaitingRoomChatService
import com.cydelix.service.bean.GNetChatMessage
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.bean.HistoryMessage
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 等候室聊天: messages between the waiting room and its controller, kept apart from the meeting chat.
 */
class WaitingRoomChatService : IWaitingRoomChatService() {
    /**
     * Resolved on first use. If ServiceManager gives no UserService, self stays null, no received
     * message counts as sent, and sendMessage stores no local copy.
     */
    private val mUserService: UserService? by lazy { ServiceManager.getService(UserService::class.java) }
    private val chatManager: ChatManager? by lazy { ChatManager.getInstance() }

    /**
     * Copy-on-write, so a callback may add or remove callbacks while a message is being delivered
     * without breaking the loop.
     */
    private val chatServiceCallBackList = CopyOnWriteArrayList<ChatServiceCallBack>()

    /* 会话id */
    private var mSessionId: Long = -1L

    /**
     * Read again on every access, so a change of the self user shows up on the next message.
     */
    private val self: GNetUser?
        get() = mUserService?.self

    /**
     * One object serves as both listener kinds, and only the waiting-room method is overridden.
     * The same instance must be passed to removeMessageListener in release.
     */
    private val messageListener = object : MessageListener, WaitingRoomMessageListener {
        override fun onWaitingRoomMessageReceived(
            from: String, nickName: String, receiverId: Long, receiverName: String, role: Int, message: String
        ) {
            val chatMessage = GNetChatMessage(ChatService.uniqueId)
            chatMessage.apply {
                // For example, a from of "1024" gives sender 1024, and a from such as "u12" gives
                // sender 0.
                senderId = if (TextUtils.isDigitsOnly(from)) from.toLong() else 0
                senderName = nickName
                this.receiverId = receiverId
                this.receiverName = receiverName
                timeStamp = System.currentTimeMillis().toString()
                msgDate = ChatService.formatDateTime("yyyy-MM-dd")
                msgTime = ChatService.formatDateTime("HH:mm:ss")
                msgContent = message.trim()
                // A message whose sender id equals the self user's id counts as sent. With no self
                // user the comparison is against null, so it is false.
                isSend = senderId == self?.userId
                this.role = role
                isWaitingRoomMsg = 1
            }
            // Received messages take the same store-then-notify path as this client's own sends.
            onMessageReceived(chatMessage)
        }
    }

    /**
     * Any message that arrives from construction until release is stored, even if no callback is
     * registered yet.
     */
    init {
        MessageService.addMessageListener(messageListener)
    }

    private fun chatToDaoMessage(message: GNetChatMessage): BeanChatMessage {
        val bean = BeanChatMessage()
        bean.setCid(message.cid)
        bean.setSessionID(message.sessionId)
        bean.setChatType(message.chatType)
        bean.setMsgContent(message.msgContent)
        bean.setSenderId(message.senderId)
        bean.setSenderName(message.senderName)
        bean.setReceiverId(message.receiverId)
        bean.setReceiverName(message.receiverName)
        bean.setConferenceId(ConfigService.cmdline?.cid)
        bean.setIsSendMsg(if (message.isSend) 1 else 0)
        // 当前会话的消息视为已读
        bean.setStatus(if (message.isSend || message.sessionId == mSessionId.toString()) 1 else 0)
        bean.setMsgTime(message.timeStamp)
        bean.setMsgDate(message.msgDate)
        bean.setLocal_receiver_time(message.msgTime)
        bean.setLocalSenderTime(message.msgTime)
        bean.setRole(message.role)
        bean.setIsWaitingRoomMsg(1)
        return bean
    }

    /**
     * The insert finishes on the IO dispatcher before any callback runs, so a callback that reads
     * the DAO already finds the new message.
     */
    private fun onMessageReceived(chatMessage: GNetChatMessage) {
        launch {
            val bean = chatToDaoMessage(chatMessage)
            withContext(Dispatchers.IO) {
                getChatDao()?.insert(bean)
            }
            chatServiceCallBackList.forEach { it.onWRMessageReceived(chatMessage) }
        }
    }

    /**
     * Only stores the id and always returns true. Read status is decided when a later message is
     * converted, by comparing this id as a string with the message's sessionId.
     */
    override fun setCurrentSession(sessionId: Long): Boolean {
        mSessionId = sessionId
        return true
    }

    /**
     * 发送消息, pDestChats: the receiver id
     */
    override fun sendMessage(pDestChats: String?, pMessage: String?): Boolean {
        LogUtil.i(TAG, "sendMessage to :$pDestChats")
        if (pDestChats.isNullOrEmpty()) {
            return false
        }
        // A null message is sent as an empty string. The result is false when there is no
        // ChatManager.
        val sent = chatManager?.sendWaitingRoomMessage(pDestChats, pMessage ?: "") == true
        if (sent) {
            // The local copy is stored and reported only when the send succeeded and the self user
            // is known. Otherwise the method still returns the result of the send.
            self?.let {
                // The same digit rule as for received senders applies, so a non-numeric receiver
                // becomes 0.
                val receiverId = if (TextUtils.isDigitsOnly(pDestChats)) pDestChats.toLong() else 0
                val chatMessage = GNetChatMessage(ChatService.uniqueId)
                chatMessage.apply {
                    senderId = it.userId
                    senderName = it.userName
                    this.receiverId = receiverId
                    // The receiver name is null when the user service has no waiting-room user
                    // with that id.
                    receiverName = mUserService?.findWaitingRoomUser(receiverId)?.Name()
                    timeStamp = System.currentTimeMillis().toString()
                    msgDate = ChatService.formatDateTime("yyyy-MM-dd")
                    msgTime = ChatService.formatDateTime("HH:mm:ss")
                    msgContent = pMessage
                    isSend = true
                    userAvatar = it.imagePath
                    isWaitingRoomMsg = 1
                }
                onMessageReceived(chatMessage)
            }
        }
        return sent
    }

    override fun saveMessages(pPathFile: String?, uChatID: Long): Boolean {
        return chatManager?.saveMessages(pPathFile, uChatID) ?: false
    }

    /**
     * Returns a new empty list on every call, so no history is loaded here.
     */
    override fun getHistoryMessages(): MutableList<HistoryMessage?>? {
        return mutableListOf()
    }

    override fun addChatCallback(chatCallBack: ChatServiceCallBack) {
        if (!chatServiceCallBackList.contains(chatCallBack)) {
            chatServiceCallBackList.add(chatCallBack)
        }
    }

    override fun removeChatCallback(chatCallBack: ChatServiceCallBack) {
        chatServiceCallBackList.remove(chatCallBack)
    }

    /**
     * 清除会话未读, null: every session
     */
    fun clearUnReadBySession(sessionId: String?) {
        // The conference id is read on the calling thread, before the IO work starts.
        val cid = ConfigService.cmdline?.cid
        launch(Dispatchers.IO) {
            getChatDao()?.updateReadFlag(cid, sessionId)
        }
    }

    /**
     * 清除会话消息, null: every session
     */
    fun clearMessage(sessionId: String?) {
        val cid = ConfigService.cmdline?.cid
        launch(Dispatchers.IO) {
            getChatDao()?.delete(cid, sessionId)
        }
    }

    override fun release() {
        super.release()
        MessageService.removeMessageListener(messageListener)
        chatServiceCallBackList.clear()
        // Back to -1, so no later message is stored as read because of an old session.
        mSessionId = -1L
    }

    /**
     * 等候室聊天回调
     */
    interface ChatServiceCallBack {
        /* 收到等候室消息 */
        fun onWRMessageReceived(gNetChatMessage: GNetChatMessage) {}

        /* 总的未读消息的数量改变*/
        fun onTotalUnReadChanged(count: Long) {}

        /* 私聊消息未读数改变*/
        fun onPrivateUnReadChanged(sessionId: String, count: Long) {}
    }

    companion object {
        const val TAG = "WaitingRoomChatService"

        @JvmStatic
        fun getChatDao(): DaoWaitingRoomChatMessage? = DaoWaitingRoomChatMessage.getInstance()
    }
}
