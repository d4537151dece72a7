/*
 * Centered popup without a shadow that shows a text and counts down from sec, one number per
 * one-second cycle. In each cycle the number grows from 34sp to 68sp while it fades out. The
 * animator starts once the counter view has been posted. It lowers repeat at each cycle boundary,
 * and after the last cycle it calls dismissBlock and closes. Any earlier dismiss sets
 * isForceDismiss, which stops dismissBlock from running.
 */
package com.cydelix.meeting.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import com.sellelor.common.popup.core.CenterPopupView
import com.cydelix.tangmeeting.R

@SuppressLint("ViewConstructor")
class CountDownTextDialog(
    context: Context,
    val sec: Int,
    val text: String,
    private val dismissBlock: () -> Unit,
) : CenterPopupView(context) {
    /**
     * Set by every dismiss, including the one at the end of the countdown, which comes after the
     * dismissBlock check.
     */
    private var isForceDismiss = false
    override fun dismiss() {
        super.dismiss()
        isForceDismiss = true
    }

    override fun getImplLayoutId(): Int {
        return R.layout.gnet_dialog_count_down_text
    }

    /**
     * The number on screen; with sec = 3 it shows 3, 2 and then 1.
     */
    private var repeat = sec
    override fun onCreate() {
        super.onCreate()
        popupInfo.hasShadowBg = false
        findViewById<TextView>(R.id.tv_content)?.text = text
        findViewById<TextView>(R.id.count_time_text)?.let {
            it.post {
                animator.start()
            }
        }
    }

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1000
        // sec - 1 repeats give sec cycles, so sec = 3 lasts three seconds.
        repeatCount = sec - 1
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener {
            val value = it.animatedValue as Float
            // Skips frames once the popup is no longer attached to the window.
            if (value in 0.0f..1.0f && isAttachedToWindow) {
                findViewById<TextView>(R.id.count_time_text)?.let { time ->
                    time.text = this@CountDownTextDialog.repeat.toString()
                    time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34 + 34 * value)
                    time.alpha = 1 - value
                }

            }

        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                findViewById<TextView>(R.id.count_time_text)?.let { time ->
                    time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50f)
                    time.alpha = 1f
                    time.text = this@CountDownTextDialog.repeat.toString()
                }

            }

            override fun onAnimationEnd(animation: Animator) {
                // repeat reaches 1 only in the final cycle, after all sec - 1 repeats have lowered
                // it.
                if (this@CountDownTextDialog.repeat == 1) {
                    if (!isForceDismiss) dismissBlock()

                    this@CountDownTextDialog.dismiss()
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {
                repeat--
            }

        })
    }
}
