/*
 * Keeps one OkHttp WebSocket connection for the meeting client. Public calls and OkHttp listener
 * events become numbered messages on a main-looper Handler whose callback is
 * MeetingSocketEventHandler, and that callback carries out connecting, closing, reconnecting and
 * message handling. A listener event is passed on only if it comes from the socket the proxy holds
 * now, so events from a replaced socket are dropped. Callback adapters live in one list, and five
 * typed delegates built over that list are exposed together through callbackDelegate.
 * createWebSocket clears earlier state before it queues a connect, and a failed send queues a
 * reconnect.
 */
@file:Suppress("DEPRECATION_ERROR")

package cn.norvavio.yun.meeting.common.net.socket

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import cn.norvavio.yun.meeting.common.bean.bus.SocketCloseBean
import cn.norvavio.yun.meeting.common.bean.bus.SocketCreateBean
import cn.norvavio.yun.meeting.common.net.MeetingRequestQueue
import cn.norvavio.yun.meeting.common.net.bean.SocketFailedBean
import cn.norvavio.yun.meeting.common.net.socket.callback.MSBaseCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSBaseCallBackDelegate
import cn.norvavio.yun.meeting.common.net.socket.callback.MSCommonCallBackDelegate
import cn.norvavio.yun.meeting.common.net.socket.callback.MSCommonTvCallBackDelegate
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackDelegate
import cn.norvavio.yun.meeting.common.net.socket.callback.MSRequestCallBackDelegate
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackDelegate
import cn.norvavio.yun.meeting.common.net.socket.callback.MSBaseCommonCallbackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSRequestCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingWebSocketProxy
import cn.norvavio.yun.meeting.common.net.socket.parse.MeetingSocketDP
import cn.norvavio.yun.meetingbase.util.LogUtil
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * 控制websocket的连接 断开
 *心跳机制
 *断线重连
 */
