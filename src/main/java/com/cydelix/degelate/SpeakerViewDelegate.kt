/*
 * Connects a speaker item to the audio view model. On bind it forwards mapped audio status events
 * to the item, installs a click listener and pushes the current speaker state once. A click
 * toggles the speaker only for VoIP audio and then reports the new state to the item. An optional
 * interceptor can cancel a click before anything happens, and is told afterwards when it does not.
 */
package com.cydelix.degelate

import com.sellelor.common.base.IItemClickInterceptor
import com.sellelor.common.base.ItemClickListener
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.AudioStateMapper
import com.cydelix.degelate.base.ISpeakerItem
import com.cydelix.degelate.base.SpeakerState
import com.cydelix.meeting.vm.AudioViewModel

/**
 * 绑定扬声器状态 View Delegate
 */
internal class SpeakerViewDelegate(
  private val speakerItem: ISpeakerItem,
  private val itemClickInterceptor: IItemClickInterceptor? = null
) : BaseViewDelegate() {

  private val audioViewModel: AudioViewModel by lazy { getViewModel(AudioViewModel::class.java) }

  /**
   * Outside VoIP audio a click changes nothing, but the interceptor's onItemClicked still runs.
   */
  private fun handleSpeakerState() {
    if (audioViewModel.isAudioVoip()) {
      if (audioViewModel.isSpeakerOn) {
        // 关闭扬声器
        audioViewModel.closeSpeaker()
        updateSpeakerState(SpeakerState.CLOSE)
      } else {
        // 打开扬声器
        audioViewModel.openSpeaker()
        updateSpeakerState(SpeakerState.OPEN)
      }
    }
  }

  private fun initSpeakerState() {
    if (audioViewModel.isSpeakerOn) {
      updateSpeakerState(SpeakerState.OPEN)
    } else {
      updateSpeakerState(SpeakerState.CLOSE)
    }
  }

  private fun updateSpeakerState(speakerState: SpeakerState) {
    speakerItem.onSpeakerStateChanged(speakerState)
  }

  override fun onBind() {
    audioViewModel.audioStatusChangeEvent.observe(this, { l: Long ->
      val state = AudioStateMapper.mapAudioState(l)
      speakerItem.onAudioStateChanged(state)
    })

    speakerItem.setOnClickListener(object : ItemClickListener {
      override fun onClicked() {
        // A true result skips both the toggle and onItemClicked; a null interceptor never blocks
        // the click.
        if (itemClickInterceptor?.onIntercept() == true) return
        handleSpeakerState()
        itemClickInterceptor?.onItemClicked()
      }
    })
    // Runs after the listener is set so the item shows the real speaker state before any click.
    initSpeakerState()
  }

}
