/*
 * Wraps the NIM chat-room SDK behind IMessenger for one room at a time. init stores the
 * parameters, registers the message and other-client observers, starts the member-event pipeline
 * and then logs in. A successful login enters the room, and a failed login or entry is reported to
 * the connect callbacks and retried. Incoming messages are split by type: member notifications are
 * emitted into the member flow, while text and custom messages go to the messenger callbacks,
 * either as room broadcasts or as messages addressed to this account. The queries are suspend
 * functions that bridge NIM's callbacks with suspendCancellableCoroutine, and release undoes init
 * and replaces the scope so that init can run again.
 */
package com.sellelor.sdk.messenger.nim

import android.content.Context
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.netease.nimlib.sdk.chatroom.model.MemberQueryType
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.NotificationType
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.sellelor.sdk.messenger.IMessenger
import com.sellelor.sdk.messenger.MessageInfo
import com.sellelor.sdk.messenger.MessengerCallback
import com.sellelor.sdk.messenger.MessengerParam
import com.sellelor.sdk.messenger.MessengerResultCallback
import com.sellelor.sdk.messenger.UserInfo
import com.sellelor.sdk.messenger.test.LiveMessage
import com.sellelor.sdk.messenger.test.TestWebSocket
import com.sellelor.sdk.messenger.test.WebSocketCallback
import com.sellelor.sdk.messenger.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * The messenger of a meeting or live room over a NetEase NIM chat room: logs in, enters the room
 * (retrying), sends and receives room messages, reads members, the room queue and the
 * announcement. With [isTest] the member events come from the test web socket instead of NIM.
 */
class CustomMessenger(private val context: Context, private val isTest: Boolean) : IMessenger {

    /**
     * Null before init and after release; while it is null, most operations return early with null
     * or false.
     */
    private var param: MessengerParam? = null
    /**
     * Sent as "roomId" in the extension of every outgoing message; it stays 0 until
     * onQSUserRoomIdChanged sets it.
     */
    private var qsUserRoomId = 0L
    /**
     * Newest time seen on any incoming message. It stays 0 until the first message arrives, so the
     * first room entry pulls no missed messages.
     */
    private var lastMessageTime = 0L
    /**
     * Copy-on-write lists, like connectCallbacks below, let a callback register or unregister
     * while a dispatch is looping over them, with no ConcurrentModificationException.
     */
    internal val callbackList = CopyOnWriteArrayList<MessengerCallback>()
    private val connectCallbacks = CopyOnWriteArrayList<MessengerResultCallback>()
    /**
     * Wrapped as synchronized lists; release empties both.
     */
    internal val memberEnterList: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    internal val memberExitList: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    /**
     * The flow has no replay and a buffer of 256, so events wait in the buffer while the collector
     * is busy, and an emit suspends only once 256 events are pending.
     */
    internal val memberUpdateSharedFlow = MutableSharedFlow<MemberUpdateEvent>(extraBufferCapacity = 256)
    /**
     * A var because release cancels this scope and puts a fresh one in its place.
     */
    private var scope = newScope()
    private val reconnectHelper = ReconnectHelperFactory()
    private var testWebSocket: TestWebSocket? = null
    /**
     * Numbers each send, so that a send's log line and its request callback carry the same number.
     */
    private val seq = AtomicLong()
    private val otherClientObserver = OnlineClientObserver()

    /**
     * Resolved at each use, so after onSelfNameChanged replaces param, the room id still comes
     * from the current parameters.
     */
    private val roomId: String get() = param?.roomId?.toString() ?: ""
    private val chatRoomService get() = NIMClient.getService(ChatRoomService::class.java)

    /** Room messages: member notifications feed the member flow, the rest go to the callbacks. */
    internal val incomingChatRoomMsg = Observer<List<ChatRoomMessage>> { messages ->
        messages.forEach { msg ->
            lastMessageTime = maxOf(lastMessageTime, msg.time)
            // Each message updates lastMessageTime first and is then routed by type, so
            // notifications also count toward the point from which missed messages are pulled.
            when (msg.msgType) {
                MsgTypeEnum.notification -> (msg.attachment as? ChatRoomNotificationAttachment)?.let { n ->
                    n.targets?.forEach { id ->
                        scope.launch {
                            when (n.type) {
                                NotificationType.ChatRoomMemberIn -> CustomMessengerIncomingChatRoomMsgEmit4(this@CustomMessenger, id)()
                                NotificationType.ChatRoomMemberExit -> CustomMessengerIncomingChatRoomMsgEmit5(this@CustomMessenger, id)()
                                else -> Unit
                            }
                        }
                    }
                }
                MsgTypeEnum.custom -> {
                    val info = parseCustomMessageInfo(msg)
                    // An empty "to" marks a message for the whole room; a message addressed to
                    // this account takes the private path, and messages for other accounts are
                    // dropped.
                    if (info.toSessionId.isEmpty()) onChatCustomMessageReceived(info)
                    else if (info.toSessionId == param?.accId) onCustomMessageReceived(info)
                }
                else -> {
                    val info = parseMessageInfo(msg)
                    if (info.toSessionId.isEmpty()) onChatRoomMessageReceived(info)
                    else if (info.toSessionId == param?.accId) onMessageReceived(info)
                }
            }
        }
    }

