/*
 * Shows a centred, shadowless countdown of 3, 2, 1, with each number growing from 50 to 100 sp and
 * fading out over one second, and then calls startLiveBlock. The animator is built when the object
 * is constructed, so it already exists when onCreate runs; it updates the number and lowers repeat
 * on each cycle. A separate main-thread coroutine times the callback at 3000 ms, matching three
 * one-second cycles. When the last cycle ends, the popup sets countdownEnded and dismisses itself,
 * and onDetachedFromWindow reads that flag to decide whether the pending callback still runs.
 */
package com.cydelix.meeting.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import com.sellelor.common.popup.core.CenterPopupView
import com.sellelor.common.utils.LogUtil
import com.cydelix.tangmeeting.R_2

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 自定义3s倒计时消失弹窗
 */
class CountTimeDialog(context: Context, val startLiveBlock: () -> Unit) :
    CenterPopupView(context) {

    /**
     * This is both the number on screen and the count of cycles left; it starts at 3, is only
     * lowered, and is never reset, so each instance counts down once.
     */
    private var repeat = 3

    private var startLiveJob: Job? = null

    private var countdownEnded = false

    override fun getImplLayoutId(): Int = R_2.layout.gnet_dialog_count_time

    override fun onCreate() {
        super.onCreate()
        popupInfo.hasShadowBg = false
        // Starting inside post waits until the text view has been laid out, so the first frames
        // land on a view already in the window.
        findViewById<View>(R_2.id.count_time_text).post {
            // With repeat at 3, repeatCount is 2, which gives three runs of 1000 ms, or 3000 ms in
            // total.
            animator.repeatCount = repeat - 1 // 设置动画循环次数
            animator.start()
            // The job is kept so onDetachedFromWindow can cancel it, and MainScope runs
            // startLiveBlock on the main thread.
            startLiveJob = MainScope().launch {
                delay(3000)  // 动画3秒刚好结束
                startLiveBlock.invoke()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only a popup closed before its countdown ran out drops the start. The countdown's own
        // end dismisses it at the moment the start is due, and that start must still run.
        if (!countdownEnded) startLiveJob?.cancel()
    }

    private val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1000
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener {
            // 进行0~1的缩放和透明度变化
            val percentProgress = it.animatedValue as Float
            if (percentProgress < 0 || percentProgress > 1) return@addUpdateListener
            // Frames that arrive after the popup has left the window change nothing.
            if (isAttachedToWindow) {
                findViewById<TextView>(R_2.id.count_time_text)?.text = (repeat).toString()
                findViewById<TextView>(R_2.id.count_time_text)?.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 50 + 50 * percentProgress
                )
                findViewById<View>(R_2.id.count_time_text).alpha = 1 - percentProgress
            }

        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                // 初始值
                findViewById<TextView>(R_2.id.count_time_text)?.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, 50f
                )
                findViewById<TextView>(R_2.id.count_time_text)?.alpha = 1f
                findViewById<TextView>(R_2.id.count_time_text)?.text = (repeat).toString()
            }

            override fun onAnimationEnd(animator: Animator) {
                LogUtil.i("CountDown", "repeat: $repeat")
                // 结束后退出
                if (repeat <= 1) {
                    countdownEnded = true
                    dismiss()
                }
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) { repeat --  }
        })
    }
}
