package cn.norvavio.yun.meeting.common.net.socket

/** Supplies a fresh websocket URL before each reconnect; the callback gets (isSuccess, url). */
interface IMeetingWebsocketUrl {
    fun getUrl(callback: (isSuccess: Boolean, url: String?) -> Unit)
}
