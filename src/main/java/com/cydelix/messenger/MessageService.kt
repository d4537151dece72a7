package com.cydelix.messenger

import com.cydelix.TangSdkApp
import com.cydelix.barrage.LiveBarrageService
import com.cydelix.meeting.broadcast.MeetingBroadcastBean
import com.cydelix.meeting.team.TeamMessageParser
import com.cydelix.service.ServiceManager
import com.cydelix.service.user.UserService
import com.sellelor.component.model.QSBarrageMessage
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The meeting's message hub: sends chat through the messenger in use (the host's custom messenger
 * in a live meeting, the SDK's chat otherwise) and hands what arrives to the registered listeners.
 */
object MessageService {
    /** Live users are read page by page, this many at a time. */
    const val pageSize = 50

    private val scope = MainScope()
    internal val messageListeners = CopyOnWriteArrayList<MessageListener>()
    private val subtitleListeners = CopyOnWriteArrayList<SubtitleMessageListener>()
    private val aiSubtitleListeners = CopyOnWriteArrayList<AISubtitleMessageListener>()
    private val customDataListeners = CopyOnWriteArrayList<CustomDataListener>()
    private val deletedMessages = CopyOnWriteArrayList<String>()
    internal val messageParser = TeamMessageParser()

    private var initParam: InitParam? = null
    internal var userService: UserService? = null
        private set
    internal var messageInterceptor: MessageInterceptor<Long>? = null
        private set

    /** The host's messenger (PluginProvider hands it to TangSdkApp). */
    internal val customMessenger: IMeetingMessenger? get() = TangSdkApp.customMessenger

    /** The SDK's own chat, made at init. */
    internal var chatMessenger: IMeetingMessenger? = null
        private set

    /** The messenger in use: the custom one in a live meeting, else the SDK's chat. */
    internal var messenger: IMeetingMessenger? = null
        private set

    fun init(param: InitParam, userService: UserService) {
        initParam = param
        this.userService = userService
        val context = TangSdkApp.appContext
        val chat = TangMessenger().also { it.init(context, param) }
        chatMessenger = chat
        val custom = if (param.isLive) customMessenger else null
        custom?.init(context, param)
        messenger = custom ?: chat
        messageListeners.forEach { messenger?.addMessageListener(it) }
        messageListeners.forEach { it.onInitSuccess(param.accId, param.token, param.roomId.toString()) }
        if (custom != null) {
            // The live room's barrage rules (mute all, review) are read through the host's messenger; the
            // customer's sensitive words come from the live server (LiveAPI's own address).
            ServiceManager.getService(LiveBarrageService::class.java).run { setMessenger(custom); initSensitiveWords() }
            loadLiveUsers(0L)
        }
    }

    fun getInitParam(): InitParam? = initParam

    fun addMessageListener(listener: MessageListener) {
        if (messageListeners.addIfAbsent(listener)) messenger?.addMessageListener(listener)
    }

    fun removeMessageListener(listener: MessageListener) {
        messageListeners.remove(listener)
        messenger?.removeMessageListener(listener)
    }

    fun addSubtitleListener(listener: SubtitleMessageListener) { subtitleListeners.addIfAbsent(listener) }
    fun removeSubtitleListener(listener: SubtitleMessageListener) { subtitleListeners.remove(listener) }
    fun addAISubtitleListener(listener: AISubtitleMessageListener) { aiSubtitleListeners.addIfAbsent(listener) }
    fun removeAISubtitleListener(listener: AISubtitleMessageListener) { aiSubtitleListeners.remove(listener) }
    fun addCustomDataListener(listener: CustomDataListener) { customDataListeners.addIfAbsent(listener) }
    fun removeCustomDataListener(listener: CustomDataListener) { customDataListeners.remove(listener) }

    /** Messages of other rooms can be held back by the interceptor (RoomService, by room id). */
    fun setMessageInterceptor(interceptor: MessageInterceptor<Long>?) {
        messageInterceptor = interceptor
    }

    fun sendMessage(sessionId: String, message: String): Boolean = messenger?.sendMessage(sessionId, message) ?: false

    /** Sends to the whole room (session "0"); returns the message's id, or null when not sent. */
    fun sendChatRoomMessage(message: String): String? = messenger?.sendChatRoomMessage("0", message)

