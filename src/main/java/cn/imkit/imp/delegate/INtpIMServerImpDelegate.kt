package cn.imkit.imp.delegate

import android.app.Application
import android.content.Context
import app.im.NtpCallbackAdapter
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig
import cn.norvavio.yun.meetingbase.bean.chat.IMRoomInfoBean
import cn.norvavio.yun.meetingbase.common.iInterface.LifeCycle
import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage
import cn.norvavio.yun.meetingsdk.aidl.IChatIMClient
import cn.norvavio.yun.meetingsdk.aidl.IChatIMServer
import cn.norvavio.yun.meetingsdk.imkit.iinterface.IMBroadCastInterface
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingConnectionStatusListener
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingConnectionStatusListener.ConnectionStatus
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import uniffi.ffi.NtpDisposeBag
import uniffi.frame.NtpCredential
import uniffi.im_entity.ImMessage
import uniffi.im_entity.ImMessageType
import uniffi.im_entity.ImQueryOrder
import uniffi.im_entity.ImSendMessageBody
import uniffi.im_entity.ImTextMessageBody
import uniffi.im_foreign_trait.ImMessageEvent
import uniffi.im_foreign_trait.ImWebsocketEvent
import uniffi.im_foreign_trait.MessageEventListener
import uniffi.im_foreign_trait.WebsocketEventListener
import uniffi.kimcore.ImClient
import uniffi.kimcore.ImClientInterface
import java.util.TreeMap

/**
 * The chat service's IChatIMServer on the NTP IM core: calls from the clients go to [client],
 * the core's events come back through [NtpCallbackAdapter] to this delegate, which hands them to
 * the service's broadcaster. Status codes sent to the clients: 200 init, 201 config, 202 history.
 */
