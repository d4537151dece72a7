/*
 * Shows the meeting's recording status in one of two looks: a record dot with "rec" text, or a
 * looping Lottie animation with smart-summary text. render() picks the mode from its two flags and
 * returns early when nothing that affects the display has changed. Otherwise it swaps which views
 * are visible and sets the text and the dot drawable. When the mode changes while the view is
 * visible, it restarts the animation. startAnimation sends the smart-summary mode to the Lottie
 * animation and every other case to the base class, while stopAnimation always stops both.
 */
package com.cydelix.meeting.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.airbnb.lottie.LottieAnimationView
import com.sellelor.common.utils.hide
import com.sellelor.common.utils.show
import com.cydelix.tangmeeting.R

class RecordStatusView : BaseStatusView {

    private val recordDotView by lazy {
        findViewById<AppCompatImageView>(R.id.record_dot)
    }
    private val smartSummaryLottie by lazy {
        findViewById<LottieAnimationView>(R.id.smart_summary_lottie)
    }
    private val liveText by lazy {
        findViewById<TextView>(R.id.live_text)
    }
    private val recordTipTxt by lazy {
        findViewById<TextView>(R.id.record_tip_txt)
    }
    private val recordLayout by lazy {
        findViewById<View>(R.id.record_layout)
    }

    /**
     * Set through setRecordStatusClick; while it is null, taps on the record layout do nothing.
     */
    private var recordStatusClick: (() -> Unit)? = null
    /**
     * Null until the first render, so the first render always counts as a mode change and always
     * applies its views.
     */
    private var currentMode: RecordStatusMode? = null
    /**
     * Only compared in RECORDING mode, but stored on every render that gets past the early return.
     */
    private var lastLocalRecording: Boolean? = null


    constructor(context: Context) : this(context, null) {

    }

    enum class RecordStatusMode {
        RECORDING, SMART_SUMMARY
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.gnet_layout_meeting_bar_speak, this)
        // Only record_layout is clickable, not the whole status view.
        recordLayout.setOnClickListener {
            recordStatusClick?.invoke()
        }
        liveText.hide()
        // The Lottie animation loops until stopSmartSummaryLottie cancels it.
        smartSummaryLottie.repeatCount = ValueAnimator.INFINITE
    }

    override fun getRecordDot(): View {
        return recordDotView
    }

    override fun getAnimationTarget(): View {
        return recordDotView
    }

    override fun startAnimation() {
        // Before the first render the mode is null, so the base animation runs.
        if (currentMode == RecordStatusMode.SMART_SUMMARY) {
            startSmartSummaryLottie()
            return
        }
        super.startAnimation()
    }

    override fun stopAnimation() {
        // The Lottie animation is stopped in every mode, so a stop-then-start pair never leaves an
        // old loop playing.
        stopSmartSummaryLottie()
        super.stopAnimation()
    }

    private fun startSmartSummaryLottie() {
        // With system animations disabled, keep the first frame instead of playing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !ValueAnimator.areAnimatorsEnabled()
        ) {
            smartSummaryLottie.progress = 0f
            return
        }
        // This guard keeps a repeated start from jumping back to the first frame of a running
        // loop.
        if (!smartSummaryLottie.isAnimating) {
            smartSummaryLottie.playAnimation()
        }
    }

    private fun stopSmartSummaryLottie() {
        if (smartSummaryLottie.isAnimating) {
            smartSummaryLottie.cancelAnimation()
        }
        // Progress is reset even when nothing was playing, so the next start always begins at
        // frame zero.
        smartSummaryLottie.progress = 0f
    }

    override fun getLivePosition(): Point? {
        return null
    }

    /**
     * x is the horizontal centre of the tip text in parent coordinates and y is this view's bottom
     * edge; with x = 40 and measuredWidth = 60, the integer half is 30, which gives Point(70,
     * bottom).
     */
    override fun getRecPosition(): Point? {
        return if (recordTipTxt == null) null else Point(
            (recordTipTxt.x + recordTipTxt.measuredWidth / 2).toInt(),
            bottom
        )
    }

    fun render(isSmartSummaryOn: Boolean, isLocalRecording: Boolean) {
        val mode = if (isSmartSummaryOn) RecordStatusMode.SMART_SUMMARY else RecordStatusMode.RECORDING
        val modeChanged = mode != currentMode
        // In SMART_SUMMARY mode the local-recording flag is ignored. For example, after
        // render(true, true), a call to render(true, false) returns early, and lastLocalRecording
        // stays true.
        val localRecordingChanged = mode == RecordStatusMode.RECORDING &&
            lastLocalRecording != isLocalRecording
        if (!modeChanged && !localRecordingChanged) {
            return
        }
        currentMode = mode
        lastLocalRecording = isLocalRecording

        when (mode) {
            RecordStatusMode.SMART_SUMMARY -> {
                recordDotView.hide()
                smartSummaryLottie.show()
                recordTipTxt.setText(R.string.gnet_smart_summary_running)
            }

            RecordStatusMode.RECORDING -> {
                // The loop is cancelled before the Lottie view is hidden, so no hidden animation
                // keeps running.
                stopSmartSummaryLottie()
                smartSummaryLottie.hide()
                recordDotView.show()
                recordTipTxt.setText(R.string.rec)
                // With the mode unchanged, only this drawable and the earlier lines are reapplied
                // when the local flag flips; the animation is not restarted.
                recordDotView.setBackgroundResource(
                    if (isLocalRecording) {
                        R.drawable.gnet_svg_record_local
                    } else {
                        R.drawable.gnet_svg_record_smart
                    }
                )
            }
        }

        // Restart the animation only when the mode itself changed
        if (modeChanged && visibility == View.VISIBLE) {
            // Stopping first clears whichever animation the old mode used, and starting then picks
            // the one for the new mode. A render while the view is not visible changes only the
            // views.
            stopAnimation()
            startAnimation()
        }
    }

    fun setRecordStatusClick(click: () -> Unit) {
        recordStatusClick = click
    }
}