    fun sendChatRoomCustomMessage(message: String): Boolean = messenger?.sendChatRoomCustomMessage("0", message) ?: false

    fun updateMeetingRoomId(roomId: Long) {
        messenger?.onQSUserRoomIdChanged(roomId)
        messageListeners.forEach { it.onRoomChanged() }
    }

    suspend fun getMemberCount(): Int = customMessenger?.getMemberCount() ?: 0

    suspend fun getLiveUser(accid: String): LiveUserInfo? = customMessenger?.getLiveUser(accid)

    fun loadLiveUsers(enterTime: Long) {
        scope.launch { loadLiveUserPage(enterTime) }
    }

    fun getHistoryMessages(callback: (List<QSBarrageMessage>) -> Unit) {
        scope.launch { loadHistory(callback) }
    }

    fun getCustomHistoryMessages(callback: (List<MeetingBroadcastBean>) -> Unit) {
        scope.launch { loadCustomHistory(callback) }
    }

    fun getDeletedMessageList(): List<String> = deletedMessages

    /** Whether the JSON array of tags (`["viewer"]`) holds the tag. */
    fun filterTag(tags: String?, tag: String): Boolean = try {
        val array = JSONArray(tags ?: "[]")
        (0 until array.length()).any { array.optString(it) == tag }
    } catch (e: Exception) {
        false
    }

    fun onMessageReceived(from: String, content: String) = messageListeners.forEach { it.onMessageReceived(from, content) }

    fun onCustomMessageReceived(from: String, content: String) = messageListeners.forEach { it.onCustomMessageReceived(from, content) }

    fun onChatRoomMessageReceived(data: MessageData) {
        if (messageInterceptor?.interceptMessageReceive(data.roomId) == true) return
        messageListeners.forEach { it.onChatRoomMessageReceived(data) }
    }

    fun onChatRoomCustomMessageReceived(data: MessageData?, from: String, message: String) = messageListeners.forEach {
        if (data != null) it.onChatCustomMessageReceived(data, from, message) else it.onChatCustomMessageReceived(from, message)
    }

    fun onMessageDeleted(msgId: String) {
        deletedMessages.addIfAbsent(msgId)
        messageListeners.forEach { it.onMessageDeleted(msgId) }
    }

    /** A chat-room queue entry changed; no content means it was removed. */
    fun onChatRoomQueueChanged(key: String, content: String?) = customDataListeners.forEach {
        if (content == null) it.onCustomDataDeleted(key, null) else it.onCustomDataChanged(key, content)
    }

    private fun flag(content: String?) = content == "1" || content.toBoolean()

    fun onChatReviewChanged(content: String?) = notifyChatReviewChanged(flag(content))

    fun onMuteAll(content: String?) = messageListeners.forEach { it.onMuteAll(flag(content)) }

    fun onSubtitleMessageReceived(lang: String, userId: String, userName: String, message: String) =
        subtitleListeners.forEach { it.onSubtitleMessageReceived(lang, userId, userName, message) }

    fun onSubtitleTranslateReceived(lang: String, userId: String, userName: String, message: String) =
        subtitleListeners.forEach { it.onSubtitleTranslateReceived(lang, userId, userName, message) }

    fun onAISubtitleMessageReceived(lang: String, userId: String, userName: String, message: String) =
        aiSubtitleListeners.forEach { it.onAISubtitleMessageReceived(lang, userId, userName, message) }

    /** Waiting-room chat goes to the listeners that also take the waiting-room messages. */
    fun onWaitingRoomMessageReceived(from: String, nickName: String, receiverId: Long, receiverName: String, role: Int, message: String) =
        messageListeners.forEach {
            if (it is WaitingRoomMessageListener) it.onWaitingRoomMessageReceived(from, nickName, receiverId, receiverName, role, message)
        }

    /** Ends the meeting's messaging; the listeners stay registered for the next meeting. */
    fun release() {
        messageListeners.forEach { messenger?.removeMessageListener(it) }
        chatMessenger?.release()
        if (messenger !== chatMessenger) messenger?.release()
        chatMessenger = null
        messenger = null
        initParam = null
        userService = null
        messageInterceptor = null
        deletedMessages.clear()
    }
}