    /**
     * SupervisorJob keeps one failing child from cancelling the member collector or other
     * launches, and Dispatchers.Main runs all launched work on the main thread.
     */
    private fun newScope() = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun init(param: MessengerParam) {
        this.param = param
        NIMClient.getService(MsgService::class.java).registerCustomAttachmentParser(CustomAttachParser())
        // The message observer and the other-client observer are registered with true here and
        // removed with false in release.
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(incomingChatRoomMsg, true)
        NIMClient.getService(AuthServiceObserver::class.java).observeOtherClients(otherClientObserver, true)
        val handler = MemberEventHandler(this)
        // onEach runs the handler on every event before conflate, so the handler sees every event,
        // while the collector may skip to the latest one when it falls behind.
        scope.launch { memberUpdateSharedFlow.onEach { handler(it) }.conflate().collect(MemberEventCollector(this@CustomMessenger)) }
        // In test mode, member-in and member-exit events also come from the test web socket,
        // routed through the same emitters as NIM notifications.
        if (isTest) {
            testWebSocket = TestWebSocketFactory().apply {
                setCallback(object : WebSocketCallback {
                    override fun onMessageReceived(messageList: List<LiveMessage>) {
                        messageList.forEach { m ->
                            val id = m.attach?.from ?: return@forEach
                            scope.launch {
                                when (m.attach?.type) {
                                    "ChatRoomMemberIn" -> CustomMessengerIncomingChatRoomMsgEmit4(this@CustomMessenger, id)()
                                    "ChatRoomMemberExit" -> CustomMessengerIncomingChatRoomMsgEmit5(this@CustomMessenger, id)()
                                }
                            }
                        }
                    }
                })
                // The socket starts only after its callback is set, so no message can arrive
                // before there is a handler for it.
                start()
            }
        }
        // Login comes last, after the observers are in place, so messages sent right after
        // entering the room are not missed.
        login()
    }

    private fun login() {
        val p = param ?: return
        NIMClient.getService(AuthService::class.java).login(LoginInfo(p.accId, p.token))
            .setCallback(object : RequestCallback<LoginInfo> {
                override fun onSuccess(info: LoginInfo?) {
                    // The reconnect helper is reset on each successful login, before the room is
                    // entered.
                    reconnectHelper.reset()
                    enterChatRoom()
                }

                override fun onFailed(code: Int) {
                    notifyConnect(ConnectResult.LOGIN_FAILED, "login failed: $code", null)
                    // Both failure paths report LOGIN_FAILED and hand a call to login to the
                    // reconnect helper, which drives the retry.
                    reconnectHelper.quicklyReconnect { login() }
                }

                override fun onException(exception: Throwable?) {
                    notifyConnect(ConnectResult.LOGIN_FAILED, exception?.message, exception)
                    reconnectHelper.quicklyReconnect { login() }
                }
            })
    }

    /** Enters the room as the current user; a refusal retries after a pause (EnterChatRoomRetry). */
    fun enterChatRoom() {
        // Reads the current param, so a name or role changed since init is what the room sees on
        // entry.
        val p = param ?: return
        val data = EnterChatRoomData(roomId).apply {
            nick = p.selfName
            avatar = p.avatar
            extension = memberExtension(p)
        }
        chatRoomService.enterChatRoomEx(data, 1).setCallback(object : RequestCallback<EnterChatRoomResultData> {
            override fun onSuccess(result: EnterChatRoomResultData?) {
                LogUtil.i(TAG, "enter chat room success: $roomId")
                notifyConnect(ConnectResult.SUCCESS, null, null)
                // Back in the room after a drop: the messages missed meanwhile go to the incoming handler.
                if (lastMessageTime > 0) {
                    // Pulls up to 100 text and custom messages newer than the last one seen;
                    // notifications are not pulled, so member changes during a drop are not
                    // replayed.
                    chatRoomService.pullMessageHistoryExType(roomId, lastMessageTime, 100, QueryDirectionEnum.QUERY_NEW,
                        arrayOf(MsgTypeEnum.text, MsgTypeEnum.custom)).setCallback(ChatRoomMessagePullCallback(this@CustomMessenger))
                }
            }

            override fun onFailed(code: Int) {
                notifyConnect(ConnectResult.ENTER_FAILED, "enter failed: $code", null)
                // The retry runs in the scope, so release cancels a pending retry.
                scope.launch { EnterChatRoomRetry(code, this@CustomMessenger)() }
            }

            // An exception is reported like a failure but, unlike onFailed, is not retried here.
            override fun onException(exception: Throwable?) {
                notifyConnect(ConnectResult.ENTER_FAILED, exception?.message, exception)
            }
        })
    }

