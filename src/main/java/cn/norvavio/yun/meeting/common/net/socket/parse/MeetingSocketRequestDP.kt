/*
 * Parses each incoming socket text into a RequestCommonCommand with Gson and posts it to the
 * request callback on the UI thread; parse failures are logged and the message is dropped.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand
import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil

import com.google.gson.Gson

/**
 * 服务返回数据处理类
 */
class MeetingSocketRequestDP(private val webSocketManager: MeetingWebSocketManager) {
    /**
     * The manager's tagSuffix keeps log lines from different manager instances apart.
     */
    private val TAG = "MeetingSocket" + webSocketManager.tagSuffix + "DP-Request"

    val gson: Gson = Gson()

    fun parse(msg: String) {
        try {
            // The generic argument is unchecked at runtime; a null Gson result makes this cast
            // throw, which the catch below logs.
            val command = this.gson.fromJson(msg, RequestCommonCommand::class.java) as RequestCommonCommand<Any>
            LogUtil.d(TAG, "parse() called with: message command is = " + command.command)
            // The callback runs later on the UI thread, outside this try, so its exceptions are
            // not caught here.
            ThreadManager.getInstance().runOnUi {
                webSocketManager.callbackDelegate?.getMSRequestCallBack()?.onRequestBase(command)
            }
        } catch (e: Exception) {
            LogUtil.d(TAG, "parse() failed for message: " + msg + ", error: " + e)
        }
    }

    companion object
}
