/*
 * Binds an audio toolbar item to AudioViewModel: two observers push audio status and self speaking
 * state into the item, and a tap goes to handleVoiceClickEvent. Only when that call reports the
 * click as unhandled with no audio connected does the delegate raise the audio change event. An
 * optional interceptor can stop the tap before any of this happens.
 */
package com.cydelix.degelate.toolbar

import com.sellelor.common.base.IItemClickInterceptor
import com.sellelor.common.base.ItemClickListener
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.AudioStateMapper
import com.cydelix.degelate.base.IAudioItem
import com.cydelix.meeting.vm.AudioViewModel
import com.cydelix.service.bean.GNetUser

class AudioItemViewDelegate(
    private val audioItem: IAudioItem,
    private val itemClickInterceptor: IItemClickInterceptor? = null
) : BaseViewDelegate() {

    private val audioViewModel: AudioViewModel by lazy {
        getViewModel(AudioViewModel::class.java)
    }

    override fun onBind() {
        audioViewModel.audioStatusChangeEvent.observe(this) {
            // The !! throws if the observed status is null, so a null value must never be posted
            // here.
            val audioState = AudioStateMapper.mapAudioState(it!!)
            audioItem.onAudioStateChanged(audioState)
        }
        audioViewModel.selfSpeakingState.observe(this) {
            audioItem.onSpeakingStateChanged(it!!)
        }
        audioItem.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                itemClickInterceptor?.apply {
                    if (onIntercept()) {
                        return
                    }
                }
                audioViewModel.handleVoiceClickEvent(
                    pos = 1
                ) { handle, audioStatus ->
                    // Not handled and no audio connected: request the audio change view
                    if (!handle && audioStatus == GNetUser.AudioStatus.NONE) {
                        audioViewModel.handleAudioChangeEvent.setData(true)
                    }
                }
                // This runs whenever the interceptor lets the tap through, whatever handle and
                // audioStatus values the callback receives.
                itemClickInterceptor?.onItemClicked()
            }
        })
    }

}
