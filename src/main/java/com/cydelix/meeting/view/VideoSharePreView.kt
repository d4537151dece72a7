/*
 * Runs a short preview before a video share starts. startPreview shows the view and puts a new GL
 * surface into the container. Once that surface is created, the listener gets the surface for
 * preview and the chronometer starts. The tick listener counts down from TIME_DELAY. At zero,
 * startShare hides the view, stops the chronometer, empties the container and tells the listener
 * to start sharing. The listener is dropped on detach.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.tangmeeting.R

class VideoSharePreView : ConstraintLayout {

    companion object {
        private const val TAG = "VideoSharePreView"
        /**
         * Countdown length in chronometer ticks: 3, 2 and 1 are shown, and the fourth tick reaches
         * zero and starts the share.
         */
        private const val TIME_DELAY = 4L
    }

    private lateinit var countDownText: Chronometer
    private lateinit var previewTipTxt: TextView
    private lateinit var previewContainer: FrameLayout


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.gnet_layout_video_share_preview, this)
        init(context)
    }


    private var videoShareListener: VideoShareListener? = null

    /**
     * Both methods have empty default bodies, so an implementer overrides only the callbacks it
     * needs.
     */
    interface VideoShareListener {
        fun startPreview(glSurfaceView: TangGLSurfaceView) {}
        fun startShare() {}
    }

    private fun startShare() {
        // Hiding and stopping the countdown before the listener runs keeps the countdown from
        // ticking again after sharing has begun.
        visibility = View.GONE
        countDownText.stop()
        previewContainer.removeAllViews()
        videoShareListener?.startShare()
    }

    fun init(context: Context) {
        countDownText = findViewById(R.id.preview_countdown_txt)
        previewTipTxt = findViewById(R.id.preview_tip_txt)
        previewContainer = findViewById(R.id.preview_container)
        // Counts down once per tick and starts sharing when it reaches zero
        countDownText.onChronometerTickListener =
            object : Chronometer.OnChronometerTickListener {
                // The countdown state lives in this listener object across ticks. It is reset to
                // TIME_DELAY before startShare, so the next preview counts down from the start
                // again.
                var time = TIME_DELAY

                override fun onChronometerTick(chronometer: Chronometer) {
                    time -= 1
                    if (time == 0L) {
                        time = TIME_DELAY
                        startShare()
                    } else {
                        chronometer.text = time.toString()
                    }
                }
            }
    }

    fun setVideoShareListener(videoShareListener: VideoShareListener?) {
        this.videoShareListener = videoShareListener
    }


    fun startPreview(tip: String?) {
        // A null tip stays null, so the tip text is cleared.
        val shareTip = tip?.let { it.replaceHostRoleNameIfNeeded() }
        previewTipTxt.text = shareTip
        visibility = View.VISIBLE
        // Clearing first keeps at most one preview surface in the container across repeated
        // startPreview calls.
        previewContainer.removeAllViews()
        val view = TangGLSurfaceView(context)
        view.setBackgroundColor(context.resources.getColor(android.R.color.transparent))
        previewContainer.addView(
            view,
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        // The countdown starts only after the surface exists and the listener has had it, so the
        // countdown never runs against a surface that has not been created.
        view.addSurfaceCreateListener {
            videoShareListener?.startPreview(view)
            countDownText.start()
            true
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detach, a startShare from a late tick reaches no listener, because the call uses
        // ?.
        videoShareListener = null
    }

}
