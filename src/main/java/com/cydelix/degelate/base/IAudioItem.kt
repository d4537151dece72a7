/*
 * Clickable item told about audio-state changes and speaking-state changes.
 */
package com.cydelix.degelate.base

import com.sellelor.common.base.IBaseClickItem

interface IAudioItem : IBaseClickItem {
    fun onAudioStateChanged(audioState: AudioState)
    fun onSpeakingStateChanged(isSpeaking: Boolean)
}
