/*
 * Confirm popup that counts down the remaining roll-call time and dismisses itself when the timer
 * finishes. The first timer starts in initPopupContent only if setRollCallInfo was called before,
 * and updateRollCallInfo cancels it and restarts from the new duration. The timer holds the dialog
 * weakly and is cancelled on dismiss.
 */
package com.cydelix.meeting.rollcall

import android.content.Context
import android.os.CountDownTimer
import com.sellelor.common.popup.impl.ConfirmPopupView
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.tangmeeting.AppResources
import java.lang.ref.WeakReference

class RollCallDialog(context: Context) : ConfirmPopupView(context, 0) {
    private var currentTime: Long = 0
    private var countDownTimer: CountDownTimer? = null
    private var rollCallInfo: RollCallInfo? = null

    private fun updateContent(second: Long) {
        // Kept in seconds; updateRollCallInfo uses it as the time still left.
        currentTime = second
        val message = String.format(
            context.getString(AppResources.string.gnet_meeting_roll_call_message),
            second
        )

        this.setContentText(message.replaceHostRoleNameIfNeeded())
    }

    override fun getImplLayoutId(): Int {
        return AppResources.layout.gnet_center_impl_confirm
    }

    override fun initPopupContent() {
        super.initPopupContent()
        if (rollCallInfo != null) {
            // Times are treated as seconds and converted to milliseconds: duration 60 with 15
            // already elapsed gives 45000 ms.
            val leftTime = rollCallInfo!!.duration * 1000 - ((rollCallInfo!!.currentTime - rollCallInfo!!.startTime) * 1000)
            countDownTimer = RollCallCountDownTimer(this, leftTime, 1000)
            countDownTimer!!.start()
        }
    }

    override fun onDismiss() {
        countDownTimer?.cancel()
        super.onDismiss()
    }

    fun setRollCallInfo(rollCallInfo: RollCallInfo) {
        this.rollCallInfo = rollCallInfo
    }

    fun updateRollCallInfo(rollCallInfo: RollCallInfo) {
        val leftDuration: Long = if (this.rollCallInfo == null) {
            rollCallInfo.duration
        } else {
            // Shifts the remaining time by the change in duration: 40 s left and a duration raised
            // from 60 to 90 gives 70 s.
            rollCallInfo.duration - this.rollCallInfo!!.duration + currentTime
        }
        countDownTimer?.cancel()

        countDownTimer = RollCallCountDownTimer(this, leftDuration * 1000L, 1000)
        countDownTimer?.start()
        this.rollCallInfo = rollCallInfo
    }

    class RollCallCountDownTimer(
        dialog: RollCallDialog,
        millisInFuture: Long,
        countDownInterval: Long
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * A weak reference lets the dialog be collected even while the timer is still running.
         */
        private var dialogRef: WeakReference<RollCallDialog> = WeakReference(dialog)

        override fun onFinish() {
            dialogRef.get()?.dismiss()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors, so 4999 ms shows as 4.
            dialogRef.get()?.updateContent(millisUntilFinished / 1000)
        }
    }
}
