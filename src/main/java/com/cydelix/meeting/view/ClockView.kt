/*
 * A TextView that counts down from a number of seconds and shows the remaining time in one of
 * three formats chosen by type. Callers set the listener, duration, notice threshold and type,
 * then call start. start builds a CountDownTimer whose ticks format the remaining seconds through
 * dealTime and fire the listener's notice callback once the threshold is reached. A zero or
 * negative duration skips the timer and shows a zero placeholder or the text set by setContent.
 * stop cancels the running timer.
 */
package com.cydelix.meeting.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.TextView
import kotlin.jvm.JvmOverloads

@SuppressLint("AppCompatCustomView")
class ClockView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) :
    TextView(context, attrs) {
    /**
     * Format codes compared against type in dealTime and setTextContent; TEXT, and any other
     * value, falls to the last branch of each.
     */
    companion object {
        var HOUR = 0

        var MIN = 1

        var SEC = 2

        var TEXT = 3

        /**
         * Left-pads a single-digit number with a zero, so "5" becomes "05"; longer strings pass
         * through unchanged.
         */
        private fun timeStrFormat(timeStr: String): String {
            if (timeStr.length == 1) {
                return "0$timeStr"
            }
            return timeStr
        }
    }

    interface ClockListener {
        fun onCountDownNotice()

        fun onCountDownFinish()
    }

    private var mClockListener: ClockListener? = null
    private var distanceTime: Long = 0
    private var noticeTime: Long = 0
    private var type: Int = MIN
    private var content: String? = null
    private var countDownTimer: CountDownTimer? = null
    private var hasNoticed: Boolean = false

    /**
     * 处理时间
     */
    private fun dealTime(time: Long): String {
        val timeStrBuilder = StringBuffer()
        // Whole days are dropped first, then hours, minutes and seconds are split off. For 3725
        // this gives 1, 2 and 5, shown as "01:02:05" for HOUR, "02:05" for MIN (hours omitted) and
        // "05" for any other type.
        var temp = time % (60 * 60 * 24)

        //小时数
        val h = temp / (60 * 60)
        temp %= 60 * 60
        //分钟数
        val m = temp / 60
        //秒
        val s = temp % 60
        val houre: String = timeStrFormat("$h")
        val min: String = timeStrFormat("$m")
        val sec: String = timeStrFormat("$s")
        if (type == HOUR) {
            timeStrBuilder.append(houre).append(":")
                .append(min).append(":").append(sec)
        } else if (type == MIN) {
            timeStrBuilder.append(min).append(":").append(sec)
        } else {
            timeStrBuilder.append(sec)
        }
        return timeStrBuilder.toString()
    }

    private fun setTextContent() {
        val textContent: String?
        textContent = if (type == HOUR) {
            "00:00:00"
        } else if (type == MIN) {
            "00:00"
        } else if (type == SEC) {
            "00"
        } else {
            content
        }
        text = textContent
    }

    fun setClockListener(clockListener: ClockListener?) {
        mClockListener = clockListener
    }

    /**
     * 设置内容
     */
    fun setContent(content: String?) {
        this.content = content
    }

    /**
     * 设置时间
     */
    fun setDistanceTime(distanceTime: Long) {
        this.distanceTime = distanceTime
    }

    /**
     * 提醒时间
     */
    fun setNoticeTimeTime(noticeTime: Long) {
        this.noticeTime = noticeTime
    }

    /**
     * 设置时间格式
     */
    fun setType(type: Int) {
        this.type = type
    }

    /**
     * 开始倒计时
     */
    fun start() {
        // With nothing to count, the zero placeholder for the current type is shown, or the
        // content text when type is not HOUR, MIN or SEC.
        if (distanceTime <= 0) {
            setTextContent()
            return
        }
        // Cancelling the previous timer keeps only one timer writing to this view when start is
        // called again.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        countDownTimer = object : CountDownTimer(distanceTime * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Milliseconds are floored to whole seconds, so a tick with 89500 ms left shows 89
                // seconds.
                val currentSeconds = millisUntilFinished / 1000
                text = dealTime(currentSeconds)
                val noticeTime = noticeTime
                // The notice fires at most once per view, on the first tick at or below
                // noticeTime, and only when noticeTime is positive. type and noticeTime are read
                // on every tick, so changing them mid-countdown takes effect on the next tick.
                if (noticeTime > 0 && currentSeconds <= noticeTime && !hasNoticed) {
                    mClockListener?.onCountDownNotice()
                    hasNoticed = true
                }
                invalidate()
            }

            override fun onFinish() {

            }
        }
        (countDownTimer as CountDownTimer).start()
    }

    fun stop() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

}