    /**
     * The optional fields are added only when they are non-null, because the map's values are
     * typed Any.
     */
    private fun memberExtension(p: MessengerParam): Map<String, Any> = mutableMapOf<String, Any>(
        "role" to p.role, "email" to p.email, "phone" to p.phone, "company" to p.company,
        "country" to p.country, "viewerId" to p.viewerId
    ).apply {
        p.tempUserId?.let { put("tempUserId", it) }
        p.templateRoleName?.let { put("templateRoleName", it) }
        p.templateRole?.let { put("templateRole", it) }
    }

    private fun notifyConnect(code: Int, message: String?, exception: Throwable?) {
        connectCallbacks.forEach { it.onConnectResult(code, message, exception) }
    }

    override fun getMessengerParam(): MessengerParam? = param

    override fun onRoleChanged(newRole: Int) {
        // Changes param in place, so later sends and room entries carry the new role.
        param?.role = newRole
    }

    override fun onSelfNameChanged(userName: String?) {
        // Replaces param with a copy; a null name becomes an empty string.
        param = param?.copy(selfName = userName ?: "")
    }

    override fun onQSUserRoomIdChanged(roomId: Long) {
        qsUserRoomId = roomId
    }

    override fun onTempUserIdChanged(tempUserId: String?) {
        param?.tempUserId = tempUserId
    }

    override fun onMessageReceived(messageInfo: MessageInfo) = callbackList.forEach { it.onMessageReceived(messageInfo) }

    override fun onCustomMessageReceived(messageInfo: MessageInfo) = callbackList.forEach { it.onCustomMessageReceived(messageInfo) }

    override fun onChatRoomMessageReceived(messageInfo: MessageInfo) = callbackList.forEach { it.onChatRoomMessageReceived(messageInfo) }

    override fun onChatCustomMessageReceived(messageInfo: MessageInfo) = callbackList.forEach { it.onChatCustomMessageReceived(messageInfo) }

    override fun registerMessengerCallback(callback: MessengerCallback) {
        // A callback that is already registered is not added again, so it is never told the same
        // event twice.
        if (!callbackList.contains(callback)) callbackList.add(callback)
    }

    override fun unRegisterMessengerCallback(callback: MessengerCallback) {
        callbackList.remove(callback)
    }

    override fun registerConnectStatusChanged(callback: MessengerResultCallback) {
        if (!connectCallbacks.contains(callback)) connectCallbacks.add(callback)
    }

    override fun unRegisterConnectStatusChanged(callback: MessengerResultCallback) {
        connectCallbacks.remove(callback)
    }

    /** Sends to one member (toSessionId) through the room. */
    override fun sendMessage(messageInfo: MessageInfo): Boolean = sendChatRoomMessage(messageInfo) != null

    /**
     * Unlike sendMessage, this passes on send's Boolean rather than checking for a uuid.
     */
    override fun sendCustomMessage(messageInfo: MessageInfo): Boolean = sendChatRoomCustomMessage(messageInfo)

