/*
 * Owns the AI subtitle status widget inside a given container. onBind builds the widget and
 * attaches it hidden, then observes three view-model results that show or hide it and refresh its
 * audio icon, text and timbre icon. onUnbind detaches the widget and clears the reference. Every
 * update goes through a null-safe call, so an update that arrives after unbinding leaves no view
 * to change.
 */
package com.cydelix.meeting.aisubtitle

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.cydelix.components.base.BaseViewDelegate

class AISubtitleStatusViewDelegate(
    private val container: ConstraintLayout,
    private val onClickListener: (() -> Unit)? = null,
    private val onAudioClickListener: (() -> Unit)? = null
) : BaseViewDelegate() {
    private var aiSubtitleStatusView: AISubtitleStatusView? = null

    /**
     * Created on first access, which happens inside onBind.
     */
    private val aiSubtitleViewModel: AISubtitleViewModel by lazy { getViewModel(AISubtitleViewModel::class.java) }

    private fun bindView() {
        aiSubtitleStatusView = AISubtitleStatusView(context, null)
        // Clears every existing child of the container first, so the new status view is its only
        // child.
        container.removeAllViews()
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Pins the view to the container's top-left corner at its wrapped size.
        params.topToTop = ConstraintSet.PARENT_ID
        params.leftToLeft = ConstraintSet.PARENT_ID
        container.addView(aiSubtitleStatusView, params)
        // Wraps the constructor callbacks, so a null listener turns the click into a no-op.
        aiSubtitleStatusView?.setAISubtitleStatusClick { onClickListener?.invoke() }
        aiSubtitleStatusView?.setAISubtitleAudioClick { onAudioClickListener?.invoke() }
        // Starts hidden until subtitleChangedResult reports true.
        aiSubtitleStatusView?.hide()
    }

    private fun unBindView() {
        aiSubtitleStatusView?.let { container.removeView(it) }
        aiSubtitleStatusView = null
    }

    override fun onBind() {
        bindView()
        // True shows the view and reads the current audio setting right away, so the icon and text
        // are correct before any audio-type change is emitted; false hides the view.
        aiSubtitleViewModel.subtitleChangedResult.observe(this) {
            if (it) {
                aiSubtitleStatusView?.show()
                val type = aiSubtitleViewModel.getAudioSettingType()
                aiSubtitleStatusView?.setShowAudioImage(type)
                aiSubtitleStatusView?.setShowAudioText(type)
            } else
                aiSubtitleStatusView?.hide()
        }

        // Later audio-type changes update the icon and text without changing visibility.
        aiSubtitleViewModel.subtitleAudioTypeChangedResult.observe(this) {
            aiSubtitleStatusView?.setShowAudioImage(it)
            aiSubtitleStatusView?.setShowAudioText(it)
        }

        aiSubtitleViewModel.subtitleAudioTimbreChangedResult.observe(this) {
            aiSubtitleStatusView?.setShowImage(it)
        }
    }

    override fun onUnbind() {
        unBindView()
    }

    companion object {
        private const val TAG = "AISubtitleStatusViewDelegate"
    }
}
