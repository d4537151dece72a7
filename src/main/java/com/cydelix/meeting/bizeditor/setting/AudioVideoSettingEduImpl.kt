/*
 * Narrows the audio types offered in training sessions by the user's role and the breakout-room
 * state, and inherits every other default.
 */
package com.cydelix.meeting.bizeditor.setting

import com.cydelix.meeting.bizeditor.AudioType
import com.cydelix.meeting.bizeditor.edu.RoomState
import com.cydelix.service.ConfigService

class AudioVideoSettingEduImpl : AudioVideoSettingDefaultImpl() {
    /**
     * 支持的语音类型
     */
    override fun enableAudioType(): List<AudioType> {
        // Users for whom ConfigService.isSelfMasterOrJoinHost() is false always get VOIP only.
        return if (ConfigService.isSelfMasterOrJoinHost()) {
            // A null roomState counts as no discussion, so the full VOIP plus PSTN list is
            // returned.
            if (RoomState.roomState?.isGroupDiscussionStart == true) {
                // A null or false isCurrentMainRoom is treated as a sub-room, so only VOIP is
                // offered.
                if (RoomState.roomState?.isCurrentMainRoom == true) mutableListOf(AudioType.VOIP, AudioType.PSTN) else mutableListOf(
                    AudioType.VOIP
                )
            } else {
                mutableListOf(AudioType.VOIP, AudioType.PSTN)
            }
        } else {
            mutableListOf(AudioType.VOIP)
        }
    }
}
