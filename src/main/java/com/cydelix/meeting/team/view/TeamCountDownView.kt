/*
 * Shows a team's remaining time as HH:MM:SS and reports two time points to a callback.
 * setTimeSetting must come before attach, because onAttachedToWindow reads it to start a
 * one-second timer for what is left of duration minutes since teamStartTime. That timer fires
 * onNotifyEnd once, when the remaining whole minutes equal notifyTime, and onFinish(false) at
 * zero. startTeamEndCountDown replaces it with a seconds countdown that ends in onFinish(true).
 * stopTimer freezes the text at zero for good, and detaching drops both the callback and the
 * timer.
 */
package com.cydelix.meeting.team.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.team.bean.TeamTimeParam
import com.cydelix.tangmeeting.databinding.GnetLayoutTeamCountDownViewBinding
import kotlin.math.abs

class TeamCountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    companion object {

        private const val TAG = "TeamCountDownView"
    }

    private var countDownTimer: CountDownTimer? = null
    private lateinit var binding: GnetLayoutTeamCountDownViewBinding
    private var teamTimeParam: TeamTimeParam = TeamTimeParam()
    private var callback: OnTimePointCallback? = null
    /**
     * Once stopTimer sets this, nothing clears it, so updateTimer ignores every later tick from
     * either timer.
     */
    private var timerCancel = false
    private var countDownAfterEnd = false
    private var notifyFired = false

    init {
        binding = GnetLayoutTeamCountDownViewBinding.inflate(LayoutInflater.from(getContext()), this, true)
    }

    private fun format(time: Long): String {
        // Pads single digits to two characters: 5 becomes "05" and 12 stays "12"; values above 99
        // keep all their digits.
        return if (time > 9) time.toString() else "0$time"
    }

    override fun onAttachedToWindow() {
        LogUtil.i(TAG, "onAttachedToWindow -> teamTimeParam: $teamTimeParam")
        if (teamTimeParam.currentTime < teamTimeParam.teamStartTime) {
            // 分组还未启动
            super.onAttachedToWindow()
            return
        }
        val inFuture = teamTimeParam.currentTime - teamTimeParam.teamStartTime
        // Duration is in minutes. With duration 30 and inFuture 300000 ms, this is 1800000 -
        // 300000 = 1500000 ms, so the display starts at 00:25:00.
        val timeInFuture = teamTimeParam.duration * 60 * 1000 - inFuture
        LogUtil.i(TAG, "onAttachedToWindow -> timeInFuture: $timeInFuture")
        // Reset on every attach, so a view that is attached again can notify again.
        notifyFired = false
        // If the elapsed time already reaches the duration, timeInFuture is zero or negative, and
        // the timer finishes almost at once with onFinish(false).
        countDownTimer = object : CountDownTimer(timeInFuture, 1000) {
            override fun onFinish() {
                callback?.onFinish(false)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Seconds are truncated. 179999 ms gives 179, so diff / 60 is 2, and a notifyTime
                // of 2 matches every tick from 179 down to 120.
                val diff = millisUntilFinished / 1000
                updateTimer(diff)
                // This matches on every tick within that whole minute; the flag lets onNotifyEnd run
                // only once.
                if (!notifyFired && teamTimeParam.notifyTime > 0 && diff / 60 == teamTimeParam.notifyTime) {
                    notifyFired = true
                    callback?.onNotifyEnd()
                }
            }
        }
        countDownTimer?.start()
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // The callback is dropped on detach, so setTimerPointCallback must be called again before
        // a later attach can report anything.
        callback = null
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDetachedFromWindow()
    }

    fun setTimeSetting(teamTimeParam: TeamTimeParam){
        // Read only in onAttachedToWindow, so a value set after attach takes effect at the next
        // attach.
        this.teamTimeParam = teamTimeParam
    }

    fun setTimerPointCallback(callback: OnTimePointCallback) {
        this.callback = callback
    }

    fun startTeamEndCountDown(countDown: Long) {
        countDownAfterEnd = true
        // The running timer is cancelled first so that two timers never write the text at once.
        // countDown is in seconds.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(countDown * 1000, 1000) {
            override fun onFinish() {
                callback?.onFinish(true)
            }

            override fun onTick(millisUntilFinished: Long) {
                updateTimer(millisUntilFinished / 1000)
            }
        }
        countDownTimer?.start()
    }

    fun stopTimer() {
        timerCancel = true
        countDownTimer?.cancel()
        // With timerCancel already set, no late tick can overwrite these zeros.
        binding.meetingTimerTv.text = "00:00:00"
    }

    fun updateTimer(expires: Long) {
        if (timerCancel) {
            return
        }
        // Negative input shows as zero. For example, 3725 s splits into 1 h, 2 min and 5 s, shown
        // as 01:02:05.
        val diff = abs(if (expires < 0) 0L else expires)
        val second = diff % 60
        val min = diff / 60 % 60
        val hour = diff / 60 / 60
        val time: String = "${format(hour)}:${format(min)}:${format(second)}"
        binding.meetingTimerTv.text = time
    }

    interface OnTimePointCallback {

        fun onNotifyEnd()

        fun onFinish(isAfterEnd: Boolean)
    }
}
