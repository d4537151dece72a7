/*
 * Bridges the NTP websocket IM layer to the existing delegate callbacks. onStatusChanged turns an
 * NtpWebSocketStatus and close code into a ConnectionStatus. Received and sent uniffi ImMessage
 * values go through MessageConverter into ChatMessage, get a direction value and are then
 * forwarded. The caller sets the four nullable listener fields; a notify method does nothing when
 * its listener is null, and clear drops all four. MessageConverter keeps no state and serves both
 * message paths.
 */
package app.im

import cn.imkit.imp.delegate.INtpIMServerImpDelegate
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingConnectionStatusListener.ConnectionStatus
import uniffi.im_entity.ImMessage
import uniffi.network.NtpWebSocketStatus

/**
 * NTP -> 现有回调适配器（轻量）：
 * 1. 维护 listener 引用；
 * 2. 维护连接状态映射；
 * 3. 将 uniffi ImMessage 转回现有 ChatMessage。
 */
internal class NtpCallbackAdapter {
    /**
     * Each listener field is read when a notification fires, so assigning or clearing one affects
     * only later notifications; nothing stops one delegate from being set in several fields.
     */
    @JvmField
    var statusListener: INtpIMServerImpDelegate? = null
    @JvmField
    var receiveListener: INtpIMServerImpDelegate? = null
    @JvmField
    var sendListener: INtpIMServerImpDelegate? = null
    @JvmField
    var ackListener: INtpIMServerImpDelegate? = null

    /**
     * Only DISCONNECT looks at code. For example, 4000 gives USER_LOGOUT, 2011 gives TIMEOUT, and
     * a code not listed, such as 1000, falls to UNCONNECTED; CLOSE ignores code entirely.
     */
    fun onStatusChanged(status: NtpWebSocketStatus, code: Int, reason: String) {
        val mapped = when (status) {
            NtpWebSocketStatus.CONNECTED -> ConnectionStatus.CONNECTED
            NtpWebSocketStatus.CONNECTING -> ConnectionStatus.CONNECTING
            NtpWebSocketStatus.DISCONNECT -> when {
                // Two codes lead to each of TOKEN_INCORRECT (1008 and 2010) and TIMEOUT (2041 and
                // 2011), so the listener cannot tell which code caused it.
                code == 1008 -> ConnectionStatus.TOKEN_INCORRECT
                code == 2041 -> ConnectionStatus.TIMEOUT
                code == 4000 -> ConnectionStatus.USER_LOGOUT
                code == 2010 -> ConnectionStatus.TOKEN_INCORRECT
                code == 2011 -> ConnectionStatus.TIMEOUT
                else -> ConnectionStatus.UNCONNECTED
            }
            NtpWebSocketStatus.CLOSE -> ConnectionStatus.UNCONNECTED
        }

        // An empty reason is logged as "-" so the field stays visible in the log; reason itself is
        // never passed to the listener.
        val reasonText = reason.ifEmpty { "-" }
        LogUtil.i(
            LOG_ADAPTER,
            "[NTP_IM][WS] map status=$status code=$code reason=$reasonText connectionStatus=$mapped",
        )
        statusListener?.onConnectionStatusChanged(mapped)
    }

    /**
     * The message direction is set after conversion, because MessageConverter leaves it untouched;
     * only the converted ChatMessage reaches receiveListener.
     */
    fun notifyReceived(message: ImMessage) {
        val chatMessage = MessageConverter.toChatMessage(message)
        // 2：接收方向
        chatMessage.messageDirection = 2
        LogUtil.i(
            LOG_ADAPTER,
            "[NTP_IM][MESSAGE] forward received msgId=${chatMessage.messageId} " +
                "sender=${chatMessage.senderUserId} target=${chatMessage.targetId}",
        )
        receiveListener?.dispatchReceived(chatMessage)
    }

    /**
     * Same conversion as the receive path but stamped as outgoing; the log line also shows the
     * ImMessage cid, which MessageConverter copies into uId.
     */
    fun notifySendSuccess(message: ImMessage) {
        val chatMessage = MessageConverter.toChatMessage(message)
        // 1：发送方向
        chatMessage.messageDirection = 1
        LogUtil.i(
            LOG_ADAPTER,
            "[NTP_IM][SEND] forward final success msgId=${chatMessage.messageId} cid=${message.cid} " +
                "sender=${chatMessage.senderUserId} target=${chatMessage.targetId}",
        )
        sendListener?.onSuccess(chatMessage)
    }

    /**
     * Only the error code reaches the listener; the message argument is always null here.
     */
    fun notifySendError(errorCode: Int) {
        sendListener?.onError(null, errorCode)
    }

    fun notifyAckSuccess() {
        // Success is reported with a fixed argument of 0.
        ackListener?.success(0)
    }

    fun notifyAckFailed(reason: String) {
        ackListener?.failed(reason)
    }

    /**
     * Sends UNCONNECTED directly and skips the code mapping in onStatusChanged.
     */
    fun notifyDisconnected() {
        statusListener?.onConnectionStatusChanged(ConnectionStatus.UNCONNECTED)
    }

    /**
     * After this, every notify method does nothing until listeners are assigned again.
     */
    fun clear() {
        statusListener = null
        receiveListener = null
        sendListener = null
        ackListener = null
    }

    object MessageConverter {
        /**
         * messageId falls back to cid when msgId is null or empty, so msgId null with cid "c1"
         * gives messageId "c1"; uId is always cid. The sender is the first non-empty value of
         * senderId and senderIdentity.bizUid, otherwise sender as it stands. Content is empty when
         * there is no text message.
         */
        fun toChatMessage(message: ImMessage): ChatMessage = ChatMessage().apply {
            val rawMsgId = message.msgId.orEmpty()
            messageId = if (rawMsgId.isEmpty()) message.cid else rawMsgId
            uId = message.cid
            targetId = message.chatId
            content = message.textMsg?.text.orEmpty()
            sentTime = message.ctime
            senderUserId = message.senderId?.takeIf { it.isNotEmpty() }
                ?: message.senderIdentity?.bizUid?.takeIf { it.isNotEmpty() }
                ?: message.sender
        }

        /**
         * Messages with an empty chatId are dropped, so the result can be shorter than the input;
         * the rest keep their order. An empty input returns a new empty list.
         */
        fun toChatMessages(messages: List<ImMessage>): ArrayList<ChatMessage> {
            val result = ArrayList<ChatMessage>()
            if (messages.isEmpty()) return result
            messages.forEach { message ->
                if (message.chatId.isNotEmpty()) {
                    result.add(toChatMessage(message))
                }
            }
            return result
        }
    }

    companion object {
        private const val LOG_ADAPTER = "NtpCallbackAdapterImp"
    }
}