class MeetingWebSocketManager @JvmOverloads constructor(socketInitParams: SocketInitParams? = SocketInitParams()) :
    WebSocketListener(), IMeetingWebSocket {

    //如果没有设置则使用默认
    var initParams: SocketInitParams = socketInitParams ?: SocketInitParams()

    /**
     * The reconnect limit is read from the constructor argument, so only a null argument gives 5.
     * The loop, heartbeat and URL settings come from initParams, which is a default
     * SocketInitParams in that case.
     */
    private var socketEventHandler: MeetingSocketEventHandler = MeetingSocketEventHandler(
        this,
        socketInitParams?.maxReconnectCount ?: 5,
        initParams.reconnectLoop,
        initParams.isHeartBeat,
        initParams.websocketUrl
    )

    /**
     * With tagSuffix "tv" the TAG below becomes "MeetingSocket-tv-Manager". With an empty or null
     * suffix it stays "MeetingSocketManager", so several managers can be told apart in logs.
     */
    val tagSuffix = if (TextUtils.isEmpty(initParams.tagSuffix)) "" else "-" + initParams.tagSuffix + "-"
    private val TAG = "MeetingSocket${tagSuffix}Manager"

    /**
     * Every typed delegate below is built over this one list, and addCallback and createWebSocket
     * add to it without duplicates.
     */
    val callBacks: MutableList<MeetingSocketCallBackAdapter> = mutableListOf() // 回调实现
    private val callBackBackDelegate: MSBaseCallBackAdapter = MSBaseCallBackDelegate(callBacks)
    private val callBackRequestDelegate: MSRequestCallBackAdapter =
        MSRequestCallBackDelegate(callBacks)
    private val callBackResponseDelegate: MSResponseCallBackAdapter =
        MSResponseCallBackDelegate(callBacks)
    private val callBackNotifyDelegate: MSNotifyCallBackAdapter = MSNotifyCallBackDelegate(callBacks)
    /**
     * The TV or non-TV common delegate is chosen once, at construction. Changing initParams.isTV
     * later does not swap it.
     */
    private val callBackCommonDelegate: MSBaseCommonCallbackAdapter =
        if (initParams.isTV) {
            MSCommonTvCallBackDelegate(callBacks)
        } else {
            MSCommonCallBackDelegate(callBacks)
        }
    /**
     * Bundles the five typed delegates into one adapter, so code holding a single
     * MeetingSocketCallBackAdapter reaches every registered callback through them.
     */
    var callbackDelegate = object : MeetingSocketCallBackAdapter() {
        override fun getMSBaseCallBack(): MSBaseCallBackAdapter? = callBackBackDelegate

        override fun getMSCommonCallBack(): MSBaseCommonCallbackAdapter? = callBackCommonDelegate

        override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter? = callBackNotifyDelegate

        override fun getMSRequestCallBack(): MSRequestCallBackAdapter? = callBackRequestDelegate

        override fun getMSResponseCallBack(): MSResponseCallBackAdapter? = callBackResponseDelegate
    }

    /**
     * Drops every pending message on socketHandler, including queued reconnects and delayed events
     * of the previous connection, so none of them run against the new URL.
     */
    private fun resetData() {
        LogUtil.d(TAG, "resetData() called")
        isConnect = false
        url = ""
        socketHandler?.removeCallbacksAndMessages(null)
        socketEventHandler.resetData()
    }

    //webSocket链接地址
    var url: String? = null

    /**
     * Logs only when isDetailLog is set, because this getter may be polled often. The value is the
     * isConnect flag, not the socket's own state.
     */
    override val isConnected: Boolean
        get() {
            if (initParams.isDetailLog) {
                LogUtil.d(TAG, "isConnected() called isConnected=$isConnect")
            }
            return isConnect
        }

    override val isActive: Boolean
        get() {
            LogUtil.d(TAG, "isConnected() called isActive=${socketEventHandler.isActive}")
            return socketEventHandler.isActive
        }

    /**
     * Holds the current socket. The identity checks in the listener methods compare against
     * proxy.webSocket.
     */
    var proxy = MeetingWebSocketProxy(this)

    //用于重连、心跳、socket状态的操作
    val socketHandler = Handler(Looper.getMainLooper(), socketEventHandler)

    //是否已连接，连接成功可以心跳检测
    var isConnect = false

    //用于心跳滴答
    val heartBeatHandler = MSocketHeartBeatHandler(this)

    //数据解析处理类
    val dataParse = MeetingSocketDP(this)

    /**
     * contains uses equals, so an adapter equal to one already in the list is not added a second
     * time.
     */
    fun addCallback(meetingSocketCallBack: MeetingSocketCallBackAdapter) {
        if (callBacks == null) {
            return
        }
        if (!callBacks.contains(meetingSocketCallBack)) {
            callBacks.add(meetingSocketCallBack)
        }
    }

    fun removeCallback(callback: MeetingSocketCallBackAdapter) {
        if (callBacks == null) {
            return
        }
        callBacks.remove(callback)
    }

    override fun createWebSocket(url: String?, cb: MeetingSocketCallBackAdapter?) {
        LogUtil.d(TAG, "createWebSocket() called with: url = $url  socketInitParams = $initParams")
        // The work runs inside the block posted to MeetingRequestQueue with url as its key, not at
        // once on the calling thread.
        MeetingRequestQueue.getInstance().post(url) {
            LogUtil.d(TAG, "real createWebSocket() called with: url = $url  socketInitParams = $initParams")
            //先清理数据
            resetData()
            // An empty or null url still leaves the state reset above, so the call ends any
            // earlier state without opening a new socket.
            if (TextUtils.isEmpty(url)) {
                return@post
            }
            if (cb != null && !callBacks.contains(cb)) {
                callBacks.add(cb)
            }
            this.url = url
            // SocketCreateBean carries the url and cb for the event handler that opens the socket.
            val msg = socketHandler!!.obtainMessage()
            msg.what = 1 // 创建连接
            msg.obj = SocketCreateBean(url, cb)
            socketHandler!!.sendMessage(msg)
        }
    }

    /**
     * 主动断开连接
     */
    override fun closeWebSocket(clearCallback: Boolean) {
        LogUtil.d(TAG, "closeWebSocket() called with: clearCallback = $clearCallback")
        // Sent as a message, so the close runs after messages already queued, such as a pending
        // create. clearCallback goes along in SocketCloseBean.
        val msg = socketHandler!!.obtainMessage()
        msg.what = 2 // 关闭连接
        msg.obj = SocketCloseBean(clearCallback)
        socketHandler!!.sendMessage(msg)
    }

    /**
     * 立即进行重试连接
     */
    override fun reconnectRightNow() {
        LogUtil.d(TAG, "reconnectRightNow() called")
        val msg = socketHandler!!.obtainMessage()
        msg.what = 6 // 立即重连
        socketHandler!!.sendMessage(msg)
    }

    /**
     * 重连
     */
    override fun reconnect() {
        LogUtil.d(TAG, "reconnect() called")
        val msg = socketHandler!!.obtainMessage()
        msg.what = 5 // 重连
        socketHandler!!.sendMessage(msg)
    }

    /**
     * 强制关闭WebSocket
     */
    override fun forceCloseWebSocket() {
        LogUtil.d(TAG, "forceCloseWebSocket() called")
        val msg = socketHandler!!.obtainMessage()
        msg.what = 3 // 强制关闭
        socketHandler!!.sendMessage(msg)
    }

    override fun sendWebSocketMessage(text: String?): Boolean {
        LogUtil.d(TAG, "sendWebSocketMessage() called with: text = $text")
        // A false result queues a reconnect, and the caller still gets false, so that message is
        // not resent.
        val res = proxy.sendWebSocketMessage(text)
        if (!res) {
            //发送消息失败,进行重连
            reconnect()
        }
        return res
    }

    fun sendWebSocketMessage(text: ByteArray?): Boolean {
        var res = false
        // A null array returns false without trying to reconnect, unlike a failed send.
        text?.let {
            val byteString = ByteString.of(text, 0, text.size)
            res = proxy.sendWebSocketMessage(byteString)
            if (!res) {
                //发送消息失败,进行重连
                reconnect()
            }
        }
        return res
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        LogUtil.d(TAG, "onOpen()")
        // OkHttp calls these listener methods on its own threads. Posting to socketHandler moves
        // the handling onto the main looper, and the identity check ignores a socket that was
        // replaced.
        if (proxy.webSocket != webSocket) {
            // 不是当前的WebSocket，忽略
            return
        }
        val msg = socketHandler!!.obtainMessage()
        msg.what = 4 // 连接已打开
        socketHandler!!.sendMessage(msg)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        LogUtil.d(TAG, "socket source data is $text")
        if (webSocket != proxy.webSocket) {
            return
        }
        // The raw text goes on as msg.obj, and parsing is left to the message handler.
        val msg = socketHandler?.obtainMessage()
        msg?.what = 9 // 文本消息
        msg?.obj = text
        socketHandler?.sendMessage(msg)
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        if (webSocket != proxy.webSocket) {
            return
        }
        val msg = socketHandler?.obtainMessage()
        msg?.what = 13 // 二进制消息
        msg?.obj = bytes
        socketHandler?.sendMessage(msg!!)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        LogUtil.d(
            TAG,
            "onClosing() called with: webSocket = $webSocket, code = $code, reason = $reason"
        )
        if (webSocket != proxy.webSocket) {
            return
        }
        val msg = socketHandler?.obtainMessage()
        msg?.what = 10 // 正在关闭
        // The close code travels in arg1 and the reason string in obj. onClosed below packs its
        // message the same way.
        msg?.arg1 = code
        msg?.obj = reason
        socketHandler?.sendMessage(msg!!)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        LogUtil.d(
            TAG,
            "onClosed() called with: webSocket = $webSocket, code = $code, reason = $reason"
        )

        if (webSocket != proxy.webSocket) {
            return
        }
        val msg = socketHandler?.obtainMessage()
        msg?.what = 11 // 已关闭
        msg?.arg1 = code
        msg?.obj = reason
        socketHandler?.sendMessage(msg!!)
    }

    /**
     * WebSocket异常关闭调用
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        LogUtil.d(TAG, "onFailure msg is $t code is ${response?.code()}")
        //多个链接的情况下，必须保证是同个webSocket
        if (webSocket != proxy.webSocket) {
            return
        }
        val msg = socketHandler?.obtainMessage()
        msg?.what = 8 // 连接失败
        // A null exception message or request URL becomes "", so SocketFailedBean always gets
        // non-null strings.
        val data =
            SocketFailedBean(t.message ?: "", webSocket.request()?.url()?.url()?.toString() ?: "")
        msg?.obj = data
        socketHandler?.sendMessage(msg!!)
    }

    companion object {
        const val WEBSOCKET_DEFAULT_TAG = "MeetingWebSocket"

        /**
         * 关闭WebSocket时的常量
         */
        const val NORMAL_CLOSURE_STATUS = 1000
        /**
         * Paired with NORMAL_CLOSURE_STATUS; 1000 is the WebSocket protocol's normal-closure code.
         */
        const val NORMAL_CLOSURE_REASON = "GoodBye"
    }
}
