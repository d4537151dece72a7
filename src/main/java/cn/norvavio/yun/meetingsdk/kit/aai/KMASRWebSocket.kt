/*
 * Wraps MeetingWebSocketManager for the ASR stream and passes its socket events on to one
 * caller-supplied IMSBaseCallBack. The init block sets up the manager with no heartbeat and no
 * detailed logging. Its URL params get the time offset from the optional provider each time the
 * manager asks for it. The init block also builds one callback adapter that every connectWss call
 * reuses. Call connectWss before sendMessage. close and release both force-close the socket.
 */
package cn.norvavio.yun.meetingsdk.kit.aai

import cn.norvavio.yun.meeting.common.net.socket.IUrlParams
import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager
import cn.norvavio.yun.meeting.common.net.socket.SocketInitParams
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSBaseCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MSBaseCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter
import cn.norvavio.yun.meetingbase.util.LogUtil
import okio.ByteString

class KMASRWebSocket(
    private val callback: IMSBaseCallBack,
    private val timeOffsetProvider: (() -> Long)? = null,//时间戳偏移量
) {
    companion object {
        const val TAG = "KASRWebSocket"
    }

    private val webSocketClient: MeetingWebSocketManager
    private val wssCb: MeetingSocketCallBackAdapter

    init {
        // 不使用心跳，也不输出详细日志
        val webSocketInitParams = SocketInitParams()
        webSocketInitParams.isHeartBeat = false
        webSocketInitParams.isDetailLog = false
        webSocketInitParams.urlParams = object : IUrlParams {
            override fun getTimeOffset(): Long? {
                val offset = timeOffsetProvider?.invoke()
                LogUtil.d(TAG, "getTimeOffset: $offset")
                return offset
            }
        }
        webSocketClient = MeetingWebSocketManager(webSocketInitParams)
        // Built once, so every later createWebSocket call, reconnects included, reports to the
        // same callback.
        wssCb = object : MeetingSocketCallBackAdapter() {
            // Returns a new inner adapter on each call. Every handler runs the base handling first
            // and then forwards to the callback.
            override fun getMSBaseCallBack(): MSBaseCallBackAdapter? {
                return object : MSBaseCallBackAdapter() {
                    override fun onSocketClosed(code: Int, reason: String?) {
                        super.onSocketClosed(code, reason)
                        LogUtil.d(TAG, "wssCb onSocketClosed $code , $reason")
                        callback.onSocketClosed(code, reason)
                    }

                    override fun onSocketFailure(reason: String?) {
                        super.onSocketFailure(reason)
                        LogUtil.d(TAG, "wssCb onSocketFailure $reason")
                        callback.onSocketFailure(reason)
                    }

                    /**
                     * Messages are forwarded without logging, unlike the open, close and failure
                     * events.
                     */
                    override fun onSocketMessage(text: ByteString?) {
                        super.onSocketMessage(text)
                        callback.onSocketMessage(text)
                    }

                    override fun onSocketOpen() {
                        super.onSocketOpen()
                        LogUtil.d(TAG, "wssCb onSocketOpen")
                        callback.onSocketOpen()
                    }
                }
            }
        }

    }

    fun close() {
        webSocketClient.forceCloseWebSocket()
    }

    fun connectWss(wss: String) {
        LogUtil.d(TAG, "connectWss: $wss")
        // The full URL, query included, is written to the debug log.
        webSocketClient.createWebSocket(wss, wssCb)
    }

    fun isActive(): Boolean {
        return webSocketClient.isActive
    }

    fun isConnected(): Boolean {
        return webSocketClient.isConnected
    }

    fun release() {
        webSocketClient.forceCloseWebSocket()
    }

    /**
     * The bytes go straight to the manager. This method does not check the connection first.
     */
    fun sendMessage(message: ByteArray) {
        webSocketClient.sendWebSocketMessage(message)
    }
}
