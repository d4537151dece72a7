/*
 * Converts a numeric audio status from the service user bean into the matching local AudioState
 * constant, one case per known status.
 */
package com.cydelix.degelate.base

import com.cydelix.service.bean.GNetUser.AudioStatus

/**
 * AudioStatus mapping
 */
object AudioStateMapper {
    fun mapAudioState(audioStatus: Long): AudioState {
        return when (audioStatus) {
            AudioStatus.NONE -> AudioState.NONE
            AudioStatus.VOIP_ON -> AudioState.VOIP_OPEN
            AudioStatus.VOIP_SELF_MUTE -> AudioState.VOIP_SELF_MUTE
            AudioStatus.VOIP_MASTER_MUTE -> AudioState.VOIP_MASTER_MUTE
            AudioStatus.PHONE_OPEN -> AudioState.PHONE_OPEN
            AudioStatus.PHONE_SELF_MUTE -> AudioState.PHONE_SELF_MUTE
            // Any other status code falls back to NONE, so unrecognized input never throws.
            AudioStatus.PHONE_MASTER_MUTE -> AudioState.PHONE_MASTER_MUTE
            else -> AudioState.NONE
        }
    }
}
