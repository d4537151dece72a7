/*
 * Wraps one MeetingWebSocketManager for the real-time transcription stream. connectWss strips
 * obsolete parameters from the URL through SpeechWssUrlUtil, appends the SDK channel when there is
 * one, logs only a query-free description and opens the socket with wssCb. wssCb logs each socket
 * event and forwards it to the IMSBaseCallBack given to the constructor, while sendMessage pushes
 * raw bytes the other way. The socket runs without heartbeat, and its URL parameters take a time
 * offset read from the SpeechManagerBase listener's record time. close and release perform the
 * same forced close.
 */
package cn.norvavio.yun.meetingsdk.speech.wss

import cn.norvavio.yun.meeting.common.net.socket.IUrlParams
import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager
import cn.norvavio.yun.meeting.common.net.socket.SocketInitParams
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSBaseCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MSBaseCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter
import cn.norvavio.yun.meeting.common.util.ChannelUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.speech.SpeechManagerBase
import okio.ByteString

class SpeechWssManager(private val mCb: IMSBaseCallBack, private val mManager: SpeechManagerBase) {

    companion object {
        const val TAG = "SpeechWssManager"
    }

    /**
     * ws连接管理
     */
    private val webSocketClient = MeetingWebSocketManager(SocketInitParams().apply {
        isHeartBeat = false
        isDetailLog = false
        urlParams = (object : IUrlParams {
            // Evaluated on each call rather than captured once, so it returns the listener's
            // current record time, or null when mManager has no actListener.
            override fun getTimeOffset(): Long? {
                val timeOffset = mManager.actListener?.getRecordTime()
                LogUtil.d(TAG, "getTimeOffset: $timeOffset")
                return timeOffset
            }
        })
    })

    fun close() {
        webSocketClient.forceCloseWebSocket()
    }

    fun connectWss(wss: String) {
        // Obsolete parameters are removed before the channel is appended, so the appended
        // kmt_channel is never filtered out.
        val safeWss = SpeechWssUrlUtil.removeObsoleteParams(wss)
        val channel = ChannelUtil.getChannelToSDK().channel
        val finalWss = if (!channel.isNullOrEmpty()) {
            SpeechWssUrlUtil.appendParam(safeWss, "kmt_channel", channel)
        } else {
            safeWss
        }
        // Only scheme, host, port and path are logged, so the query string never reaches the log.
        LogUtil.d(TAG, "准备连接实时转写 WebSocket：${SpeechWssUrlUtil.safeDescription(finalWss)}")
        webSocketClient.createWebSocket(finalWss, wssCb)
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
     * 发送消息
     */
    fun sendMessage(message: ByteArray) {
        webSocketClient.sendWebSocketMessage(message)
    }

    /**
     * Declared after webSocketClient but read only by connectWss, which can run only after
     * construction, so the initialization order does not matter.
     */
    private val wssCb = object : MeetingSocketCallBackAdapter() {
        override fun getMSBaseCallBack() = object : MSBaseCallBackAdapter() {

            override fun onSocketClosed(code: Int, reason: String?) {
                super.onSocketClosed(code, reason)
                LogUtil.d("MeetingSpeechVM", "wssCb onSocketClosed $code , $reason")
                mCb.onSocketClosed(code, reason)
            }

            override fun onSocketFailure(reason: String?) {
                super.onSocketFailure(reason)
                LogUtil.d("MeetingSpeechVM", "wssCb onSocketFailure $reason")
                mCb.onSocketFailure(reason)
            }

            override fun onSocketMessage(text: ByteString?) {
                super.onSocketMessage(text)
                mCb.onSocketMessage(text)
            }

            override fun onSocketOpen() {
                super.onSocketOpen()
                LogUtil.d("MeetingSpeechVM", "wssCb onSocketOpen")
                mCb.onSocketOpen()
            }
        }
    }
}
