/*
 * Logs how long the steps of a speech recognition flow take, using SystemClock.elapsedRealtime
 * stamps kept in shared volatile fields of a singleton. A start mark stores a stamp, and a later
 * mark subtracts that stamp and logs the difference, so each pair of calls must run in order.
 * reset clears the stamps so that the next frame counts as the first again. Every method does
 * nothing while isEnabled is false.
 */
package cn.norvavio.yun.meetingsdk.speech.monitor

import android.os.SystemClock
import cn.norvavio.yun.meetingbase.util.LogUtil

/**
 * 语音识别性能监控器
 * 用于测量关键耗时节点
 *
 * 使用方式：
 * 1. 在流程起点调用 markRecordStart()
 * 2. 在 Socket 连接起点调用 markSocketConnectStart()
 * 3. 在 Socket 连接成功调用 markSocketConnected()
 * 4. 在每帧识别时调用 markTransFrame()
 * 5. 在收到识别结果时调用 markTransReceived()
 * 6. 在识别结果上屏时调用 markTransDisplayed()
 */
object SpeechPerformanceMonitor {

    private const val TAG = "SpeechPerfMonitor"

    @Volatile var isEnabled: Boolean = false

    @Volatile private var recordStartTime: Long = 0L

    @Volatile private var lastFrameTime: Long = 0L

    @Volatile private var isFirstFrame: Boolean = true

    @Volatile private var socketConnectStartTime: Long = 0L

    @Volatile var lastTransReceivedTime: Long = 0L
        /**
         * Other code can read this value, but only markTransReceived and reset write it.
         */
        private set

    fun markRecordStart() {
        if (!isEnabled) return
        recordStartTime = SystemClock.elapsedRealtime()
        LogUtil.d(TAG, "markRecordStart: $recordStartTime")
    }

    fun markSocketConnectStart() {
        if (!isEnabled) return
        socketConnectStartTime = SystemClock.elapsedRealtime()
        LogUtil.d(TAG, "markSocketConnectStart: $socketConnectStartTime")
    }

    fun markSocketConnected() {
        if (!isEnabled) return
        val elapsed = SystemClock.elapsedRealtime() - socketConnectStartTime
        LogUtil.i(TAG, "Socket连接耗时: ${elapsed}ms")
    }

    fun markTransFrame() {
        if (!isEnabled) return
        val now = SystemClock.elapsedRealtime()
        // The first frame after a reset is timed from the record start stamp. Each later frame is
        // timed from the previous one: frames at 1200 and 1240 ms log an interval of 40 ms.
        if (isFirstFrame) {
            isFirstFrame = false
            val firstFrameDelay = now - recordStartTime
            LogUtil.i(TAG, "录音开始→首帧识别: ${firstFrameDelay}ms")
        } else {
            val frameInterval = now - lastFrameTime
            LogUtil.i(TAG, "帧间隔: ${frameInterval}ms")
        }
        // This is set on every frame, including the first, so the second frame's interval is
        // measured from the first frame.
        lastFrameTime = now
    }

    fun markTransReceived() {
        if (!isEnabled) return
        lastTransReceivedTime = SystemClock.elapsedRealtime()
    }

    fun markTransDisplayed() {
        if (!isEnabled) return
        val receivedTime = lastTransReceivedTime
        // A value of zero means no result has been marked since the last reset, so nothing is
        // logged.
        if (receivedTime <= 0) return
        val displayDelay = SystemClock.elapsedRealtime() - receivedTime
        LogUtil.i(TAG, "识别返回→上屏: ${displayDelay}ms")
    }

    fun reset() {
        // reset is gated as well, so turning isEnabled off before calling it leaves the old stamps
        // in place for when monitoring resumes.
        if (!isEnabled) return
        recordStartTime = 0L
        lastFrameTime = 0L
        isFirstFrame = true
        socketConnectStartTime = 0L
        lastTransReceivedTime = 0L
        LogUtil.d(TAG, "reset")
    }
}
