/*
 * Decodes a socket message of the "common" kind into a BaseResponseMessage and hands both the
 * decoded object and the original text to the manager's common callback on the UI thread. A parse
 * failure is caught and printed, so no callback is made for that message.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil

import com.google.gson.Gson

class MeetingSocketCommonDP(private val webSocketManager: MeetingWebSocketManager) {

    private val TAG = "MeetingSocket${webSocketManager.tagSuffix}DP-Common"

    val gson = Gson()

    companion object {
    }

    fun parse(msg: String) {
        try {
            val message = gson.fromJson(msg, BaseResponseMessage::class.java)
            LogUtil.d(TAG, "process() called with: message command = ${message?.command}")
            ThreadManager.getInstance().runOnUi {
                // The raw text goes along with the decoded message, and nothing is delivered when
                // no common callback is set.
                webSocketManager.callbackDelegate.msCommonCallBack?.onDefault(message, msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
