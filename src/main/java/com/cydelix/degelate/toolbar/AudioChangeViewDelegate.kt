/*
 * Turns a tap on an audio toolbar item into a request for the audio change view, and keeps the
 * item's display in step with the audio status held by AudioViewModel. Clicks pass an optional
 * interceptor first, and status updates are mapped through AudioStateMapper before they reach the
 * item.
 */
package com.cydelix.degelate.toolbar

import com.sellelor.common.base.IItemClickInterceptor
import com.sellelor.common.base.ItemClickListener
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.AudioStateMapper
import com.cydelix.degelate.base.IAudioItem
import com.cydelix.meeting.vm.AudioViewModel

class AudioChangeViewDelegate(
    private val audioItem: IAudioItem,
    private val itemClickInterceptor: IItemClickInterceptor? = null
) : BaseViewDelegate() {

    private val audioViewModel: AudioViewModel by lazy {
        getViewModel(AudioViewModel::class.java)
    }

    override fun onBind() {
        super.onBind()
        audioItem.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                // Because apply is inline, this return leaves onClicked itself, so an interceptor
                // that returns true stops both the event and onItemClicked.
                itemClickInterceptor?.apply {
                    if (onIntercept()) {
                        return
                    }
                }
                audioViewModel.handleAudioChangeEvent.setData(true)
                itemClickInterceptor?.onItemClicked()
            }
        })
        audioViewModel.audioStatusChangeEvent.observe(this) {
            val audioState = AudioStateMapper.mapAudioState(it!!)
            audioItem.onAudioStateChanged(audioState)
        }
    }

}