    override fun sendChatRoomMessage(messageInfo: MessageInfo): String? {
        if (param == null) return null
        val msg = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, messageInfo.message)
        // Returns the uuid once the message is queued; delivery is reported only to the request
        // callback, so a non-null result does not mean the message arrived.
        return if (send(msg, messageInfo)) msg.uuid else null
    }

    override fun sendChatRoomCustomMessage(messageInfo: MessageInfo): Boolean {
        if (param == null) return false
        return send(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, DefaultCustomAttachment(messageInfo.message)), messageInfo)
    }

    private fun send(msg: ChatRoomMessage, info: MessageInfo): Boolean {
        val p = param ?: return false
        // Receivers read these keys back in toMessageInfo, so the names must match on both sides.
        msg.remoteExtension = mutableMapOf<String, Any>(
            "nickName" to p.selfName, "role" to p.role, "roomId" to qsUserRoomId, "to" to info.toSessionId
        ).apply {
            p.templateRoleName?.let { put("templateRoleName", it) }
            p.templateRole?.let { put("templateRole", it) }
        }
        val s = seq.incrementAndGet()
        LogUtil.i(TAG, "send message [$s] ${msg.uuid}")
        chatRoomService.sendMessage(msg, false).setCallback(CustomRequestCallback(s))
        // True means the send was handed to NIM; failures show up only in CustomRequestCallback.
        return true
    }

    internal fun parseMessageInfo(msg: ChatRoomMessage): MessageInfo = toMessageInfo(msg, msg.content ?: "")

    internal fun parseCustomMessageInfo(msg: ChatRoomMessage): MessageInfo = toMessageInfo(msg, msg.attachment?.toJson(false) ?: "")

    private fun toMessageInfo(msg: ChatRoomMessage, text: String): MessageInfo {
        // Missing or mistyped keys fall back to 0, an empty string or null, so a message without
        // the extension parses as a room broadcast.
        val ext = msg.remoteExtension ?: emptyMap<String, Any>()
        return MessageInfo(
            uuid = msg.uuid,
            roomId = (ext["roomId"] as? Number)?.toLong() ?: 0L,
            fromSessionId = msg.fromAccount ?: "",
            toSessionId = ext["to"] as? String ?: "",
            message = text,
            nickName = ext["nickName"] as? String ?: "",
            role = (ext["role"] as? Number)?.toInt() ?: 0,
            templateRoleName = ext["templateRoleName"] as? String,
            templateRole = (ext["templateRole"] as? Number)?.toLong(),
            time = msg.time
        )
    }

    internal fun parseUserInfo(member: ChatRoomMember): UserInfo {
        // Reads the same extension keys that memberExtension writes when this side enters the
        // room.
        val ext = member.extension ?: emptyMap<String, Any>()
        return UserInfo(
            userId = member.account ?: "", avatar = member.avatar ?: "", userName = member.nick ?: "",
            company = ext["company"] as? String ?: "", role = (ext["role"] as? Number)?.toInt() ?: 0,
            email = ext["email"] as? String ?: "", phone = ext["phone"] as? String ?: "",
            country = ext["country"] as? String ?: "", tempUserId = ext["tempUserId"] as? String,
            enterTime = member.enterTime
        )
    }

    /** Joins queue values into one JSON array; values that are arrays are flattened into it. */
    internal fun mergeJsonList(list: List<String>): String {
        val out = JSONArray()
        list.forEach { v ->
            val t = v.trim()
            when {
                // For example, the values "[1,2]", "{\"a\":1}" and "x" give [1,2,{"a":1},"x"]; a
                // value that starts with "[" but is not valid JSON throws JSONException.
                t.startsWith("[") -> JSONArray(t).let { a -> for (i in 0 until a.length()) out.put(a.get(i)) }
                t.startsWith("{") -> out.put(org.json.JSONObject(t))
                else -> out.put(t)
            }
        }
        return out.toString()
    }

    /**
     * Fetches the 100 newest text messages by pulling backwards from the current time.
     */
    override suspend fun getHistoryMessageList(): MutableList<MessageInfo>? = suspendCancellableCoroutine { c ->
        chatRoomService.pullMessageHistoryExType(roomId, System.currentTimeMillis(), 100, QueryDirectionEnum.QUERY_OLD,
            arrayOf(MsgTypeEnum.text)).setCallback(CustomMessengerHistoryMessageListCallback(c, this))
    }.toMutableList()

    override suspend fun getCustomHistoryMessageList(): MutableList<MessageInfo>? = suspendCancellableCoroutine { c ->
        chatRoomService.pullMessageHistoryExType(roomId, System.currentTimeMillis(), 100, QueryDirectionEnum.QUERY_OLD,
            arrayOf(MsgTypeEnum.custom)).setCallback(CustomMessengerCustomHistoryMessageListCallback(c, this))
    }.toMutableList()

    /**
     * Returns whatever the callback resumes with; an unknown id may simply be absent from the
     * list.
     */
    override suspend fun getMemberByIds(userId: List<String>): List<UserInfo>? = suspendCancellableCoroutine { c ->
        chatRoomService.fetchRoomMembersByIds(roomId, userId).setCallback(CustomMessengerMemberByIdsCallback(c, this))
    }

    /** Online members who entered before [enterTime] (0: the latest), then the guests. */
    override suspend fun getMemberList(enterTime: Long, pageSize: Int): List<UserInfo>? {
        // Online normal members are fetched first, and guests only fill the rest of the page.
        val normal: List<UserInfo>? = suspendCancellableCoroutine { c ->
            chatRoomService.fetchRoomMembers(roomId, MemberQueryType.ONLINE_NORMAL, enterTime, pageSize)
                .setCallback(CustomMessengerNormalOnlineListCallback(c, this))
        }
        // For example, with pageSize 20, 20 normal members are returned at once, while 15 normal
        // members lead to a request for 5 guests.
        if ((normal?.size ?: 0) >= pageSize) return normal
        val guests: List<UserInfo>? = suspendCancellableCoroutine { c ->
            chatRoomService.fetchRoomMembers(roomId, MemberQueryType.GUEST, enterTime, pageSize - (normal?.size ?: 0))
                .setCallback(CustomMessengerGuestListCallback(c, this))
        }
        // The result is null only when both requests gave null; if only one did, that one counts
        // as empty.
        return if (normal == null && guests == null) null else normal.orEmpty() + guests.orEmpty()
    }

    /** The page of members that entered before the member [userId]. */
    override suspend fun getMemberList(userId: String, pageSize: Int): List<UserInfo>? {
        // If the member cannot be found, the result is null and no page is fetched.
        val enterTime = getMemberByIds(listOf(userId))?.firstOrNull()?.enterTime ?: return null
        return getMemberList(enterTime, pageSize)
    }

    override suspend fun getMemberCount(): Int? = suspendCancellableCoroutine { c ->
        chatRoomService.fetchRoomInfo(roomId).setCallback(CustomMessengerMemberCountCallback(c))
    }

    /** An empty value takes the entry out of the queue. */
    override suspend fun updateChatQueue(key: String, userId: String, value: String): Boolean? {
        // For example, key "hand" with userId "u1" gives the queue key "hand_u1", while an empty
        // userId uses "hand" alone.
        val entryKey = if (userId.isEmpty()) key else "${key}_$userId"
        return suspendCancellableCoroutine { c ->
            if (value.isEmpty()) chatRoomService.pollQueue(roomId, entryKey).setCallback(PollChatQueueCallback(c))
            else chatRoomService.updateQueue(roomId, entryKey, value).setCallback(RealUpdateChatQueueCallback(entryKey, value, c))
        }
    }

    /**
     * Fetches the whole queue; picking out the key and applying dataType are left to
     * ChatQueueCallback.
     */
    override suspend fun getChatQueue(key: String, dataType: Int): String? = suspendCancellableCoroutine { c ->
        chatRoomService.fetchQueue(roomId).setCallback(ChatQueueCallback(c, dataType, key, this))
    }

    /**
     * Fetches the whole queue as well; ChatQueueListCallback works out the entries for the key.
     */
    override suspend fun getChatQueueList(key: String): List<String>? = suspendCancellableCoroutine { c ->
        chatRoomService.fetchQueue(roomId).setCallback(ChatQueueListCallback(c, key))
    }

    override suspend fun getAnnouncement(): String? = suspendCancellableCoroutine { c ->
        chatRoomService.fetchRoomInfo(roomId).setCallback(AnnouncementCallback(c))
    }

    override suspend fun setAnnouncement(announcement: String): Boolean = suspendCancellableCoroutine { c ->
        chatRoomService.updateRoomInfo(roomId, ChatRoomUpdateInfo().apply { this.announcement = announcement }, true, null)
            .setCallback(SetAnnouncementCallback(c))
    }

    /**
     * True means the kick was requested, not that it worked; the outcome goes only to
     * KickOutCallback.
     */
    override fun kickOut(userId: String): Boolean {
        if (param == null) return false
        chatRoomService.kickMember(roomId, userId, null).setCallback(KickOutCallback())
        return true
    }

    override fun release() {
        // Does nothing before init or after an earlier release.
        if (param == null) return
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(incomingChatRoomMsg, false)
        NIMClient.getService(AuthServiceObserver::class.java).observeOtherClients(otherClientObserver, false)
        chatRoomService.exitChatRoom(roomId)
        NIMClient.getService(AuthService::class.java).logout()
        reconnectHelper.release()
        testWebSocket?.stop()
        testWebSocket = null
        // Cancelling the scope stops the member collector, pending enter retries and emits still
        // in flight, and the new scope lets a later init start them again.
        scope.cancel()
        scope = newScope()
        memberEnterList.clear()
        memberExitList.clear()
        // Cleared last, so later calls see the same not-initialised state as before init.
        param = null
    }

    companion object {
        private const val TAG = "CustomMessenger"
    }
}
