/*
 * Owns one WebSocketRequest for a MeetingWebSocketManager. createWebSocket builds the request with
 * the manager as listener, the send methods write through it, and closeWebSocket closes it. Calls
 * made before createWebSocket find no request and return false.
 */
package cn.norvavio.yun.meeting.common.net.socket.callback

import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager
import cn.norvavio.yun.meetingbase.net.socket.WebSocketRequest
import cn.norvavio.yun.meetingbase.util.LogUtil

import okhttp3.WebSocket

import okio.ByteString

open class MeetingWebSocketProxy(manager: MeetingWebSocketManager) {

    companion object

    private var request: WebSocketRequest? = null

    /**
     * Built from the manager's tagSuffix, so each proxy logs under a tag that carries its
     * manager's suffix.
     */
    private val TAG = "MeetingSocket" + manager.tagSuffix + "PY"

    var webSocket: WebSocket? = null

    private var webSocketManager: MeetingWebSocketManager = manager

    fun sendWebSocketMessage(text: String?): Boolean {
        LogUtil.d(TAG, "sendWebSocketMessage() called")
        return request?.send(text) ?: false
    }

    fun sendWebSocketMessage(text: ByteString?): Boolean {
        return request?.send(text) ?: false
    }

    fun closeWebSocket(code: Int, reason: String?): Boolean {
        LogUtil.d(TAG, "closeWebSocket() called with: code = $code, reason = $reason")
        // Returns false when no request exists; webSocket is cleared either way.
        val close = request?.close(code, reason) ?: false
        webSocket = null
        return close
    }

    fun createWebSocket(url: String?) {
        LogUtil.d(TAG, "createWebSocket() called with: url = $url")
        var finalUrl = url ?: ""
        val params = webSocketManager.initParams.urlParams
        val timeOffset = params?.getTimeOffset()
        if (timeOffset != null) {
            val offset = timeOffset.toLong()
            LogUtil.d(TAG, "createWebSocket getTimeOffset: $offset")
            // The offset joins an existing query with & or starts one with ?. For example, /ws
            // with offset 300 becomes /ws?time_offset=300, and /ws?a=1 becomes
            // /ws?a=1&time_offset=300.
            finalUrl += if (finalUrl.contains("?")) {
                "&time_offset=$offset"
            } else {
                "?time_offset=$offset"
            }
        }
        LogUtil.d(TAG, "createWebSocket() called with: finalUrl = $finalUrl")
        // The manager is set as the listener, so events from this socket are delivered to it.
        request = WebSocketRequest.Builder()
            .url(finalUrl)
            .hostTag("meeting")
            .tag(webSocketManager.initParams.tag)
            .listener(webSocketManager)
            .build()
        webSocket = request?.request()
    }

}
