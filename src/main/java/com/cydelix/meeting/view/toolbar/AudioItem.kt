/*
 * Shows the toolbar button for meeting audio. onAudioStateChanged picks the icon, label and
 * speaking animation for each AudioState. onSpeakingStateChanged swaps the static icon for a
 * looping Lottie animation while the user speaks. Both extra views are added on top of the base
 * item's image container at construction and start hidden. The last audio state is kept so that
 * hiding the animation can restore the small tip image, which only the NONE state shows.
 */
package com.cydelix.meeting.view.toolbar

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.cydelix.degelate.base.AudioState
import com.cydelix.degelate.base.IAudioItem
import com.cydelix.tangmeeting.R_2

class AudioItem(context: Context, toolBarItemData: ToolBarItemData) : ToolBarItem(context, toolBarItemData),
    IAudioItem {
    private var speakingAnimationView: LottieAnimationView
    private var voiceTipImageView: ImageView
    /**
     * Tracks whether the animation is currently swapped in, so repeated speaking callbacks with
     * the same value neither restart playback nor re-show the icon.
     */
    private var isShowingSpeakingAnim = false
    /**
     * Last state passed to onAudioStateChanged. It starts at NONE and is read by hideSpeakingAnim
     * to decide whether the tip image comes back.
     */
    private var currentAutoState = AudioState.NONE

    init {
        // Loops forever once played. VOIP_OPEN and PHONE_OPEN replace the animation file, and
        // states that don't set it keep whichever file was loaded last.
        speakingAnimationView = LottieAnimationView(context).apply {
            setAnimation("gnet_meeting_phone_speaking_dark.json")
            repeatCount = ValueAnimator.INFINITE
        }
        // Fills the whole image container so the animation covers the same area as the static icon
        // it replaces.
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        imageContainer.addView(speakingAnimationView, lp)
        speakingAnimationView.visibility = View.GONE

        voiceTipImageView = ImageView(context)
        // A 16dp square pinned to the container's top-end corner, drawn over the icon as a badge.
        val dp16 = DensityUtils.dp2px(context, 16F)
        val lp2 = LayoutParams(dp16, dp16).apply {
            topToTop = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
        }
        imageContainer.addView(voiceTipImageView, lp2)
        voiceTipImageView.visibility = View.GONE
    }

    override fun onAudioStateChanged(audioState: AudioState) {
        this.currentAutoState = audioState
        LogUtil.i(TAG, "onAudioStateChanged::audioState==${audioState.name}")
        // Each state sets the icon and label; self-mute and master-mute share an icon but differ
        // in label. A state outside the listed ones changes nothing except the stored state.
        when (audioState) {
            AudioState.NONE -> {
                //初始化
                itemImageView.setImageResource(R_2.drawable.gnet_meeting_audio_on)
                voiceTipImageView.visibility = View.VISIBLE
                itemTextView.text = context.getString(R_2.string.gnet_toolbar_txt_voice_open)
            }
            AudioState.VOIP_OPEN -> {
                itemImageView.setImageResource(R_2.drawable.gnet_meeting_voip_on)
                voiceTipImageView.visibility = View.GONE
                itemTextView.text = context.getString(R_2.string.gnet_toolbar_txt_voice_mute)
                speakingAnimationView.setAnimation("gnet_meeting_voip_speaking_dark.json")
            }
            AudioState.VOIP_SELF_MUTE -> {
                itemImageView.setImageResource(R_2.drawable.gnet_meeting_voip_off)
                voiceTipImageView.visibility = View.GONE
                itemTextView.text = context.getString(R_2.string.gnet_toolbar_txt_voice_unmute)
            }
            AudioState.VOIP_MASTER_MUTE -> {
                itemImageView.setImageResource(R_2.drawable.gnet_meeting_voip_off)
                voiceTipImageView.visibility = View.GONE
                itemTextView.text = context.getString(R_2.string.gnet_toolbar_txt_voice_muted)
            }

            AudioState.PHONE_OPEN -> {
                itemImageView.setImageResource(R_2.drawable.gnet_meeting_phone_on)
                voiceTipImageView.visibility = View.GONE
                itemTextView.text = context.getString(R_2.string.gnet_toolbar_txt_voice_mute)
                speakingAnimationView.setAnimation("gnet_meeting_phone_speaking_dark.json")
            }
            AudioState.PHONE_SELF_MUTE -> {
                itemImageView.setImageResource(R_2.drawable.gnet_meeting_phone_off)
                voiceTipImageView.visibility = View.GONE
                itemTextView.text = context.getString(R_2.string.gnet_toolbar_txt_voice_unmute)
            }
            AudioState.PHONE_MASTER_MUTE -> {
                itemImageView.setImageResource(R_2.drawable.gnet_meeting_phone_off)
                voiceTipImageView.visibility = View.GONE
                itemTextView.text = context.getString(R_2.string.gnet_toolbar_txt_voice_muted)
            }
            else -> {
            }
        }
    }

    override fun onSpeakingStateChanged(isSpeaking: Boolean) {
        LogUtil.i(TAG, "onSpeakingStateChanged isSpeaking: $isSpeaking  audioState:$currentAutoState")
        // Only transitions act. For example, the calls true, true, false show the animation on the
        // first call, ignore the second, and hide it on the third.
        if (!isShowingSpeakingAnim && isSpeaking) {
            showSpeakingAnim()
        }
        if (isShowingSpeakingAnim && !isSpeaking) {
            hideSpeakingAnim()
        }
    }

    private fun showSpeakingAnim() {
        isShowingSpeakingAnim = true
        // Hides both the icon and the tip so only the animation is visible in the container.
        itemImageView.visibility = View.GONE
        voiceTipImageView.visibility = View.GONE
        speakingAnimationView.visibility = View.VISIBLE
        speakingAnimationView.playAnimation()
    }

    private fun hideSpeakingAnim() {
        isShowingSpeakingAnim = false
        speakingAnimationView.visibility = View.GONE
        // Pauses playback while the animation is hidden.
        speakingAnimationView.pauseAnimation()
        itemImageView.visibility = View.VISIBLE
        // Mirrors onAudioStateChanged, where only NONE makes the tip visible.
        if (currentAutoState == AudioState.NONE) {
            voiceTipImageView.visibility = View.VISIBLE
        }
    }

    companion object {
        private const val TAG = "Audio"
    }
}
