/*
 * Clickable item notified of both audio state changes and speaker open or close changes.
 */
package com.cydelix.degelate.base

import com.sellelor.common.base.IBaseClickItem

interface ISpeakerItem : IBaseClickItem {
    fun onAudioStateChanged(audioState: AudioState)
    fun onSpeakerStateChanged(speakerState: SpeakerState)
}
