// Stands in for the IM client of the native NTP core (libntpsdk, uniffi module kimcore: the object
// behind ImClientInterface), which does not load on this JVM. It carries the chats of one user
// through the deployment's NTP IM service: activate keeps the credential (the IM token of the
// meeting's room), connect opens the service's push socket, send, history, unread and read go to
// its HTTP API, and messages pushed on the socket reach the message listeners. The members the app
// does not call refuse with UnsupportedOperationException. Own code.
package uniffi.kimcore

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import uniffi.ffi.NoHandle
import uniffi.ffi.NtpDisposeBag
import uniffi.frame.NtpCredential
import uniffi.im_entity.ImChat
import uniffi.im_entity.ImChatSettings
import uniffi.im_entity.ImException
import uniffi.im_entity.ImGetMessageListResponse
import uniffi.im_entity.ImMessage
import uniffi.im_entity.ImMessageSendStatus
import uniffi.im_entity.ImMessageType
import uniffi.im_entity.ImQueryOrder
import uniffi.im_entity.ImSendMessageBody
import uniffi.im_entity.ImSendMessageOptions
import uniffi.im_entity.ImTextMsg
import uniffi.im_foreign_trait.ImMessageEvent
import uniffi.im_foreign_trait.ImWebsocketEvent
import uniffi.im_foreign_trait.MessageEventListener
import uniffi.im_foreign_trait.WebsocketEventListener
import uniffi.network.NtpWebSocketStatus
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** A client of the IM service at [serverUrl] (the deployment's meeting service address). */
class ImClient(serverUrl: String) : ImClientInterface by refusing() {
    private val base = serverUrl.trimEnd('/') + "/ntp/im"
    private val http = OkHttpClient()
    private val websocketListeners = CopyOnWriteArrayList<WebsocketEventListener>()
    private val messageListeners = CopyOnWriteArrayList<MessageEventListener>()
    @Volatile
    private var credential: NtpCredential? = null
    @Volatile
    private var socket: WebSocket? = null
    /** The connect whose socket is current; a replaced socket's events are dropped. */
    @Volatile
    private var connects = 0

    override suspend fun activate(credential: NtpCredential) {
        this.credential = credential
    }

    override fun registerWebsocketEvent(handler: WebsocketEventListener, bag: NtpDisposeBag?): NtpDisposeBag =
        Registration { websocketListeners.remove(handler) }.also { websocketListeners.add(handler) }

    override fun registerMessageEvent(handler: MessageEventListener, bag: NtpDisposeBag?): NtpDisposeBag =
        Registration { messageListeners.remove(handler) }.also { messageListeners.add(handler) }

    /** Opens the push socket with the token of the activation; its state goes to the websocket listeners. */
    override suspend fun connect() {
        socket?.close(1000, "reconnect")
        val connect = ++connects
        status(NtpWebSocketStatus.CONNECTING, 0, "")
        val url = try {
            call(Request.Builder().url("$base/socket?token=${token()}")).getString("url")
        } catch (e: Exception) {
            status(NtpWebSocketStatus.DISCONNECT, (e as? ImException.General)?.code ?: 0, e.toString())
            throw e
        }
        socket = http.newWebSocket(Request.Builder().url("$url?token=${token()}").build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                if (connect == connects) status(NtpWebSocketStatus.CONNECTED, 0, "")
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                if (connect != connects) return
                val event = ImMessageEvent.MessageChanged(message(JSONObject(text).getJSONObject("message")), null)
                messageListeners.forEach { it.callback(event) }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                if (connect == connects) status(NtpWebSocketStatus.DISCONNECT, code, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                if (connect == connects) status(NtpWebSocketStatus.DISCONNECT, 0, t.toString())
            }
        })
    }

    override suspend fun sendMessage(
        extraOptions: Map<String, String>,
        chatId: String,
        body: ImSendMessageBody,
        replyMsgId: String?,
        options: ImSendMessageOptions?
    ): ImMessage {
        val text = body.text?.text
        if (body.msgType != ImMessageType.TEXT || text == null) throw UnsupportedOperationException("only text messages")
        val form = FormBody.Builder().add("token", token()).add("cid", UUID.randomUUID().toString()).add("text", text).build()
        return message(call(Request.Builder().url("$base/chats/$chatId/messages").post(form)))
    }

    /** A page of the chat's messages from [seq] on in the given order (DESC: that one and older). */
    override suspend fun getMessageList(
        ext: Map<String, String>,
        chatId: String,
        seq: Long,
        order: ImQueryOrder,
        count: UInt
    ): ImGetMessageListResponse {
        val page = call(Request.Builder().url("$base/chats/$chatId/messages?token=${token()}&seq=$seq&order=$order&count=$count"))
        val list = page.getJSONArray("messages")
        return ImGetMessageListResponse((0 until list.length()).map { message(list.getJSONObject(it)) }, page.getBoolean("has_more"))
    }

    override suspend fun clearChatUnread(chatId: String, ext: Map<String, String>) {
        call(Request.Builder().url("$base/chats/$chatId/read").post(FormBody.Builder().add("token", token()).build()))
    }

    override suspend fun getChatLocal(chatId: String, ext: Map<String, String>): ImChat? {
        val chat = call(Request.Builder().url("$base/chats/$chatId?token=${token()}"))
        return ImChat(chatId, 0, 0, "", chat.getString("name"), false, "", chat.getLong("create_time"),
            ImChatSettings(0, 0, false, 0, 0, 0), 0u, null, chat.getInt("unread_count"), chat.getLong("latest_seq"),
            chat.getLong("read_seq"), chat.getLong("read_seq"), null, null, null, null, null, emptyList(), null, null, null)
    }

    private fun token(): String = credential?.props?.get("token") ?: throw ImException.General(401, "not activated", null, null)

    /** Runs a request; an answer other than 200, or one that names an error, is the service's refusal. */
    private fun call(request: Request.Builder): JSONObject = http.newCall(request.build()).execute().use {
        val body = it.body?.string().orEmpty()
        val answer = if (it.code == 200) JSONObject(body) else JSONObject().put("error", it.code).put("msg", it.message)
        if (answer.has("error")) throw ImException.General(answer.getInt("error"), answer.optString("msg"), body, null)
        answer
    }

    private fun status(status: NtpWebSocketStatus, code: Int, reason: String) {
        val event = ImWebsocketEvent.ConnectStatusChanged(status, code.toUShort(), reason)
        websocketListeners.forEach { it.callback(event) }
    }

    /** A registration: destroying the bag removes the listener. */
    private class Registration(private val drop: () -> Unit) : NtpDisposeBag(NoHandle) {
        override fun destroy() = drop()
    }

    private companion object {
        fun refusing(): ImClientInterface = Proxy.newProxyInstance(ImClientInterface::class.java.classLoader,
            arrayOf(ImClientInterface::class.java)) { _, method, _ ->
            throw UnsupportedOperationException("${method.name}: not in the NTP IM stand-in")
        } as ImClientInterface

        /** A text message as the service sends it. */
        fun message(j: JSONObject): ImMessage {
            val seq = j.getLong("seq")
            val ctime = j.getLong("ctime")
            val sender = j.getString("sender")
            return ImMessage(
                chatId = j.getString("chat_id"), msgType = ImMessageType.TEXT, cid = j.getString("cid"),
                msgId = j.getString("msg_id"), seq = seq, pos = seq, ctime = ctime, sender = sender, version = 0,
                prevPos = seq - 1, saveTime = ctime, beginSeq = seq, endSeq = seq, recall = false, isReply = false,
                invisible = false, sendStatus = ImMessageSendStatus.SUCCESS, untrustedSource = false, progress = 1.0,
                errorData = null, extra = "", senderId = sender, senderIdentity = null, customType = null, topicId = 0,
                notices = null, msgConfig = null, readStatus = null, quickReply = null, recallInfo = null,
                deleteInfo = null, replyMsg = null, streaming = null, streamingV2 = null, extAttrs = null,
                pushConfig = null, textMsg = ImTextMsg(j.getString("text")), imgMsg = null, voiceMsg = null,
                videoMsg = null, fileMsg = null, elementMsg = null, cardMsg = null, customizeMsg = null,
                appCustomizeMsg = null, mfMsg = null
            )
        }
    }
}
