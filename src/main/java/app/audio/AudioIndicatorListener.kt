/*
 * Shows and hides an AudioIndicatorView's microphone views as a speaking animation runs. On start
 * only micSpeakingView is visible. On end it hides, and micOpenView shows only while the
 * indicator's animating flag is true. Cancel and repeat change nothing.
 */
package app.audio

import android.animation.Animator
import cn.norvavio.yun.meetingsdk.chatcall.widget.AudioIndicatorView
import ui.VisibilityUtils

class AudioIndicatorListener(val indicatorView: AudioIndicatorView) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        VisibilityUtils.setVisible(indicatorView.micSpeakingView, true)
        VisibilityUtils.setVisible(indicatorView.micMutedView, false)
        VisibilityUtils.setVisible(indicatorView.micOpenView, false)
    }

    override fun onAnimationEnd(animation: Animator) {
        VisibilityUtils.setVisible(indicatorView.micSpeakingView, false)
        // micMutedView is left as the start callback set it, which is hidden.
        VisibilityUtils.setVisible(indicatorView.micOpenView, indicatorView.animating)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