class INtpIMServerImpDelegate(
    private val broadcaster: IMBroadCastInterface,
    private val application: Application
) : IChatIMServer.Stub(), LifeCycle, MeetingConnectionStatusListener, NotifyCallback<Int> {

    companion object {
        private const val TAG = "INtpIMServerImpDelegate"
        private const val PAGE_SIZE = 20u

        /**
         * The NTP core's IM client: the first init makes it for the deployment's meeting service,
         * config activates it with the room's IM token.
         */
        @JvmStatic
        @Volatile
        var client: ImClientInterface? = null
    }

    private val adapter = NtpCallbackAdapter()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /** Sends run one after another in call order, so a client's messages reach the room in the order it sent them. */
    private val sends = Channel<suspend () -> Unit>(Channel.UNLIMITED).also { queue ->
        scope.launch { for (send in queue) send() }
    }
    private val bags = ArrayList<NtpDisposeBag>()
    /** ctime -> seq of every message seen, so a history request by time finds its page start. */
    private val seqByTime = TreeMap<Long, Long>()
    @Volatile
    private var chatId: String? = null

    init {
        adapter.statusListener = this
        adapter.receiveListener = this
        adapter.sendListener = this
        adapter.ackListener = this
    }

    override fun onCreate(context: Context) {
        // Everything is set up in the constructor, which the service runs in its onCreate.
        LogUtil.i(TAG, "onCreate ${application.packageName}")
    }

    override fun onDestroy() {
        scope.cancel()
        synchronized(bags) {
            bags.forEach { it.destroy() }
            bags.clear()
        }
        adapter.clear()
    }

    override fun registerCallback(callback: IChatIMClient) = broadcaster.registerCallback(callback)

    override fun unregisterCallback(callback: IChatIMClient) = broadcaster.unregisterCallback(callback)

    override fun init(appKey: String?, isBridge: Boolean) {
        LogUtil.i(TAG, "init appKey=$appKey isBridge=$isBridge")
        val url = PrivatizationConfig.privatizationMap["meeting"]?.baseUrl.orEmpty()
        val core = client ?: ImClient(url).also { client = it }
        synchronized(bags) {
            bags.add(core.registerWebsocketEvent(object : WebsocketEventListener {
                override fun callback(event: ImWebsocketEvent) {
                    if (event is ImWebsocketEvent.ConnectStatusChanged) {
                        adapter.onStatusChanged(event.status, event.code.toInt(), event.reason)
                    }
                }
            }, null))
            bags.add(core.registerMessageEvent(object : MessageEventListener {
                override fun callback(event: ImMessageEvent) {
                    if (event is ImMessageEvent.MessageChanged && event.message.chatId == chatId) {
                        remember(event.message)
                        adapter.notifyReceived(event.message)
                    }
                }
            }, null))
        }
        broadcaster.broadCastNotify(200)
    }

    override fun config(roomInfo: String?) {
        val bean = Gson().fromJson(roomInfo, IMRoomInfoBean::class.java)
        chatId = bean?.chatID
        LogUtil.i(TAG, "config chatId=$chatId")
        val core = client
        if (chatId.isNullOrEmpty() || core == null) return
        val credential = NtpCredential(bean.wpsUserId.orEmpty(), null, mapOf("token" to bean.token.orEmpty(), "app_key" to bean.appKey.orEmpty()))
        launch("config") {
            core.activate(credential)
            core.connect()
            broadcaster.broadCastNotify(201)
            loadPage(Long.MAX_VALUE, 202)
        }
    }

    override fun sendMessage(content: String?) {
        val core = client
        val target = chatId
        if (core == null || target.isNullOrEmpty() || content == null) {
            adapter.notifySendError(-1)
            return
        }
        val body = ImSendMessageBody(ImMessageType.TEXT, ImTextMessageBody(content), null, null, null, null, null, null, null)
        sends.trySend {
            try {
                val message = core.sendMessage(emptyMap(), target, body, null, null)
                remember(message)
                adapter.notifySendSuccess(message)
            } catch (e: Exception) {
                LogUtil.e(TAG, "sendMessage error", e)
                adapter.notifySendError(-1)
            }
        }
    }

    override fun clearAllUnRead(time: Long) {
        val core = client
        val target = chatId
        if (core == null || target.isNullOrEmpty()) return adapter.notifyAckFailed("not connected")
        scope.launch {
            try {
                core.clearChatUnread(target, emptyMap())
                adapter.notifyAckSuccess()
            } catch (e: Exception) {
                adapter.notifyAckFailed(e.message ?: e.toString())
            }
        }
    }

    override fun getUnReadCount() {
        val core = client ?: return
        val target = chatId ?: return
        launch("getUnReadCount") {
            broadcaster.broadCastUnReadCount(core.getChatLocal(target, emptyMap())?.unreadCount ?: 0)
        }
    }

    override fun getHistoryMessages(lastMessageTime: Long) {
        // The page ends just before the oldest message known at or after the given time.
        val seq = synchronized(seqByTime) { seqByTime.ceilingEntry(lastMessageTime)?.value }
        loadPage(if (seq == null) Long.MAX_VALUE else seq - 1, 0)
    }

    /** Loads one page older than seq; a status other than 0 is announced after the push. */
    private fun loadPage(seq: Long, status: Int) {
        val core = client ?: return
        val target = chatId ?: return
        launch("loadPage") {
            val response = core.getMessageList(emptyMap(), target, seq, ImQueryOrder.DESC, PAGE_SIZE)
            response.messages.forEach { remember(it) }
            broadcaster.pushAllMessageToClient(NtpCallbackAdapter.MessageConverter.toChatMessages(response.messages))
            if (status != 0) broadcaster.broadCastNotify(status)
        }
    }

    private fun remember(message: ImMessage) {
        synchronized(seqByTime) { seqByTime[message.ctime] = message.seq }
    }

    private fun launch(name: String, block: suspend () -> Unit) {
        scope.launch {
            try {
                block()
            } catch (e: Exception) {
                LogUtil.e(TAG, "$name error", e)
            }
        }
    }

    override fun onConnectionStatusChanged(status: ConnectionStatus) {
        broadcaster.broadCastConnectStatus(status.code)
    }

    fun dispatchReceived(message: ChatMessage) = broadcaster.broadCastOnReceived(message)

    fun onSuccess(message: ChatMessage) = broadcaster.broadCastSendSuccess(message)

    fun onError(message: ChatMessage?, errorCode: Int) {
        LogUtil.e(TAG, "send failed code=$errorCode message=$message")
        broadcaster.broadCastSendFailed(errorCode)
    }

    /** Acknowledgement of clearAllUnRead. */
    override fun success(result: Int) = broadcaster.broadCastClearSuccess()

    override fun failed(msg: String) {
        LogUtil.e(TAG, "clearAllUnRead failed: $msg")
    }
}
