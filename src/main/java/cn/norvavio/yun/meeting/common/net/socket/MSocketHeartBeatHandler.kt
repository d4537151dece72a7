/*
 * Keeps a WebSocket alive with a fixed-rate timer: each tick sends a ping command through
 * MeetingWebSocketManager and then posts a delayed message to its socketHandler. start and stop
 * share the single timer field, and start always cancels any earlier timer first, so each handler
 * runs only one schedule at a time.
 */
package cn.norvavio.yun.meeting.common.net.socket

import android.os.Message
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand
import cn.norvavio.yun.meetingbase.util.LogUtil
import com.google.gson.Gson
import java.util.Timer
import java.util.TimerTask

/**
 *
 * Description: webSocket心跳机制
 *
 */
open class MSocketHeartBeatHandler(manager: MeetingWebSocketManager) {

    companion object {
        private const val HEART_BEAT_INTERVAL = 10000L

        /**
         * This is shorter than the interval, so the delayed message for one ping falls due before
         * the next ping is sent.
         */
        private const val HEART_BEAT_TIME_OUT = 8000L
    }

    private var webSocketManager: MeetingWebSocketManager = manager

    private var timer: Timer? = null

    private val TAG = "MeetingSocket" + manager.tagSuffix + "HB"

    fun start() {
        LogUtil.d(TAG, "start() called")
        stop()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                try {
                    // Separate try blocks let the delayed message be posted even when sending the
                    // ping throws.
                    sendPing()
                } catch (e: java.lang.Exception) {
                    LogUtil.e(TAG, "sendPing have exception is ${e.message}")
                }
                try {
                    waitPong()
                } catch (e: java.lang.Exception) {
                    LogUtil.e(TAG, "waitPong have exception is ${e.message}")
                }
            }
        }
        try {
            timer = Timer()
            // A delay of 0 sends the first ping immediately and then one every 10 seconds.
            timer!!.schedule(task, 0, HEART_BEAT_INTERVAL)
        } catch (e: Exception) {
            LogUtil.e(TAG, "start have exception is ${e.message}")
        }
    }

    fun stop() {
        try {
            LogUtil.d(TAG, "stop() called")
            timer?.apply {
                cancel()
            }
            timer = null
        } catch (e: Exception) {
            LogUtil.e(TAG, "stop have exception is ${e.message}")
        }
    }

    fun sendPing() {
        LogUtil.d(TAG, "sendPing() called")
        val requestCommonCommand = RequestCommonCommand<Any?>()
        requestCommonCommand.command = webSocketManager.initParams.pingCommand
        val args = HashMap<String, Any>()
        requestCommonCommand.args = args
        // The timestamp is in whole seconds; for example, 12345 ms becomes 12.
        args["timestamp"] = System.currentTimeMillis() / 1000
        webSocketManager.sendWebSocketMessage(Gson().toJson(requestCommonCommand))
    }

    fun waitPong() {
        LogUtil.d(TAG, "waitPong() called")
        val msg: Message = (webSocketManager.socketHandler).obtainMessage()
        msg.what = 12
        (webSocketManager.socketHandler).sendMessageDelayed(msg, HEART_BEAT_TIME_OUT)
    }

}
