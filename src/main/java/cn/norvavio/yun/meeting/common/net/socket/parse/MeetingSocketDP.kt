/*
 * Routes each incoming socket text to one of four parsers by its "type" field, on a dedicated
 * background HandlerThread rather than the caller's thread. The constructor starts that thread and
 * binds a Handler to its looper, and process posts each message there, so messages are handled one
 * at a time in the order they were posted. Only the type is read here; each parser gets the full
 * original text.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager
import cn.norvavio.yun.meetingbase.bean.websocket.BaseMessage
import cn.norvavio.yun.meetingbase.util.LogUtil

import com.google.gson.Gson

class MeetingSocketDP(val webSocketManager:MeetingWebSocketManager){

    private val TAG = "MeetingSocket${webSocketManager.tagSuffix}DP"

    val gson = Gson()
    private val meetingRequestDP = MeetingSocketRequestDP(webSocketManager)
    private val meetingResponseDP = MeetingSocketResponseDP(webSocketManager)
    private val meetingNotifyDP = MeetingSocketNotifyDP(webSocketManager)
    private val meetingCommonDP = MeetingSocketCommonDP(webSocketManager)

    companion object {
    }

    /**
     * These stay nullable because they are set in init; if the looper is null, no handler exists
     * and process drops every message without logging.
     */
    private var dataDpHandlerThread: HandlerThread? = null
    private var dataDpHandler: Handler? = null

    init {
        dataDpHandlerThread = HandlerThread("socket-dp-thread")
        dataDpHandlerThread?.start()
        val looper: Looper? = dataDpHandlerThread?.looper
        if (looper != null) {
            dataDpHandler = Handler(looper)
        }
    }


    fun process(msg: String?) {
        LogUtil.d(TAG, "process() called")
        if (msg == null) {
            return
        }
        dataDpHandler?.post {
            try {
                val message = gson.fromJson<BaseMessage>(msg, BaseMessage::class.java)
                LogUtil.d(TAG, "process() called message type is ${message?.type}")
                if (message != null) {
                    // Any other type, or a missing one, falls through with nothing done.
                    when (message?.type) {
                        "notification" -> {
                            meetingNotifyDP.parse(msg)
                        }
                        "request" -> {
                            meetingRequestDP.parse(msg)
                        }
                        "response" -> {
                            meetingResponseDP.parse(msg)
                        }
                        "common" -> {
                            meetingCommonDP.parse(msg)
                        }

                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "Socket data handler have exception is ${e.message}")
                e.printStackTrace()
            }

        }

    }








}
