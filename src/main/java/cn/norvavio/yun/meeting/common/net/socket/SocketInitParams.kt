/*
 * Holds the mutable settings for one websocket connection: heartbeat ping command, log tag,
 * reconnect limits, logging switches and the URL sources. Every field has a default except
 * websocketUrl.
 */
package cn.norvavio.yun.meeting.common.net.socket

data class SocketInitParams(var pingCommand: String = "ws.ping",
                            var tag: String = "MeetingWebSocket",
                            var isTV: Boolean = false,
                            var tagSuffix: String = "",
                            var maxReconnectCount: Int = 5,
                            var reconnectLoop: Boolean = false,
                            var isHeartBeat: Boolean = true,
                            var isDetailLog: Boolean = true,
                            var websocketUrl: IMeetingWebsocketUrl?,
                            var urlParams: IUrlParams? = null) {
    /**
     * Lets callers leave out the URL. websocketUrl becomes null and the other fields keep the
     * primary defaults. Because the primary constructor requires websocketUrl, a bare
     * SocketInitParams() call resolves here.
     */
    constructor(
            pingCommand: String = "ws.ping", tag: String = "MeetingWebSocket", isTV: Boolean = false, tagSuffix: String = ""
    ) : this(pingCommand = pingCommand, tag = tag, isTV = isTV, tagSuffix = tagSuffix, maxReconnectCount = 5, reconnectLoop = false, isHeartBeat = true, websocketUrl = null)

    /**
     * Prints only pingCommand and isTV.
     */
    override fun toString(): String {
        return "SocketInitParams(pingCommand='${pingCommand}')," +
                "isTv=$isTV"
    }
}
